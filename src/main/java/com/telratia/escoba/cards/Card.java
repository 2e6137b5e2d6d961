/*
 * Holds a card's suit and value together with its drawing and animation state. loadImage loads the
 * picture into a static Assets field whose name is built from value and suit, then reads it back
 * as the card's image. startMove precomputes evenly spaced waypoints from the current position to
 * a destination.
 */
package com.telratia.escoba.cards;

import android.util.Log;

import com.telratia.escoba.engine.Game;
import com.telratia.escoba.engine.PixelFormat;
import com.telratia.escoba.engine.Pixmap;
import com.telratia.escoba.singleplayer.Assets;

import java.lang.reflect.Field;

public final class Card {
	public int suit;
	public int value;
	public Pixmap image;
	public int posX; 
	public int posY;
	public float alpha;
	public float scale;
	public boolean selected;
	public boolean flipping;
	public boolean moving;
	private float stepX, stepY;
	private float deltaX, deltaY;
	public float[] waypointsX;
	public float[] waypointsY;
	public int startX, startY;
	public boolean visible;
	
	public Card(int suit, int value) {
		this.suit = suit;
		this.value = value;
		this.image = null;
		this.posX = 0; this.posY = 0;
		this.scale = 1;
		this.alpha = 1.0f;
	}
	
	public final void toggleSelected() { selected = !selected; } 
	
	public final void loadImage(Game game) {
		Log.d("Card", "Getting pixmap of card " + toString());
		Field field;
		try 
		{
			// The name joins value then suit, so value 7 of suit 2 looks up field "card72" and
			// loads "cards/72.png"; any failure is only logged and image keeps its previous value.
			field = Assets.class.getDeclaredField("card" + Integer.toString(value) + Integer.toString(suit));
			// The field is static, so the object passed to set and get is not used as a receiver.
			field.set(Assets.class, game.getGraphics().newPixmap("cards/" + Integer.toString(value) + Integer.toString(suit) + ".png", PixelFormat.ARGB4444));
			image = (Pixmap) field.get(Assets.class);
		} 
		catch (Exception e) { Log.e("Card", "Failure to get drawable id.", e); }
	}
	
	public final String toString() { return " | " + value + " of " + suit + " | "; }
	
	/**
	 * Leaves posX and posY unchanged and only fills the waypoint arrays. Example: from posX 0 to
	 * 100 in 4 steps gives stepX 25 and waypoints 25, 50, 75, 100, so the last waypoint is the
	 * destination.
	 */
	public final void startMove(int destinationX, int destinationY, int steps) {
		 moving = true;
		 startX = posX; startY = posY; 
		 deltaX = destinationX - startX; 
		 deltaY = destinationY - startY;
		 stepX = deltaX / steps; stepY = deltaY / steps;
		 waypointsX = new float[steps];
		 waypointsY = new float[steps];
		 for (int i = 1; i <= steps; i++) 
		 {
			 waypointsX[i - 1] = startX + i * stepX;
			 waypointsY[i - 1] = startY + i * stepY;
		 }
	}
}
