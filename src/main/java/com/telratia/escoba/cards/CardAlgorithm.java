/*
 * Decides the computer's plays in a game where a hand card and some table cards must sum to 15.
 * findMovements maps each hand position to every table subset that completes 15. hasMovements and
 * getDiscardableCards inspect that map, and selectBestMovement and selectWorstMovement rank its
 * entries with movementValue. chooseDiscard and chooseDiscardFromPossible pick a card to drop by
 * comparing the table total with thresholds and using the cardValues scores. Every choice is
 * returned as a Pair of a hand index and the list of cards taken from the table, which is empty
 * for a discard.
 */
package com.telratia.escoba.cards;

import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CardAlgorithm {
	/* 
	 * Matrix indicating the initial value for each card for movement selection algorithm  
	 */
	private final static int cardValues[][] = {
		  //  1  2  3  4  5  6  7  8  9 10 
		{4, 4, 4, 4, 4, 4, 9, 4, 4, 4},
		{1, 1, 1, 1, 1, 1, 6, 1, 1, 1},
		{1, 1, 1, 1, 1, 1, 6, 1, 1, 1},
		{1, 1, 1, 1, 1, 1, 6, 1, 1, 1}
	};	
	
	/**
	 * Value 0 placeholder used to pre-size subset lists before collectSubsets overwrites every
	 * slot.
	 */
	private final static Card emptyCard = new Card(0, 0);
	
	/**
	 * Keys are hand positions 0..n-1, and each holds a list of winning subsets, possibly empty. An
	 * empty table yields an empty map. Example: hand card 7 needs 8, and table [3, 5, 8] gives
	 * [[8], [3, 5]].
	 */
	public final static SparseArray findMovements(List hand, List table) {
		SparseArray movements = new SparseArray();
		if(table.size() != 0)
		{
			for(int i = 0; i < hand.size(); i++)
			{
				int sumNeeded = 15 - ((Card) hand.get(i)).value;				
				Log.d("Algorithm", "Playing Card: " + ((Card) hand.get(i)).toString() + ". Need to sum: " + sumNeeded);
				ArrayList subSetArray = new ArrayList();
				for(int a = 1; a < table.size() + 1; a++)
				{
					// The list is pre-filled because collectSubsets uses set(), which needs the
					// index to exist already.
					List subSet = new ArrayList(a);
					for(int q = 0; q < a; q++)
						subSet.add(emptyCard);
					Log.d("Algorithm", "Getting " + a + " cards from table...");
					// Runs once per subset size, so all 2^n - 1 non-empty table subsets are
					// checked for each hand card.
					collectSubsets(table, subSet, a, 0, 0, sumNeeded, subSetArray);
				}
				movements.append(i, subSetArray);
			}
		}
		else Log.d("Algorithm", "Card table is empty");
		return movements;
	}
	
	/**
	 * Recursively fills slot subSetIndex with each table card from startIndex on. Passing i + 1
	 * keeps table indexes increasing, so each combination appears once. The matching subset is
	 * copied because the same subSet list is overwritten on later branches.
	 */
	private static void collectSubsets(List fullSet, List subSet, int subSizeNeeded, int startIndex, int subSetIndex, int winningCondition, List subSetArray) {
	    if(subSetIndex == subSizeNeeded)
	    {
	        int sum = 0;
	        Iterator iterator = subSet.iterator();
	        while(iterator.hasNext())
	        {
	        	Card card = (Card) iterator.next();
	            sum += card.value;
	        }
	        if(sum == winningCondition)
	        {
	        	Log.d("Algorithm", "Found one > Sum: " + sum + " Sub set is: " +subSet.toString() );
	            subSetArray.add(new ArrayList(subSet)); 
	        }
	    } 
	    else 
	    {
	        for(int i = startIndex; i < fullSet.size(); i++)
	        {
	            subSet.set(subSetIndex, fullSet.get(i));
	            collectSubsets(fullSet, subSet, subSizeNeeded, i+1, subSetIndex+1, winningCondition, subSetArray);
	        }
	    }
	} 
	
	/**
	 * get(i) uses the position as the key, which works because findMovements stores keys 0..n-1 in
	 * order.
	 */
	public final static boolean hasMovements(SparseArray movements) {
		if(movements.size() != 0)
		{
			for(int i = 0; i < movements.size(); i++)
			{
				if(((List) movements.get(i)).size() > 0)
				{
					Log.d("Algorithm", "There are available movements!");
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns hand cards whose entry has no subset. With an empty map, which happens when the
	 * table was empty, it returns the hand list object itself, so changes to the result affect the
	 * hand.
	 */
	public final static List getDiscardableCards(SparseArray movements, List hand) {
		List discardableCards;
		if(movements.size() != 0)
		{
			discardableCards = new ArrayList();
			for(int i = 0; i < movements.size(); i++)
			{
				if(((List) movements.get(i)).size() == 0)
				{
					Log.d("Algorithm", "Card " + ((Card) hand.get(i)).toString() + " can be discarded!");
					discardableCards.add((Card) hand.get(i));
				}
			}
		}
		else discardableCards = hand;
		return discardableCards;
	}
	
	/**
	 * Only a strictly higher score replaces the current choice, so the first movement among equal
	 * scores wins. With difficulty 0 that is the first subset of the lowest hand index that has
	 * any. Callers are expected to have checked hasMovements and to use a difficulty whose scores
	 * exceed 0.
	 */
	public final static Pair selectBestMovement(SparseArray movements, List hand, List table, int difficulty) {
		List bestMovement = null;
		Log.d("Algorithm", "Selecting movement...");
		int bestHandIndex = 0, bestMovementValue = 0;
		for(int i = 0; i < movements.size(); i++)
		{
			List pairMovements = (List) movements.get(i);
			for(int a = 0; a < pairMovements.size(); a++)
			{
				List movement = (List) pairMovements.get(a);
				int movementValue = movementValue((Card) hand.get(i), movement, table, difficulty);
				if(movementValue > bestMovementValue)
				{
					bestMovementValue = movementValue;
					bestMovement = movement;
					bestHandIndex = i;
				}
			}
		}
		Log.d("Algorithm", "Selected movement: " + bestHandIndex + "-" + bestMovement.toString() + " with value " + bestMovementValue);
		return new Pair(bestHandIndex, bestMovement);
	}
	
	/**
	 * Mirror of selectBestMovement that starts from 100 and keeps the first lowest-scoring
	 * movement.
	 */
	public static Pair selectWorstMovement(SparseArray movements, List hand, List table, int difficulty) {
		List bestMovement = null;
		Log.d("Algorithm", "Selecting movement...");
		int bestHandIndex = 0, bestMovementValue = 100;
		for(int i = 0; i < movements.size(); i++)
		{
			List pairMovements = (List) movements.get(i);
			for(int a = 0; a < pairMovements.size(); a++)
			{
				List movement = (List) pairMovements.get(a);
				int movementValue = movementValue((Card) hand.get(i), movement, table, difficulty);
				if(movementValue < bestMovementValue)
				{
					bestMovementValue = movementValue;
					bestMovement = movement;
					bestHandIndex = i;
				}
			}
		}
		Log.d("Algorithm", "Selected movement: " + bestHandIndex + "-" + bestMovement.toString() + " with value " + bestMovementValue);
		return new Pair(bestHandIndex, bestMovement);
	}

	/**
	 * Example for difficulty 1: a suit 1 value 7 (score 9) taking a lone suit 2 value 8 (score 1) from
	 * the table scores 9 + 1 + 10 = 20. Difficulties other than 0 and 1 score 0.
	 */
	private static int movementValue(Card handCard, List pickUp, List table, int difficulty) {
		int movementValue = 0;
		// Difficulty 0: every movement scores the same
		if(difficulty == 0)
			movementValue = 10;
		else
		{
			if(difficulty == 1)
			{
				movementValue += cardValues[handCard.suit - 1][handCard.value - 1];
				for(int i = 0; i < pickUp.size(); i++)
				{
					Card pickUpCard = (Card) pickUp.get(i);
					movementValue += cardValues[pickUpCard.suit - 1][pickUpCard.value - 1];
				}
				// Taking every card on the table adds a 10-point bonus.
				if(pickUp.size() == table.size())
					movementValue += 10;
			}
			Log.d("Algorithm", "Possible movement: " + handCard + "-" + pickUp.toString() + " with value " + movementValue);
		}
		return movementValue;
	}

	/**
	 * One card in hand or difficulty 0 drops hand index 0. Otherwise the table total picks the
	 * rule: below 4, 4 to 14, or 15 and above. The whole hand is passed as the candidates, so the
	 * index returned is a hand index.
	 */
	public static Pair chooseDiscard(List hand, CardTable table, int difficulty) {
		Pair discard;
		int discardIndex = 0;
		Log.d("Algorithm", "Dropping card...");
		if(hand.size() == 1)
		{
			Log.d("Algorithm", "Dropping the only available card...");
			discard = new Pair(discardIndex, new ArrayList());
		}
		else if(difficulty == 0)
			discard = new Pair(discardIndex, new ArrayList());
		else
		{
			if(table.totalValue() < 4)
			{
				Log.d("Algorithm", "Card table sum < 4. Trying to drop <= 4...");
				discardIndex = pickLowSumDrop(hand, table.totalValue());
			}
			else if(table.totalValue() < 15)
			{
				Log.d("Algorithm", "Card table sum < 15. Trying to drop > 15 and no sota...");
				discardIndex = pickOverflowDrop(hand, table.totalValue());
			}
			else
			{
				Log.d("Algorithm", "Card table sum > 15. Drop less valuable card...");
				discardIndex = pickLeastValuableDrop(hand, table.totalValue());
			}
			Log.d("Algorithm", "Dropped card: " + ((Card) hand.get(discardIndex)).toString());
			discard = new Pair(discardIndex, new ArrayList());
		}
		return discard;
	}
	
	/**
	 * Indexes are resolved with hand.indexOf, so the result always refers to a hand position, not
	 * a position in possibleDiscards.
	 */
	public static Pair chooseDiscardFromPossible(List possibleDiscards, List hand, CardTable table, int difficulty) {
		int discardIndex = 0;
		Pair discard;
		Log.d("Algorithm", "Dropping card...");
		if(possibleDiscards.size() == 1 || difficulty == 0)
		{
			Log.d("Algorithm", "Dropping the first card of possible discards...");
			discard = new Pair(hand.indexOf(possibleDiscards.get(0)), new ArrayList());
		}
		else
		{
			if(table.totalValue() < 4)
			{
				Log.d("Algorithm", "Card table sum < 4. Trying to drop >= 5...");
				discardIndex = pickHighSumDrop(possibleDiscards, hand, table.totalValue());
			}
			else if(table.totalValue() < 15)
			{
				Log.d("Algorithm", "Card table sum < 15. Trying to drop < 15...");
				discardIndex = pickUnderFifteenDrop(possibleDiscards, hand, table.totalValue());
			}
			else
			{
				Log.d("Algorithm", "Card table sum > 15. Drop more valuable card...");
				discardIndex = pickMostValuableDrop(possibleDiscards, hand, table.totalValue());
			}
			Log.d("Algorithm", "Dropped card: " + ((Card) hand.get(discardIndex)).toString());
			discard = new Pair(discardIndex, new ArrayList());
		}
		return discard;
	}
	
	/**
	 * First looks for the lowest-scoring card that brings the table to exactly 4, then for one
	 * that keeps it below 4, then falls back to pickLeastValuableDrop. Example: with table sum 1,
	 * a 3 of suit 2 (score 1) makes 4 and is chosen. The result indexes possibleDiscards.
	 */
	private static int pickLowSumDrop(List possibleDiscards, int tableSum) {
		int discardCardIndex = -1, lowestCardValue = 100;
		Log.d("Algorithm", "Trying to drop == 4...");
		Iterator iterator = possibleDiscards.iterator();
		while(iterator.hasNext()) 
		{
			Card card = (Card) iterator.next();
			int cardValue = cardValues[card.suit - 1][card.value - 1];
			if(((card.value + tableSum) == 4) && cardValue < lowestCardValue)
			{
				lowestCardValue = cardValue;
				discardCardIndex = possibleDiscards.indexOf(card);
			}
		}
		if(discardCardIndex == -1)
		{
			Log.d("Algorithm", "Trying to drop < 4...");
			iterator = possibleDiscards.iterator();
			while(iterator.hasNext()) {
				Card card = (Card) iterator.next();
				int cardValue = cardValues[card.suit - 1][card.value - 1];
				if(((card.value + tableSum) < 4) && cardValue < lowestCardValue)
				{
					lowestCardValue = cardValue;
					discardCardIndex = possibleDiscards.indexOf(card);
				}
			}
			if(discardCardIndex == -1)
			{
				Log.d("Algorithm", "Dropping less valuable card...");
				discardCardIndex = pickLeastValuableDrop(possibleDiscards, tableSum);
			}
		}
		return discardCardIndex;
	}
	
	/**
	 * Chooses the lowest-scoring card that pushes the table above 15 and is not an 8. Example:
	 * with table sum 10, a 6 gives 16 and qualifies.
	 */
	private static int pickOverflowDrop(List possibleDiscards, int sum) {
		int discardCardIndex = -1, lowestCardValue = 100;
		Iterator iterator = possibleDiscards.iterator();
		int cardValue;
		while(iterator.hasNext()) 
		{			
			Card card = (Card) iterator.next();
			cardValue = cardValues[card.suit - 1][card.value - 1];
			if(((card.value + sum) > 15) && card.value != 8 && cardValue < lowestCardValue)
			{
				lowestCardValue = cardValue;
				discardCardIndex = possibleDiscards.indexOf(card);
			}
		}
		if(discardCardIndex == -1)
		{
			Log.d("Algorithm", "Dropping less valuable card...");
			discardCardIndex = pickLeastValuableDrop(possibleDiscards, sum);
		}
		return discardCardIndex;
	}
	
	/**
	 * Chooses the highest-scoring candidate that keeps the table below 15, and otherwise uses
	 * pickMostValuableDrop.
	 */
	private static int pickUnderFifteenDrop(List possibleDiscards, List hand, int sum) {
		int discardCardIndex = -1, highestCardValue = 0;
		Iterator iterator = possibleDiscards.iterator();
		while(iterator.hasNext()) 
		{
			Card possibleCard = (Card) iterator.next();
			int cardValue = cardValues[possibleCard.suit - 1][possibleCard.value - 1];
			if(cardValue > highestCardValue && (possibleCard.value + sum) < 15)
			{
				highestCardValue = cardValue;
				discardCardIndex = hand.indexOf(possibleCard);
			}
		}
		if(discardCardIndex == -1)
		{
			Log.d("Algorithm", "Dropping more valuable card...");
			discardCardIndex = pickMostValuableDrop(possibleDiscards, hand, sum);	
		}
		return discardCardIndex;
	}
	
	/**
	 * Chooses the highest-scoring candidate that brings the table to 5 or more, and otherwise uses
	 * pickMostValuableDrop.
	 */
	private static int pickHighSumDrop(List possibleDiscards, List hand, int tableSum) {
		int discardCardIndex = -1, highestCardValue = 0;
		Log.d("Algorithm", "Trying to drop >= 5...");
		Iterator iterator = possibleDiscards.iterator();
		while(iterator.hasNext()) 
		{
			Card possibleCard = (Card) iterator.next();
			int cardValue = cardValues[possibleCard.suit - 1][possibleCard.value - 1];
			if(((possibleCard.value + tableSum) >= 5) && cardValue > highestCardValue)
			{
				highestCardValue = cardValue;
				discardCardIndex = hand.indexOf(possibleCard);
			} 
		}
		if(discardCardIndex == -1)
		{
			Log.d("Algorithm", "Dropping more valuable card...");
			discardCardIndex = pickMostValuableDrop(possibleDiscards, hand, tableSum);	
		}
		return discardCardIndex;
	}
	
	/**
	 * The first pass takes the lowest-scoring card that is not an 8 and does not bring the table
	 * to 8. The second pass, used only if that finds nothing, takes the lowest-scoring 8. The
	 * result indexes possibleDiscards.
	 */
	private static int pickLeastValuableDrop(List possibleDiscards, int sum) {
		int discardCardIndex = -1, highestCardValue = 100;
		Iterator iterator = possibleDiscards.iterator();
		while(iterator.hasNext()) 
		{
			Card possibleCard = (Card) iterator.next();
			int cardValue = cardValues[possibleCard.suit - 1][possibleCard.value - 1];
			if(cardValue < highestCardValue && (possibleCard.value + sum) != 8 && possibleCard.value != 8)
			{
				highestCardValue = cardValue;
				discardCardIndex = possibleDiscards.indexOf(possibleCard);
			} 
		}
		if(discardCardIndex == -1)
		{
			Log.d("Algorithm", "Trying to drop Sota...");
			iterator = possibleDiscards.iterator();
			while(iterator.hasNext()) 
			{
				Card possibleCard = (Card) iterator.next();
				int cardValue = cardValues[possibleCard.suit - 1][possibleCard.value - 1];
				if(cardValue < highestCardValue && possibleCard.value == 8)
				{
					highestCardValue = cardValue;
					discardCardIndex = possibleDiscards.indexOf(possibleCard);
				}
			}
			if(discardCardIndex == -1) 
				{
					Log.d("Algorithm", "Dropping first card...");
					// Reached when every candidate makes the table sum 8 without being an 8, for
					// example table sum 3 with only 5s, or when the list is empty.
					discardCardIndex = 0;
				}
		}
		return discardCardIndex;
	}
	
	/**
	 * Prefers the highest-scoring 7, then the highest-scoring 8 or card that brings the table to
	 * 8, then the highest-scoring card overall. Every score is at least 1, so the last pass finds
	 * a card unless the list is empty, in which case it returns -1.
	 */
	private static int pickMostValuableDrop(List possibleDiscards, List hand, int sum) {
		int discardCardIndex = -1,  highestCardValue = 0;
		Log.d("Algorithm", "Trying to drop 7...");
		Iterator iterator = possibleDiscards.iterator();
		while(iterator.hasNext()) 
		{
			Card possibleCard = (Card) iterator.next();
			int cardValue = cardValues[possibleCard.suit - 1][possibleCard.value - 1];
			if(cardValue > highestCardValue && possibleCard.value == 7)
			{
				highestCardValue = cardValue;
				discardCardIndex = hand.indexOf(possibleCard);
			}
		}
		if(discardCardIndex == -1)
		{
			Log.d("Algorithm", "Trying to drop Sota or sum of 8...");
			iterator = possibleDiscards.iterator();
			while(iterator.hasNext()) 
			{
				Card possibleCard = (Card) iterator.next();
				int cardValue = cardValues[possibleCard.suit - 1][possibleCard.value - 1];
				if((possibleCard.value + sum) == 8 || possibleCard.value == 8)
				{
					if(cardValue > highestCardValue)
					{
						highestCardValue = cardValue;
						discardCardIndex = hand.indexOf(possibleCard);	
					}
				}
			}
			if(discardCardIndex == -1)
			{
				Log.d("Algorithm", "Dropping more valuable card...");
				iterator = possibleDiscards.iterator();
				while(iterator.hasNext()) 
				{
					Card possibleCard = (Card) iterator.next();
					int cardValue = cardValues[possibleCard.suit - 1][possibleCard.value - 1];
					if(cardValue > highestCardValue)
					{
						highestCardValue = cardValue;
						discardCardIndex = hand.indexOf(possibleCard);
					}
				}
			}
		}
		return discardCardIndex;
	}
}
