package com.telratia.escoba.engine;

// A single runnable task
public interface Task {
	/**
	 * Produced by AssetFactory.loadSound; it takes no arguments and returns nothing.
	 */
	void run();
}
