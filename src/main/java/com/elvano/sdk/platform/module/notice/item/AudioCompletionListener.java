/*
 * Returns an audio row's icon to its idle image and stops its animations when playback finishes.
 */
package com.elvano.sdk.platform.module.notice.item;

import android.media.MediaPlayer;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioNoticeView owner;

    AudioCompletionListener(final AudioNoticeView owner) {
        this.owner = owner;
    }

    public void onCompletion(MediaPlayer player) {
        this.owner.resetIcon();
    }
}
