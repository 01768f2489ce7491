/*
 * ListView whose measured height is limited to a given maximum; the account dropdown uses it.
 */
package com.elvano.sdk.platform.module.login.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

class FixedHeightListView extends ListView {
	final AccountSelectorView owner;
	final int maxHeight;

	FixedHeightListView(AccountSelectorView view, Context context, int i) {
		super(context);
		this.owner = view;
		this.maxHeight = i;
	}

	protected void onMeasure(int i, int j) {
		// A negative maximum keeps the parent's height spec. Otherwise AT_MOST lets the list
		// shrink to its rows but not grow past maxHeight.
		super.onMeasure(i, maxHeight > -1 ? View.MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : j);
	}
}
