package com.telratia.escoba.engine;

// Creates the music and sounds used by the game.
public interface AssetFactory {
	/**
	 * The returned objects are driven through the Animation and Task interfaces.
	 */
	Animation loadMusic(String fileName);
	Task loadSound(String fileName);
}
