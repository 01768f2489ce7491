package com.elvano.sdk.platform.module.toolbar;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler for the ball. Every event cancels the pending auto-hide, and lifting the finger
 * also snaps the ball to a screen edge. The event is then passed to the gesture detector, whose
 * result is returned.
 */
class ToolBarTouchListener implements View.OnTouchListener {
    final ToolBar toolBar;

    ToolBarTouchListener(ToolBar toolbar) {
        toolBar = toolbar;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        toolBar.removeMessage();
        if (motionevent.getAction() == MotionEvent.ACTION_UP) {
            // The snap runs before the detector sees ACTION_UP, so it happens whether or not the
            // detector treats the touch as a tap.
            toolBar.mGestureListener.snapToEdge();
        }
        return toolBar.mGestureDetector.onTouchEvent(motionevent);
    }
}
