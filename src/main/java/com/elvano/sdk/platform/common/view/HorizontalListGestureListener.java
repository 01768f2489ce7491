/*
 * Turns gestures detected on the horizontal list into list actions. Down and fling go back to the
 * list itself, a scroll adds its distance to the list's nextX under the list's lock and requests
 * layout, and taps or long presses are matched to a visible child by screen position and reported
 * to the item listeners.
 */
package com.elvano.sdk.platform.common.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {
	final HorizontalListView listView;

	HorizontalListGestureListener(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean onDown(MotionEvent motionEvent) {
		return this.listView.onDown(motionEvent);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return this.listView.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public void onLongPress(MotionEvent e) {
		int childCount = this.listView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = this.listView.getChildAt(i);
			if (isEventInView(e, child)) {
				// Adapter position is leftViewIndex + 1 + child index: with leftViewIndex 4, the
				// third child (i = 2) is position 7.
				if (this.listView.onItemLongClickListener != null)
					this.listView.onItemLongClickListener.onItemLongClick(this.listView, child,
							this.listView.leftViewIndex + 1 + i,
							this.listView.adapter.getItemId(i + (this.listView.leftViewIndex + 1)));
				break;
			}
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		synchronized (this.listView) {
			// Synchronized on the list, the same monitor the data observer uses for dataChanged.
			this.listView.nextX += (int) distanceX;
		}
		this.listView.requestLayout();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		for (int i = 0; i < this.listView.getChildCount(); i++) {
			View child = this.listView.getChildAt(i);
			if (isEventInView(e, child)) {
				if (this.listView.onItemClickListener != null)
					this.listView.onItemClickListener.onItemClick(this.listView, child, this.listView.leftViewIndex + 1 + i,
							this.listView.adapter.getItemId(this.listView.leftViewIndex + 1 + i));
				if (this.listView.onItemSelectedListener != null) {
					this.listView.onItemSelectedListener.onItemSelected(this.listView, child, this.listView.leftViewIndex + 1 + i,
							this.listView.adapter.getItemId(this.listView.leftViewIndex + 1 + i));
				}
				break;
			}
		}
		return true;
	}

	/**
	 * Both sides use screen coordinates, the child's on-screen rectangle against the event's raw
	 * position, so no conversion between parent and child coordinates is needed.
	 */
	private boolean isEventInView(MotionEvent e, View child) {
		int[] parentCoords = new int[2];
		Rect childRect = new Rect();
		child.getLocationOnScreen(parentCoords);
		childRect.set(parentCoords[0], parentCoords[1], parentCoords[0] + child.getWidth()
				, parentCoords[1] + child.getHeight());
		return childRect.contains((int)e.getRawX(), (int)e.getRawY());
	}
}
