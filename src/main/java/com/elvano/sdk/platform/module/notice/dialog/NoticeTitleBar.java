/*
 * Builds the colored notice header: back and close icon buttons on the left, a centered title, and
 * a thin divider along the bottom. Sizes scale with the screen width, treated as a 600-unit grid.
 * The back button starts hidden; callers toggle both buttons with setButtonVisibility and attach
 * click handlers through the setters.
 */
package com.elvano.sdk.platform.module.notice.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;

public class NoticeTitleBar extends RelativeLayout {

	private ImageView backButton;
	private ImageView closeButton;

	private TextView titleText;
	private String title;
	private static final int BUTTON_ID = 1;

	/**
	 * Screen width in pixels, with sizes given as units over 600. On a 1080 px screen, for
	 * example, the bar is 88*1080/600 = 158 px tall and each button is 108 px square.
	 */
	private int baseUnit;

	public NoticeTitleBar(Context context, String title) {
		super(context);
		// Falls back to a fixed default whenever the given title is null or empty. This must
		// happen before initViews, which reads the field.
		this.title = "系统消息";
		if (!TextUtils.isEmpty(title)) {
			this.title = title;
		}
		initViews(context);
	}

	private void initViews(Context context) {
		// Must be set before the create methods, since they all scale from it.
		baseUnit = DisplayUtil.getScreenWidth(context);
		this.backButton = this.createBackButton(context);
		this.closeButton = this.createCloseButton(context);
		this.titleText = this.createTitleText(context);
		View divider = createDivider(context);

		this.addView(backButton);
		this.addView(closeButton);
		this.addView(titleText);
		this.addView(divider);
		this.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 88 * baseUnit / 600));
		this.setBackgroundColor(0xffff680f);
	}

	private View createDivider(Context context) {
		View divider = new View(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1 * baseUnit / 600);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		divider.setLayoutParams(params);

		divider.setBackgroundColor(0xffa7a6ab);
		return divider;
	}

	public ImageView createBackButton(Context context) {
		ImageView imageView = new ImageView(context);
		imageView.setImageDrawable(DrawableUtils.loadDrawableFromAssets(
				context, "yzsdk_icon/web_back"));
		imageView.setScaleType(ScaleType.FIT_CENTER);
		imageView.setAdjustViewBounds(true);
		// The close button is positioned RIGHT_OF this id, so both buttons share one row starting
		// from the left.
		imageView.setId(BUTTON_ID);
		imageView.setVisibility(View.GONE);
		// 12/600 of the width, e.g. 21 px on a 1080 px screen (21.6 truncated). It serves both as
		// inner padding and as the left margin.
		int padding = 12 * baseUnit / 600;
		imageView.setPadding(padding, padding, padding, padding);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(60 * baseUnit) / 600, (60 * baseUnit) / 600);
		params.leftMargin = padding;
		imageView.setLayoutParams(params);
		return imageView;
	}

	public void setButtonVisibility(int backButtonVisibility,
			int closeButtonVisibility) {
		// Null checks allow calls for either button. The click setters below have no such checks
		// and depend on initViews having run, which the constructor ensures.
		if (backButton != null) {
			backButton.setVisibility(backButtonVisibility);
		}
		if (closeButton != null) {
			closeButton.setVisibility(closeButtonVisibility);
		}
	}

	public void setOnBackClickListener(View.OnClickListener listener) {
		backButton.setOnClickListener(listener);
	}

	public void setTitle(String title) {
		this.titleText.setText(title);
	}

	public ImageView createCloseButton(Context context) {
		ImageView imageView = new ImageView(context);
		imageView.setImageDrawable(DrawableUtils.loadDrawableFromAssets(
				context, "yzsdk_icon/web_close"));
		imageView.setScaleType(ScaleType.FIT_CENTER);
		imageView.setAdjustViewBounds(true);
		int padding = 12 * baseUnit / 600;
		imageView.setPadding(padding, padding, padding, padding);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(60 * baseUnit) / 600, (60 * baseUnit) / 600);
		params.addRule(RelativeLayout.RIGHT_OF, BUTTON_ID);
		params.leftMargin = padding;
		imageView.setLayoutParams(params);
		return imageView;
	}

	public void setOnCloseClickListener(View.OnClickListener listener) {
		closeButton.setOnClickListener(listener);
	}

	public TextView createTitleText(Context context) {
		TextView titleView = new TextView(context);
		// 36 units, e.g. 64 px on a 1080 px screen, set in raw pixels so the size does not scale
		// again with the user's font setting.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * baseUnit / 600);
		titleView.setTextColor(Color.WHITE);
		titleView.setText(title);
		titleView.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleView.setLayoutParams(params);
		return titleView;
	}

}
