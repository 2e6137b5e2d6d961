package com.telratia.escoba.engine;

// Game state: current screen, graphics, assets, settings and device controls.
public interface Game {
	CardStacks getCardStacks();
	void setScreen(Screen screen);
	void showToast(int textId, int length);
	Screen getScreen();
	AssetFactory getAssetFactory();
	Graphics getGraphics();
	String getLabel(int id);
	int getColor(int id);
	void setGameTitle(String text);
	
	/**
	 * Settings and device controls, kept apart from the rendering and asset accessors above.
	 */
	void disableVibration();
	boolean isMusicEnabled();
	void finishGame();
	boolean isSoundEnabled();
	void vibrate();
	void disableMusic();
	void disableSound();
}
