package com.telratia.escoba.engine;

// Drawing interface for pixmaps, shapes and text.
public interface Graphics {
	/**
	 * Loads the named file in the requested PixelFormat.
	 */
	Pixmap newPixmap(String fileName, PixelFormat format);
	void drawPixmap(Pixmap pixmap, int x, int y);
	void drawScaledPixmap(Pixmap pixmap, float scale, float i, int x, int y);
	void fillRect(int x, int y, int width, int height, int color);
	void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle);
	void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle);
	void setColor(int color);
	void drawText(String text, int x, int y, int color);
	void fillText(String text, int size, int x, int y);
	/**
	 * Takes only vertical bounds, top and bottom; there is no horizontal limit.
	 */
	void setViewport(int top, int bottom);
	void drawTextBox(String text, int left, int top, int width, int height);
	void drawRotatedPixmap(Pixmap pixmap, int x, int y, int angle);
}
