/*
 * Wraps one shared MediaPlayer that plays notice audio from a URL. getInstance creates the
 * singleton and, whenever the static player is null, a new MediaPlayer on the music stream. play
 * uses currentSource and the prepared flag: the same URL rewinds instead of reloading, while a
 * different URL resets the player and prepares it again asynchronously. stop releases the player
 * and clears the source, so the next getInstance builds a fresh one.
 */
package com.elvano.sdk.platform.module.notice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

public class AudioPlayer {
	/**
	 * Static so PlayerErrorListener can reset it directly; it is null after stop until the next
	 * getInstance.
	 */
	static MediaPlayer player;
	private static AudioPlayer instance;
	/**
	 * URL last passed to play; null or empty means nothing is loaded, so the next play sets the
	 * data source without a reset.
	 */
	String currentSource;
	MediaPlayer.OnErrorListener errorListener;
	private MediaPlayer.OnPreparedListener preparedListener;
	/**
	 * Set true only by the wrapped prepared callback; play uses it to tell a pending prepare from
	 * a finished one.
	 */
	private boolean prepared;
	private MediaPlayer.OnErrorListener internalErrorListener = new PlayerErrorListener(
			this);

	private AudioPlayer() {
	}

	public static AudioPlayer getInstance() {
		if (instance == null) {
			instance = new AudioPlayer();
		}
		if (player == null) {
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
		return instance;
	}

	public void play(Context context, String url) {
		if (context != null) {
			try {
				// Nothing loaded: the player is new or was reset by PlayerErrorListener, so the
				// data source can be set directly.
				if (TextUtils.isEmpty(currentSource)) {
					prepared = false;
					player.setDataSource(context, Uri.parse(url));
					player.prepareAsync();
				} else if (currentSource.equals(url)) {
					if (!prepared) {
						// A prepare for this URL is still pending and will call the listener itself.
						return;
					}
					// Same URL already prepared: rewinding and calling the prepared listener
					// directly replays it without another prepare.
					player.seekTo(0);
					preparedListener.onPrepared(player);
				} else if (!TextUtils.isEmpty(url)) {
					// A MediaPlayer that already has a source must be reset to idle before
					// setDataSource, or it throws.
					player.reset();
					prepared = false;
					player.setAudioStreamType(AudioManager.STREAM_MUSIC);
					player.setDataSource(context, Uri.parse(url));
					player.prepareAsync();
				}
				// Reached after each branch that does not throw, so an empty url in the last case
				// clears the source without touching the player.
				currentSource = url;
			} catch (Exception e) {
				e.printStackTrace();
				// A bad URL or a wrong player state is reported through the caller's listener with
				// what and extra both 0.
				errorListener.onError(player, 0, 0);
			}
		}
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		player.setOnCompletionListener(listener);
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		errorListener = listener;
		// The caller's listener is only stored; the player gets the internal listener, which
		// resets state before forwarding.
		player.setOnErrorListener(internalErrorListener);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		preparedListener = listener;
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Set before forwarding so a later play of the same URL knows it can just rewind.
				prepared = true;
				preparedListener.onPrepared(mp);
			}
		});
	}

	public void start() {
		if (player != null) {
			player.start();
		}
	}

	public void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	public void stop() {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			// A released MediaPlayer cannot be reused, so the field is nulled; listeners set on it
			// must be set again on the next instance.
			player.release();
			player = null;
		}
		currentSource = null;
		prepared = false;
	}
}
