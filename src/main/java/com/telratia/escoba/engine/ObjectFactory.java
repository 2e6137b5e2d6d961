package com.telratia.escoba.engine;

// This class provides factory method for creating object instances.
public interface ObjectFactory {
	/**
	 * Called by ObjectPool.obtain only when no freed object is left.
	 */
	Object createObject();
}
