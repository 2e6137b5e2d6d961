/*
 * Builds a shuffled 40-card deck with suits 1 to 4 and values 1 to 10. draw removes cards from the
 * end of the list and returns an empty list when too few cards remain.
 */
package com.telratia.escoba.cards;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class Deck extends CardCollection {
	public int remaining;	
	public int posY;
	public int posX;

	public Deck() {
		for(int i = 1; i < 5; i++) {
			for(int o = 1; o < 11; o++) {
				cards.add(new Card(i, o));
			}
		}
		remaining = cards.size();
		Collections.shuffle(cards);
	}
	
	public final Collection draw(int amount) {
		List list = new ArrayList();		
		if(cards.size() >= amount)
		{
			for(int i = 0; i < amount; i++) {
				// remaining is used as the index of the last card, so it must stay equal to
				// cards.size().
				list.add((Card) cards.get(remaining - 1));
				cards.remove(remaining - 1);
				remaining--;
			}
			return list;
		}
		return list;
	}
}
