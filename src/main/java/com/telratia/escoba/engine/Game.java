package com.telratia.escoba.engine;

// Game state: current screen, graphics, assets and turn flow.
public interface Game {
	CardStacks getCardStacks();
	void setScreen(Screen screen);
	void updateSlot(int slot, int score);
	Screen getScreen();
	AssetFactory getAssetFactory();
	Graphics getGraphics();
	String getLabel(int value);
	int readValue(int offset);
	void setGameTitle(String string);
	
	/**
	 * Turn and lifecycle control, kept apart from the rendering and asset accessors above.
	 */
	void disableVibration();
	boolean isRunning();
	void nextTurn();
	boolean isFinished();
	void restart();
	void disableMusic();
	void disableSound();
}
