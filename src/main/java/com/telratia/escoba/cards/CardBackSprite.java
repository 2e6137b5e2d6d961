/*
 * A player whose added cards always show a card-back image instead of their face, keeping the
 * style passed in as its difficulty.
 */
package com.telratia.escoba.cards;

import com.telratia.escoba.engine.Game;
import com.telratia.escoba.singleplayer.Assets;

public final class CardBackSprite extends Player {
	public int difficulty;
	
	public CardBackSprite(String name, int style, Side position) {
		super(name, position);
		difficulty = style;
	}
	
	/**
	 * Side UP gets the vertical back, and every other side gets the horizontal back, before the
	 * normal add runs.
	 */
	@Override
	public final void addCard(Card card, Game game) {
		if(side.matches(Side.UP)) 
			card.image = Assets.cardBack;
		else card.image = Assets.cardBackHorizontal;
		super.addCard(card, game);
	}
}
