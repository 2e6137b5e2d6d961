package com.telratia.escoba.engine;

// This class holds data describing an input event
public final class InputEvent {
	//Cursor/touch coordinates
    public int touchX;					
    /**
     * The fields are public and mutable, so one instance can be refilled and reused.
     */
    public int touchY;
    //Potential keyboard character entered
    public char keyChar;
}
