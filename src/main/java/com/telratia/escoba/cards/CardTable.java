/*
 * Keeps the cards on the table both in the inherited list and in ten slots tied to fixed screen
 * positions. The eleventh TABLE_X and TABLE_Y entry is a shared overflow spot used when all slots
 * are taken. addCard assigns positions and slots and loads a missing image, and removeCard
 * disposes the image and frees the slot. The sum and selection helpers support checking whether a
 * hand card plus the selected table cards makes 15.
 */
package com.telratia.escoba.cards;

import android.util.Log;
import android.util.Pair;

import com.telratia.escoba.engine.Game;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CardTable extends CardCollection {
	public final static int TABLE_X[] = { 200, 402, 200,  402,  150, 452, 452, 150, 300, 300, 400 };
	public final static int TABLE_Y[] = { 200, 200, 502,  502,  150, 552, 150, 552, 100, 602, 400 };

	public Card[] slots;

	public CardTable() { slots = new Card[10]; }
	
	private final void releaseSlot(Card card) {
		for(int i = 0; i < slots.length; i++) 
			if(slots[i] == card) 
			{
				Log.d("CardTable", "Releasing slot " + i);
				slots[i] = null;
				break;
			}
	}
	
	public final void removeCard(Card card) {
		cards.remove(card);
		Log.d("CardTable", "Removing pixmap of card table " + card.toString());
		// The card's pixmap is disposed here, so the removed card should not be drawn again with
		// its old image.
		card.image.dispose();
		releaseSlot(card);
	}
	
	public final void addCard(Card card, Game game) {
		// A card outside this rectangle gets the first free slot's position. A card inside it
		// keeps its position and takes a slot only if that position exactly matches a slot
		// coordinate.
		boolean withinRegion = (card.posX >= 150 && card.posX <= 651) && (card.posY >= 200 && card.posY <= 801);
		if(!withinRegion)
			for(int i = 0; i < slots.length; i++) {
				if(slots[i] == null)
				{
					card.posX = TABLE_X[i];
					card.posY = TABLE_Y[i];
					slots[i] = card;
					break;
				}
				// Checked after the null test, so a free last slot is still used and the overflow
				// position applies only when all ten slots are full.
				if(i == slots.length - 1)
				{
					card.posX = TABLE_X[TABLE_X.length - 1];
					card.posY = TABLE_Y[TABLE_Y.length - 1];
				}
			}
		else 
			for(int i = 0; i < slots.length; i++)
				if(card.posX == TABLE_X[i] && card.posY == TABLE_Y[i]) 
				{
					slots[i] = card;
					break;
				}
		if(card.image == null)
			card.loadImage(game);
		cards.add(card);		
	}

	/**
	 * Adds the given card's value to every selected table card. For example, a hand 7 with
	 * selected 3 and 5 gives 15.
	 */
	public final int sumWithSelected(Card card) {
		int sum = card.value;
		Iterator iterator = cards.iterator();
		while(iterator.hasNext()) 
		{
			Card cardInTable = (Card) iterator.next();
			if(cardInTable.selected) sum += cardInTable.value;
		}
		return sum;
	}

	public final int totalValue() {
		int totalHand = 0; Card card = null; Iterator iterator = cards.iterator();
		while(iterator.hasNext()) 
		{
			card = (Card) iterator.next();
			totalHand += card.value;
		}
		return totalHand;
	}
	
	public final List selectedCards() {
		List list = new ArrayList();
		Card card = null; Iterator iterator = cards.iterator();
		while(iterator.hasNext()) 
		{
			card = (Card) iterator.next();
			if(card.selected) list.add(card);
		}
		return list;
	}
	
	public final void deselectAll() {
		Card card = null; Iterator iterator = cards.iterator();
		while(iterator.hasNext()) 
		{
			card = (Card) iterator.next();
			if(card.selected) card.toggleSelected();
		}
	}
	
	/**
	 * Returns the same position addCard would give a card from outside the table region, without
	 * claiming the slot.
	 */
	public final Pair nextFreeSlotPosition() {
		for(int i = 0; i < slots.length; i++) {
			if(slots[i] == null)
			{
				return new Pair(TABLE_X[i], TABLE_Y[i]); 
			}
		}
		return new Pair(TABLE_X[TABLE_X.length - 1], TABLE_Y[TABLE_Y.length - 1]);
	}
}
