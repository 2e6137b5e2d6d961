package com.telratia.escoba.engine.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.telratia.escoba.engine.Game;

/**
 * The frame loop. Each time the view is drawn it runs one frame (update, show) and draws the frame
 * buffer scaled onto itself, then asks to be drawn again while the game is resumed.
 */
public final class FrameView extends View {

	private final Game game;
	private final Bitmap frameBuffer;
	private final Rect dst = new Rect();
	private long lastFrame;
	private boolean running;

	FrameView(Context context, Game game, Bitmap frameBuffer) {
		super(context);
		this.game = game;
		this.frameBuffer = frameBuffer;
	}

	void resume() {
		running = true;
		lastFrame = System.nanoTime();
		invalidate();
	}

	void pause() {
		running = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		long now = System.nanoTime();
		float deltaTime = (now - lastFrame) / 1000000000.0f;
		lastFrame = now;
		runFrame(deltaTime);
		dst.set(0, 0, getWidth(), getHeight());
		canvas.drawBitmap(frameBuffer, null, dst, null);
		if (running)
			invalidate();
	}

	// Runs one frame of deltaTime seconds into the frame buffer.
	public void runFrame(float deltaTime) {
		game.getScreen().update(deltaTime);
		game.getScreen().show();
	}
}
