/*
 * Wraps a Bitmap as a Pixmap. AndroidGraphics draws the package-visible bitmap directly, and
 * dispose recycles it, so the pixmap must not be drawn after that.
 */
package com.telratia.escoba.engine.impl;

import android.graphics.Bitmap;

import com.telratia.escoba.engine.Pixmap;

// Pixmap over an Android Bitmap.
public final class AndroidPixmap implements Pixmap {

	final Bitmap bitmap;

	AndroidPixmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public int getWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getHeight() {
		return bitmap.getHeight();
	}

	@Override
	public void dispose() {
		bitmap.recycle();
	}
}
