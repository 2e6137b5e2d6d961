/*
 * Four directions, each paired with a fixed x and y offset.
 */
package com.telratia.escoba.cards;

public enum Direction {
	UP(-25, -250), DOWN(625, 1200), RIGHT(750, 50), LEFT(-250, 750);
	 
	  public final int offsetX, offsetY;
	 
	  Direction(int x, int y){
		  offsetX = x; offsetY = y;
	  }
	 
	}
