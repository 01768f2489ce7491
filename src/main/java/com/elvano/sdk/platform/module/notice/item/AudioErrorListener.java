/*
 * On a playback error, shows a short toast and resets the row's icon to idle.
 */
package com.elvano.sdk.platform.module.notice.item;

import android.media.MediaPlayer;

import com.elvano.sdk.platform.common.util.ToastUtils;

class AudioErrorListener implements MediaPlayer.OnErrorListener {
    final AudioNoticeView owner;

    AudioErrorListener(final AudioNoticeView owner) {
        this.owner = owner;
    }

    public boolean onError(MediaPlayer player, int what,
            int extra) {

        ToastUtils.showShortToast(this.owner.context, "播放失败");
        this.owner.resetIcon();
        // False reports the error as not handled under the OnErrorListener contract.
        return false;
    }
}
