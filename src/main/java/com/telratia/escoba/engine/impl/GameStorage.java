package com.telratia.escoba.engine.impl;

// Keeps the last saved object, which GameActivity hands on across a configuration change.
public final class GameStorage {

	Object saved;

	public void save(Object object) {
		saved = object;
	}
}
