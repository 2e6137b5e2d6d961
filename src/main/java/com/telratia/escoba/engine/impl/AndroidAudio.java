/*
 * Builds the engine's audio from the activity's assets. loadMusic wraps an asset in an
 * AndroidMusic, and loadSound loads it into the one SoundPool this object owns, returning a Task
 * that plays it. The constructor also routes the volume keys to the music stream, which is the
 * stream the pool plays on. An asset that fails to open becomes a RuntimeException that names the
 * file.
 */
package com.telratia.escoba.engine.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.telratia.escoba.engine.Animation;
import com.telratia.escoba.engine.AssetFactory;
import com.telratia.escoba.engine.Task;

import java.io.IOException;

// Loads sounds into a SoundPool and music into looping MediaPlayers, both from the assets.
public final class AndroidAudio implements AssetFactory {

	private final AssetManager assets;
	private final SoundPool soundPool;

	AndroidAudio(Activity activity) {
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		assets = activity.getAssets();
		soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
	}

	@Override
	public Animation loadMusic(String fileName) {
		try {
			return new AndroidMusic(assets.openFd(fileName));
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load music '" + fileName + "'", e);
		}
	}

	// The returned task plays the sound once.
	@Override
	public Task loadSound(String fileName) {
		try (AssetFileDescriptor descriptor = assets.openFd(fileName)) {
			// The returned lambda captures only the sound id, not the descriptor, so it still
			// works after the try block closes the descriptor.
			final int soundId = soundPool.load(descriptor, 0);
			return () -> soundPool.play(soundId, 1, 1, 0, 0, 1);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load sound '" + fileName + "'", e);
		}
	}
}
