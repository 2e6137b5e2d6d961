package com.telratia.escoba.engine;

import java.util.List;

// Exposes the touch events that reached the game.
public interface CardStacks {

	/**
	 * The list is a raw type of Dimensions, so callers cast its elements themselves.
	 */
	public List getTouchEvents();
	public void clearEvents();
}
