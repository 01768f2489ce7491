/*
 * Gesture callbacks for ZoomImageView. Only a single tap does anything: it removes the viewer from
 * its window when the scale is at or below the initial fit, so a tap while zoomed in is ignored.
 * The other callbacks return false, and ZoomImageView ignores that result.
 */
package com.elvano.sdk.platform.module.notice.view.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ZoomGestureListener implements GestureDetector.OnGestureListener {
    final ZoomImageView owner;

    ZoomGestureListener(ZoomImageView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (owner.scale <= owner.fitScale)
            owner.dismiss();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return false;
    }
}
