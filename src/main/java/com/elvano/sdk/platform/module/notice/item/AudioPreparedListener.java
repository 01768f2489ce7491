/*
 * Once the player has prepared the audio, starts playback and swaps the row's icon from the
 * loading animation to the looping playing one. It publishes that animation statically so other
 * rows can stop it.
 */
package com.elvano.sdk.platform.module.notice.item;

import android.media.MediaPlayer;

import com.elvano.sdk.platform.module.notice.AudioPlayer;

class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioNoticeView owner;

    AudioPreparedListener(final AudioNoticeView owner) {
        this.owner = owner;
    }

    public void onPrepared(MediaPlayer player) {
        AudioPlayer.getInstance().start();
        this.owner.loadingAnimation.stop();
        this.owner.iconView.setImageDrawable(this.owner.playingAnimation);
        this.owner.playingAnimation.start();

        AudioNoticeView.activePlayingAnimation = this.owner.playingAnimation;
    }
}
