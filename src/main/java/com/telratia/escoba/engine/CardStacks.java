package com.telratia.escoba.engine;

import java.util.List;

// Exposes the stacks of cards currently involved in the game.
public interface CardStacks {

	/**
	 * Both lists are raw types, so callers cast their elements themselves.
	 */
	public List getHand();
	public List getTable();
}
