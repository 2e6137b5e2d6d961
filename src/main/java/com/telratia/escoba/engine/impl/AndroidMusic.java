/*
 * Plays one asset as a prepared, looping MediaPlayer. The constructor passes the descriptor's byte
 * range to the player, closes the descriptor, then prepares synchronously. play and pause check
 * isPlaying first, so repeated calls don't change the state.
 */
package com.telratia.escoba.engine.impl;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.telratia.escoba.engine.Animation;

import java.io.IOException;

// Looping music track: play and resume start it, pause pauses, reset rewinds, dispose releases.
public final class AndroidMusic implements Animation {

	private final MediaPlayer mediaPlayer = new MediaPlayer();

	AndroidMusic(AssetFileDescriptor descriptor) throws IOException {
		mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
		descriptor.close();
		mediaPlayer.prepare();
		mediaPlayer.setLooping(true);
	}

	@Override
	public void play() {
		if (!mediaPlayer.isPlaying())
			mediaPlayer.start();
	}

	@Override
	public void pause() {
		if (mediaPlayer.isPlaying())
			mediaPlayer.pause();
	}

	@Override
	public void resume() {
		play();
	}

	@Override
	public void reset() {
		// Rewinds without stopping, so a playing track goes on from the start.
		mediaPlayer.seekTo(0);
	}

	@Override
	public void dispose() {
		if (mediaPlayer.isPlaying())
			mediaPlayer.stop();
		mediaPlayer.release();
	}
}
