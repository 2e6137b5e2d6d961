package com.telratia.escoba.cards;

/**
 * Card slot coordinates for each table side, and the point its animated cards start from, in the
 * column order listed below.
 */
public enum Side {

	// card1X, card1Y, card2X, card2Y, card3X, card3Y, x, y
	UP(			199,	-200,	301,	-200,	403,	-200,	300,	100),
	DOWN(		99,		865,	301,	865,	503,	865,	300,	600),
    RIGHT(		700,	300,	700,	402,	700,	504,	500,	350),
    LEFT(		-200,	300,	-200,	402,	-200,	504,	100,	350);
	
    public final int card1X, card1Y, card2X, card2Y, card3X, card3Y;
    public final int x, y;

    Side(int a, int b, int c, int d, int e, int f, int x, int y) {
        card1X = a;
        card1Y = b;
        card2X = c;
        card2Y = d;
        card3X = e;
        card3Y = f;
        this.x = x;
        this.y = y;
    }
    
    /**
     * Enum names are unique, so this is true exactly when both are the same constant.
     */
    public final boolean matches(Side other) {
        return this.name().equals(other.name());
    }

}
