/*
 * Base for card groups such as the deck and the table. It wraps a mutable card list and prints it
 * by joining each card's own string.
 */
package com.telratia.escoba.cards;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CardCollection {
	public List<Card> cards;
	
	public CardCollection() { cards = new ArrayList(); }
	
	public final boolean isEmpty() { return cards.isEmpty(); }
	
	public String toString() {
		String fullData = "";
		Iterator iterator = cards.iterator();
		while(iterator.hasNext())
		{
			Card handCard = (Card) iterator.next();
			fullData += handCard.toString();
		}
		return fullData;
	}
}
