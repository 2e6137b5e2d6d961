package com.telratia.escoba.engine.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.Toast;

import com.telratia.escoba.engine.AssetFactory;
import com.telratia.escoba.engine.CardStacks;
import com.telratia.escoba.engine.Game;
import com.telratia.escoba.engine.Graphics;
import com.telratia.escoba.engine.Screen;

/**
 * Android side of the engine: an 800x1280 frame buffer drawn by FrameView, touch input, graphics,
 * audio and storage. The screen is made on the first onResume, after the subclass's onCreate has
 * built what it reads.
 */
public abstract class GameActivity extends Activity implements Game {

	public static final int FRAME_WIDTH = 800, FRAME_HEIGHT = 1280;

	protected Graphics graphics;
	protected AssetFactory audio;
	protected GameStorage storage;
	private TouchInput input;
	private FrameView frameView;
	private Screen screen;
	private boolean vibration = true, music = true, sound = true;

	public abstract Screen createScreen();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bitmap frameBuffer = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
		graphics = new AndroidGraphics(getAssets(), frameBuffer);
		audio = new AndroidAudio(this);
		storage = new GameStorage();
		input = new TouchInput(FRAME_WIDTH, FRAME_HEIGHT);
		frameView = new FrameView(this, this, frameBuffer);
		frameView.setOnTouchListener(input);
		setContentView(frameView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (screen == null)
			screen = createScreen();
		screen.resume();
		frameView.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		frameView.pause();
		screen.pause();
		if (isFinishing())
			screen.dispose();
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return storage.saved;
	}

	public FrameView getFrameView() {
		return frameView;
	}

	@Override
	public void finishGame() {
		finish();
	}

	@Override
	public void setGameTitle(String text) {
		setTitle(text);
	}

	@Override
	public CardStacks getCardStacks() {
		return input;
	}

	@Override
	public Graphics getGraphics() {
		return graphics;
	}

	@Override
	public AssetFactory getAssetFactory() {
		return audio;
	}

	@Override
	public Screen getScreen() {
		return screen;
	}

	// Pauses the old screen and resumes the new one; neither is disposed, as they share the music.
	@Override
	public void setScreen(Screen screen) {
		this.screen.pause();
		screen.resume();
		this.screen = screen;
	}

	// A toast of the string, Toast.LENGTH_SHORT or LENGTH_LONG.
	@Override
	public void showToast(int textId, int length) {
		runOnUiThread(() -> Toast.makeText(this, textId, length).show());
	}

	@Override
	public String getLabel(int id) {
		return getString(id);
	}

	@Override
	public void disableVibration() {
		vibration = false;
	}

	@Override
	public void disableMusic() {
		music = false;
	}

	@Override
	public void disableSound() {
		sound = false;
	}

	// Whether music is on
	@Override
	public boolean isMusicEnabled() {
		return music;
	}

	// Whether sound is on
	@Override
	public boolean isSoundEnabled() {
		return sound;
	}

	// A short vibration while vibration is on
	@Override
	public void vibrate() {
		if (vibration)
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);
	}
}
