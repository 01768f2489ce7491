/*
 * Turns gestures from a GestureDetector into actions on a HorizontalListView. Down and fling
 * events go straight to the list's own handlers. Scrolls add to the list's nextX offset and then
 * request a layout. Taps and long presses are matched against the visible children by screen
 * position and reported to the list's listeners with an adapter position of leftViewIndex + 1 +
 * child index.
 */
package com.elvano.sdk.platform.module.toolbar;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    HorizontalGestureListener(HorizontalListView listView) {
        this.listView = listView;
    }

    /**
     * Both sides use screen coordinates (getRawX/getRawY and getLocationOnScreen), so the hit test
     * does not depend on the list's scroll offset or padding. Rect.contains excludes the right and
     * bottom edges.
     */
    private boolean isTouchInside(MotionEvent event, View view) {
        Rect rect = new Rect();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int right = view.getWidth() + left;
        int top = location[1];
        rect.set(left, top, right, view.getHeight() + top);
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    public boolean onDown(MotionEvent event) {
        return this.listView.onDown(event);
    }

    public boolean onFling(MotionEvent event, MotionEvent event2, float velocityX, float velocityY) {
        return this.listView.onFling(event, event2, velocityX, velocityY);
    }

    public void onLongPress(MotionEvent event) {
        int childCount = this.listView.getChildCount();
        int index = 0;

        while (index < childCount) {
            View child = this.listView.getChildAt(index);
            if (!this.isTouchInside(event, child)) {
                ++index;
                continue;
            }

            if (this.listView.onItemLongClickListener != null) {
                // Turns the child index into an adapter position. For example, with leftViewIndex
                // -1 and a hit on child 2, the position is 2, and that value is also used for
                // getItemId.
                index += this.listView.leftViewIndex + 1;
                this.listView.onItemLongClickListener.onItemLongClick(this.listView, child, index, this.listView.adapter.getItemId(index));
            }
            break;
        }

    }

    public boolean onScroll(MotionEvent event, MotionEvent event2, float distanceX, float distanceY) {
        // Updates nextX under the list's monitor, so it cannot interleave with other code that
        // synchronizes on the same list.
        synchronized(this.listView) {
            HorizontalListView view = this.listView;
            // GestureDetector reports distanceX as previous X minus current X, so dragging left
            // makes nextX grow.
            view.nextX += (int) distanceX;
        }

        // The new offset only takes effect in the list's next layout pass.
        this.listView.requestLayout();
        return true;
    }

    public boolean onSingleTapConfirmed(MotionEvent event) {
        int index = 0;
        while (index < this.listView.getChildCount()) {
            if (!this.isTouchInside(event, this.listView.getChildAt(index))) {
                ++index;
                continue;
            }

            if (this.listView.onItemClickListener != null) {
                // Only the first child that contains the tap is used, and the click and selection
                // listeners get the same position and id.
                this.listView.onItemClickListener.onItemClick(this.listView, this.listView.getChildAt(index), this.listView.leftViewIndex + 1 + index, this.listView.adapter.getItemId(this.listView.leftViewIndex + 1 + index));
            }

            if (this.listView.onItemSelectedListener != null) {
                this.listView.onItemSelectedListener.onItemSelected(this.listView, this.listView.getChildAt(index), this.listView.leftViewIndex + 1 + index, this.listView.adapter.getItemId(this.listView.leftViewIndex + 1 + index));
            }
            break;
        }

        // Returns true even when no child was hit, so the tap is consumed either way.
        return true;
    }
}
