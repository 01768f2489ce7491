/*
 * Internal error listener that AudioPlayer.setOnErrorListener installs on the shared MediaPlayer.
 * It clears currentSource and resets the player so the next play starts from scratch. It then
 * forwards to the caller's listener if one is set.
 */
package com.elvano.sdk.platform.module.notice;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
	final AudioPlayer player;

	PlayerErrorListener(AudioPlayer audioPlayer) {
		this.player = audioPlayer;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		player.currentSource = null;
		AudioPlayer.player.reset();
		if (player.errorListener != null) {
			player.errorListener.onError(mp, what, extra);
		}
		// Returning true marks the error handled, so MediaPlayer does not also call the completion
		// listener.
		return true;
	}
}
