/*
 * Shows a centred rounded card with a label and an account name on top and a rotating loading icon
 * with text below. Every size is a fraction of the screen width read once at construction, against
 * a 600 px reference; only the card's box uses 625. Callers change the name with setAccountName
 * and can hide the label with setLabelVisible.
 */
package com.elvano.sdk.platform.module.login.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.anim.LoadingRotateAnimation;
import com.elvano.sdk.platform.common.shape.RoundDrawable;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;

public class LoginLoadingView extends RelativeLayout {
	private int baseWidth;
	private TextView accountText;
	private TextView labelText;

	public LoginLoadingView(Context context) {
		super(context);
		initialize(context);
	}

	private void initialize(Context context) {
		// baseWidth must be set before the create methods run, because all of them compute pixel
		// sizes from it.
		baseWidth = DisplayUtil.getScreenWidth(context);
		LinearLayout localLinearLayout1 = new LinearLayout(context);
		LinearLayout localLinearLayout2 = createAccountInfo(context);
		LinearLayout loginIconView = createAccountRow(context);
		loginIconView.setPadding(0, 10 * this.baseWidth / 600, 0, 0);
		localLinearLayout1.addView(localLinearLayout2);
		localLinearLayout1.addView(loginIconView);
		localLinearLayout1.setOrientation(LinearLayout.VERTICAL);
		// Example at 1080 px: after integer division the card is 660*1080/625 = 1140 px wide and
		// 200*1080/625 = 345 px tall.
		localLinearLayout1.setLayoutParams(new RelativeLayout.LayoutParams(660
				* this.baseWidth / 625, 200 * this.baseWidth / 625));
		// The side padding is a sixth of the width, 180 px at 1080 px, and the top and bottom
		// padding is 72 px each.
		int padding = this.baseWidth * 100 / 600;
		localLinearLayout1.setPadding(padding, 40 * this.baseWidth / 600,
				padding, 40 * this.baseWidth / 600);
		localLinearLayout1.setBackgroundDrawable(new RoundDrawable(context, -1));
		localLinearLayout1.setGravity(Gravity.CENTER);
		setGravity(Gravity.CENTER);
		addView(localLinearLayout1);
	}

	private LinearLayout createAccountRow(Context context) {
		LinearLayout loginLoadingIconView = new LinearLayout(context);
		loginLoadingIconView.setGravity(Gravity.CENTER);
		loginLoadingIconView.addView(createLoadingIcon(context));
		loginLoadingIconView.addView(createLoadingText(context));
		return loginLoadingIconView;
	}

	private ImageView createLoadingIcon(Context context) {
		ImageView view = new ImageView(context);
		view.setImageDrawable(DrawableUtils.loadDrawableFromAssets(context,
				"yzsdk_icon/loading"));
		// The animation starts as soon as the view is built, before it is attached.
		view.startAnimation(new LoadingRotateAnimation(context));
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				30 * this.baseWidth / 600, 30 * this.baseWidth / 600);
		localLayoutParams.rightMargin = (20 * this.baseWidth / 600);
		view.setLayoutParams(localLayoutParams);
		return view;
	}

	private TextView createLoadingText(Context context) {
		TextView localTextView = new TextView(context);
		localTextView.setTextColor(-12500671);
		localTextView.setText("正在登录...");
		// The text size is in pixels: 57 px at 1080 px after integer division.
		localTextView.setTextSize(0, 32 * this.baseWidth / 600);
		return localTextView;
	}

	private LinearLayout createAccountInfo(Context context) {
		LinearLayout accountLayout = new LinearLayout(context);
		labelText = new TextView(context);
		labelText.setText("星云账号");
		int labelPadding = 23 * baseWidth / 600;
		labelText.setPadding(0, 0, labelPadding, 0);
		// The label and the name share the 35/600 size, 63 px at 1080 px, so they line up.
		labelText.setTextSize(0, baseWidth * 35 / 600);
		labelText.setTextColor(-12500671);
		accountText = new TextView(context);
		accountText.setTextSize(0, baseWidth * 35 / 600);
		accountText.setTextColor(-628715);
		// Long names stay on one line and end with an ellipsis.
		accountText.setSingleLine(true);
		accountText.setText("23434234");
		accountText.setEllipsize(TextUtils.TruncateAt.END);
		accountLayout.addView(labelText);
		accountLayout.addView(accountText);
		return accountLayout;
	}

	public void setAccountName(String s) {
		accountText.setText(s);
	}

	/**
	 * GONE also frees the label's space, so the name moves to the start of the row.
	 */
	public void setLabelVisible(boolean show) {
		labelText.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
