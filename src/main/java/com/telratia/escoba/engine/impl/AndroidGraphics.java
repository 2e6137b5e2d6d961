package com.telratia.escoba.engine.impl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.telratia.escoba.engine.Graphics;
import com.telratia.escoba.engine.PixelFormat;
import com.telratia.escoba.engine.Pixmap;

import java.io.IOException;
import java.io.InputStream;

// Draws on the frame buffer with a Canvas. Images are loaded from the assets.
public final class AndroidGraphics implements Graphics {

	private final AssetManager assets;
	private final Canvas canvas;
	private final Paint paint = new Paint();
	private final Rect dst = new Rect();

	AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
		this.assets = assets;
		this.canvas = new Canvas(frameBuffer);
	}

	@Override
	public Pixmap newPixmap(String fileName, PixelFormat format) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (format == PixelFormat.RGB565)
			options.inPreferredConfig = Bitmap.Config.RGB_565;
		else if (format == PixelFormat.ARGB4444)
			options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		else
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		try (InputStream in = assets.open(fileName)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			if (bitmap == null)
				throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'");
			return new AndroidPixmap(bitmap);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'", e);
		}
	}

	@Override
	public void drawPixmap(Pixmap pixmap, int x, int y) {
		canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, x, y, null);
	}

	// Width times scale (the card flip), opacity alpha from 0 to 1.
	@Override
	public void drawScaledPixmap(Pixmap pixmap, float scale, float alpha, int x, int y) {
		dst.set(x, y, x + Math.round(pixmap.getWidth() * scale), y + pixmap.getHeight());
		paint.reset();
		paint.setAlpha(Math.round(alpha * 255));
		canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, null, dst, paint);
	}

	@Override
	public void fillRect(int x, int y, int width, int height, int color) {
		paint.reset();
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	// Outline of the rectangle.
	@Override
	public void drawRect(int x, int y, int width, int height, int color, int stroke) {
		paint.reset();
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	// Line from (x1, y1) to (x2, y2).
	@Override
	public void drawLine(int x1, int y1, int x2, int y2, int color, int stroke) {
		paint.reset();
		paint.setColor(color);
		paint.setStrokeWidth(stroke);
		canvas.drawLine(x1, y1, x2, y2, paint);
	}

	// Half-transparent tint over what is drawn so far.
	@Override
	public void setColor(int color) {
		canvas.drawColor((color & 0x00ffffff) | 0x80000000);
	}

	private Paint textPaint(int size, int color, Paint.Align align) {
		paint.reset();
		paint.setAntiAlias(true);
		paint.setTextSize(size);
		paint.setColor(color);
		paint.setTextAlign(align);
		return paint;
	}

	// Black text turned by angle degrees about (x, y).
	@Override
	public void drawText(String text, int x, int y, int angle) {
		textPaint(35, Color.BLACK, Paint.Align.LEFT);
		canvas.save();
		canvas.rotate(angle, x, y);
		canvas.drawText(text, x, y, paint);
		canvas.restore();
	}

	@Override
	public void fillText(String text, int x, int y, int color) {
		canvas.drawText(text, x, y, textPaint(32, color, Paint.Align.LEFT));
	}

	// Greys out the 400x545 round-end panel whose top left corner is (x, y).
	@Override
	public void greyOutPanel(int x, int y) {
		fillRect(x, y, 400, 545, 0xaa555555);
	}

	// Text of the given size centred on centerX.
	@Override
	public void drawTextBox(String text, int centerX, int y, int size, int color) {
		canvas.drawText(text, centerX, y, textPaint(size, color, Paint.Align.CENTER));
	}

	// The pixmap with a frame of the given colour.
	@Override
	public void drawFramedPixmap(Pixmap pixmap, int x, int y, int color) {
		drawPixmap(pixmap, x, y);
		drawRect(x, y, pixmap.getWidth(), pixmap.getHeight(), color, 8);
	}
}
