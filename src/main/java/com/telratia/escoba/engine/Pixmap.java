/*
 * Image with a readable pixel size that is released with dispose.
 */
package com.telratia.escoba.engine;

public interface Pixmap {
    int getWidth();
    int getHeight();
    void dispose();
}
