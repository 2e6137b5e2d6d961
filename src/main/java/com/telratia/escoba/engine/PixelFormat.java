package com.telratia.escoba.engine;

public enum PixelFormat {
	//Define the possible pixel formats of a Pixmap
    ARGB8888, ARGB4444, RGB565
}
