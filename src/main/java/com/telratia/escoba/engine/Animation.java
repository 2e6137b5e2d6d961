package com.telratia.escoba.engine;

// Playback controls of a music track.
public interface Animation {
	/**
	 * pause and resume form a pair; dispose and reset are separate calls.
	 */
	void play();
	void pause();
	void resume();
	void reset();
	void dispose();
}
