/*
 * Creates a centred, full-width text view with 13 px text and vertical padding of 20/600 of the
 * screen width, for example 24 px at 720 px wide.
 */
package com.elvano.sdk.platform.module.forgot.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DisplayUtil;

public class TextViewFactory {

	public TextView createTextView(Context context) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
		TextView textView = new TextView(context);
		textView.setGravity(17);
		textView.setTextColor(-15000805);
		textView.setTextSize(0, 13.0F);
		textView.setLayoutParams(params);
		int padding = DisplayUtil.getScreenWidth(context) * 20 / 600;
		textView.setPadding(0, padding, 0, padding);
		return textView;
	}

}
