/*
 * Closes the full-screen image viewer by removing its window when the back key reaches it.
 * Returning false leaves the key event reported as unconsumed.
 */
package com.elvano.sdk.platform.module.notice.item;

import android.view.KeyEvent;
import android.view.View;

import com.elvano.sdk.platform.module.notice.view.widget.ZoomImageView;

class ImageKeyListener implements View.OnKeyListener {
    final ZoomImageView viewer;
    final ImageClickListener parent;

    ImageKeyListener(final ImageClickListener parent,
            final ZoomImageView viewer) {
        this.parent = parent;
        this.viewer = viewer;
    }

    public boolean onKey(View view, int keyCode,
            KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.parent.owner.windowManager.removeView(this.viewer);
        }
        return false;
    }
}
