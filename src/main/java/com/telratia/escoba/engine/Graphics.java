package com.telratia.escoba.engine;

// Drawing interface for pixmaps, shapes and text.
public interface Graphics {
	/**
	 * Loads the named file in the requested PixelFormat.
	 */
	Pixmap newPixmap(String fileName, PixelFormat format);
	void drawPixmap(Pixmap pixmap, int x, int y);
	void drawScaledPixmap(Pixmap pixmap, float scale, float alpha, int x, int y);
	void fillRect(int x, int y, int width, int height, int color);
	void drawRect(int x, int y, int width, int height, int color, int stroke);
	void drawLine(int x1, int y1, int x2, int y2, int color, int stroke);
	void setColor(int color);
	void drawText(String text, int x, int y, int angle);
	void fillText(String text, int x, int y, int color);
	/**
	 * Greys out the round-end panel whose top left corner is (x, y).
	 */
	void greyOutPanel(int x, int y);
	void drawTextBox(String text, int centerX, int y, int size, int color);
	void drawFramedPixmap(Pixmap pixmap, int x, int y, int color);
}
