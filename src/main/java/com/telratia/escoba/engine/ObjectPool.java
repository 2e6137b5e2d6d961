package com.telratia.escoba.engine;

import java.util.ArrayList;
import java.util.List;

// Keeps up to 100 freed objects ready to be reused instead of creating new ones
// every time an object is asked for.
public final class ObjectPool {
	
    private final ObjectFactory factory;
    private final int maxSize;
    private final List freeObjects;
    
    // Creates an empty pool that uses the given factory when no free object is left.
    public ObjectPool( ObjectFactory objectFactory ) {
        factory = objectFactory;
        maxSize = 100;
        freeObjects = new ArrayList(maxSize);
    }

    // Obtains one object from the pool
    public final Object obtain() {
    	// Takes the last free object, so removal from the ArrayList needs no shifting. Returned
    	// objects are not reset; callers must reinitialise them.
    	return freeObjects.size() == 0 ? factory.createObject() : freeObjects.remove(freeObjects.size() - 1);
    }

    // Place an object back into the pool so to be reused later.
    public final void free( Object object ) {
        // Once 100 objects are held, further objects are dropped. Duplicates are not checked, so
        // freeing one object twice lets obtain hand it out twice.
        if ( freeObjects.size() < maxSize ) {
            freeObjects.add(object);
        }
    }
}
