/*
 * Builds a horizontal loading indicator: a rotating spinner image beside a white message, on a
 * translucent dark rounded background. Every size is a fraction of the screen width, stored in
 * unit, so setupView must set unit before creating the children.
 */
package com.elvano.sdk.platform.common.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.anim.LoadingRotateAnimation;
import com.elvano.sdk.platform.common.shape.RoundDrawable;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;

public class LoadingView extends LinearLayout {
	private TextView messageView;
	private int unit;

	public LoadingView(Context context) {
		super(context);
		setupView(context);
	}

	private ImageView createSpinner(Context context) {
		ImageView spinner = new ImageView(context);
		spinner.setImageDrawable(DrawableUtils.loadDrawableFromAssets(
				context, "yzsdk_icon/loading"));
		Animation animation = new LoadingRotateAnimation(context);
		// The rotation starts as soon as the spinner is created.
		spinner.startAnimation(animation);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				30 * unit / 600, 30 * unit / 600);
		param.rightMargin = 20 * unit / 600;
		spinner.setLayoutParams(param);
		return spinner;
	}

	private TextView createMessage(Context context) {
		TextView msg = new TextView(context);
		msg.setTextColor(0xffffffff);
		msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * unit / 600);
		return msg;
	}

	public void setupView(Context context) {
		// Sizes are expressed per 600 units of screen width. On a 1080 px screen, the spinner is
		// 30 * 1080 / 600 = 54 px, its gap is 36 px, the text is 50 px and the height is 169 px.
		unit = DisplayUtil.getScreenWidth(context);
		ImageView spinner = createSpinner(context);
		messageView = createMessage(context);
		messageView.setText("加载中...");
		setBackgroundDrawable(new RoundDrawable(context, 0xb3000000));
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, unit * 94 / 600);
		setLayoutParams(param);
		int pad = 30 * unit / 600;
		setPadding(pad, pad, pad, pad);
		addView(spinner);
		addView(messageView);
		this.setGravity(Gravity.CENTER);
	}

	/**
	 * Works only after setupView has created messageView, which the constructor does.
	 */
	public void setMessage(String msg) {
		messageView.setText(msg);
	}
}
