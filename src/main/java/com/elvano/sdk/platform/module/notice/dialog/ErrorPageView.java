/*
 * Builds a scrollable white error page: a centered vertical column holding an asset icon, a
 * colored title, a gray explanation text and one refresh button. Every size comes from a single
 * unit computed from the screen width in init, so init must set that unit before any create method
 * runs. Callers attach the retry action through setOnRetryListener, which forwards it to the
 * button's left action, the only one made visible.
 */
package com.elvano.sdk.platform.module.notice.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.platform.common.shape.RoundDrawable;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.common.view.ActionButtonBar;

public class ErrorPageView extends ScrollView {

	private ActionButtonBar refreshButton;
	/**
	 * Scaling base of 6/5 of the screen width; each size below is a fraction of it over 428. For
	 * example, a 1080 px screen gives 1296, and the title text becomes 26*1296/428 = 78 px after
	 * integer truncation.
	 */
	private int designUnit;

	public ErrorPageView(Context context) {
		super(context);
		init(context);
	}

	private ActionButtonBar createRefreshButton(Context context) {
		ActionButtonBar button = new ActionButtonBar(context,
				38 * designUnit / 428);
		int width = DisplayUtil.getScreenWidth(context);
		// The width follows the raw screen width, not designUnit: 70% of a 1080 px screen is 756
		// px. The height and the margins (40*1296/428 = 121 px) scale with designUnit.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				width * 7 / 10, LayoutParams.WRAP_CONTENT);
		params.topMargin = 40 * designUnit / 428;
		params.bottomMargin = 40 * designUnit / 428;

		button.setLeftText("刷新页面");
		button.setLeftBackground(DrawableUtils
				.createStateDrawable(new RoundDrawable(context,
						0xffffbc31), new RoundDrawable(context,
						0xffffa72b)));
		// Only the left action is shown, and setOnRetryListener relies on this by wiring the left
		// click listener.
		button.setButtonsVisible(true, false);
		button.setLayoutParams(params);
		return button;
	}

	private TextView createMessageView(Context context) {
		TextView view = new TextView(context);
		view.setText("可能原因：\n无法连接网络\n该网页不存在或出现故障");
		view.setTextColor(Color.GRAY);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, designUnit * 17 / 428);

		return view;
	}

	private TextView createTitleView(Context context) {
		TextView view = new TextView(context);
		view.setText("糟糕！好像出错了");
		view.setTextColor(0xffff6815);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * designUnit / 428);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = 38 * designUnit / 428;
		view.setLayoutParams(params);
		return view;
	}

	private ImageView createIconView(Context context) {
		ImageView icon = new ImageView(context);
		icon.setScaleType(ScaleType.FIT_CENTER);
		icon.setAdjustViewBounds(true);

		icon.setImageDrawable(DrawableUtils.loadDrawableFromAssets(context,
				"yzsdk_icon/web_error"));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				designUnit / 3, LayoutParams.WRAP_CONTENT);
		params.topMargin = 73 * designUnit / 428;

		icon.setLayoutParams(params);
		return icon;
	}

	public void init(Context context) {
		// Must come first: every create method reads designUnit, and while it is still zero all
		// sizes and margins would come out zero.
		designUnit = DisplayUtil.getScreenWidth(context) * 6 / 5;

		ImageView icon = createIconView(context);
		TextView title = createTitleView(context);
		TextView message = createMessageView(context);
		refreshButton = createRefreshButton(context);
		LinearLayout container = new LinearLayout(context);
		container.addView(icon);
		container.addView(title);
		container.addView(message);
		container.addView(refreshButton);
		container.setGravity(Gravity.CENTER_HORIZONTAL);
		container.setOrientation(LinearLayout.VERTICAL);

		addView(container, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setBackgroundColor(Color.WHITE);
	}

	public void setOnRetryListener(View.OnClickListener listener) {
		refreshButton.setLeftClickListener(listener);
	}
}
