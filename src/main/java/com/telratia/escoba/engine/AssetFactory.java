package com.telratia.escoba.engine;

// Creates the animations and tasks used by the game.
public interface AssetFactory {
	/**
	 * The returned objects are driven through the Animation and Task interfaces.
	 */
	Animation createAnimation(String mode);
	Task createTask(String mode);
}
