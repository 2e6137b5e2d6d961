package com.telratia.escoba.engine;

// Simple container class that holds the size of a rectangular object
public final class Dimensions {

    public int width;
    public int height;
    /**
     * Adds a third extent beyond width and height; every field starts at 0.
     */
    public int depth;
}
