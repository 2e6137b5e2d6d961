package com.telratia.escoba.engine.impl;

import android.view.MotionEvent;
import android.view.View;

import com.telratia.escoba.engine.CardStacks;
import com.telratia.escoba.engine.Dimensions;
import com.telratia.escoba.engine.ObjectPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns each touch on the game's view into a Dimensions: type 0 down, 1 up, 2 dragged; x and y
 * in frame buffer coordinates. Events and frames both run on the UI thread.
 */
public final class TouchInput implements CardStacks, View.OnTouchListener {

	private final ObjectPool pool = new ObjectPool(Dimensions::new);
	private final List<Dimensions> events = new ArrayList<>();
	private final List<Dimensions> eventsBuffer = new ArrayList<>();
	private final int frameWidth, frameHeight;

	TouchInput(int frameWidth, int frameHeight) {
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int type;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				type = 0;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				type = 1;
				break;
			case MotionEvent.ACTION_MOVE:
				type = 2;
				break;
			default:
				return false;
		}
		Dimensions touch = (Dimensions) pool.obtain();
		touch.type = type;
		touch.x = (int) (event.getX() * frameWidth / view.getWidth());
		touch.y = (int) (event.getY() * frameHeight / view.getHeight());
		events.add(touch);
		return true;
	}

	// The events since the last clearEvents(), in a list that stays valid after it.
	@Override
	public List getTouchEvents() {
		eventsBuffer.clear();
		eventsBuffer.addAll(events);
		return eventsBuffer;
	}

	@Override
	public void clearEvents() {
		for (Dimensions touch : events)
			pool.free(touch);
		events.clear();
	}
}
