/*
 * Handles a tap on an audio notice's bubble as a toggle. A tap is ignored while the row is
 * loading, and it stops the icon and pauses the shared AudioPlayer while the row is playing.
 * Otherwise it idles the previously active row, shows this row's loading animation and asks the
 * player to play the notice's URL.
 */
package com.elvano.sdk.platform.module.notice.item;

import android.view.View;

import com.elvano.sdk.platform.module.base.response.Notice;
import com.elvano.sdk.platform.module.notice.AudioPlayer;

class AudioClickListener implements View.OnClickListener {
    final AudioNoticeView owner;
    final Notice notice;

    AudioClickListener(final AudioNoticeView owner, final Notice notice) {
        this.owner = owner;
        this.notice = notice;
    }

    public void onClick(View view) {
        if (this.owner.loadingAnimation.isRunning()) {
            return;
        }
        if (this.owner.playingAnimation.isRunning()) {
            this.owner.resetIcon();
            AudioPlayer.getInstance().pause();
            return;
        }
        this.owner.stopOtherAnimations();
        this.owner.iconView.setImageDrawable(this.owner.loadingAnimation);
        this.owner.loadingAnimation.start();

        // Published statically so other rows and resetPlayingState can stop this row's loading
        // state.
        AudioNoticeView.activeLoadingAnimation = this.owner.loadingAnimation;
        AudioNoticeView.activeIcon = this.owner.iconView;

        AudioPlayer.getInstance().play(this.owner.context,
                this.notice.getUrl());
    }
}
