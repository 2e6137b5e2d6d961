package com.telratia.escoba.engine;

// Simple container class that holds one touch event
public final class Dimensions {

    public int type;
    public int x;
    /**
     * Type 0 down, 1 up, 2 dragged; x and y in frame buffer coordinates. Every field starts at 0.
     */
    public int y;
}
