/*
 * Builds a bar holding one inner LinearLayout panel whose two buttons split its width equally,
 * with margins, padding and height sized as fractions of the screen width over 625. The shorter
 * constructors chain down to the five-argument one, filling in topMargin -1, bottomMargin 0,
 * weight 0 and panelHeight 0; a negative topMargin or a small panelHeight is replaced by a
 * computed default. createPanel stores screenWidth before it builds the buttons, and createButton
 * reads it, so that order must be kept. The public setters reach the buttons directly and work any
 * time after construction.
 */
package com.elvano.sdk.platform.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvano.sdk.platform.common.shape.RoundDrawable;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;

/**
 * 操作按钮条<br>
 * 包括左右两个按钮
 */
public class ActionButtonBar extends RelativeLayout {

	private Button rightButton;
	private Button leftButton;
	/**
	 * Read by createButton for the button padding; it stays zero until createPanel sets it.
	 */
	private int screenWidth;

	private Button createButton(Context context, Drawable background,
			int leftMargin) {

		GradientDrawable gradientDrawable = new GradientDrawable(
				GradientDrawable.Orientation.LEFT_RIGHT, new int[] {
						0xFFFF5F2E, 0xFFFE8428, 0xFFF79E1F });
		gradientDrawable.setCornerRadius(12f);
		Button btn = new Button(context);
		btn.setTextColor(Color.WHITE);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		btn.setBackgroundDrawable(gradientDrawable);
		btn.setGravity(Gravity.CENTER);
		// On a 1250 px screen this gives 1250*20/625 = 40 px above and below the label.
		int verticalPadding = screenWidth * 20 / 625;
		btn.setPadding(0, verticalPadding, 0, verticalPadding);
		// Zero width with weight 1 lets both buttons share the panel width evenly, and a button
		// hidden with GONE leaves its sibling the full width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		params.leftMargin = leftMargin;
		btn.setLayoutParams(params);
		return btn;
	}

	private LinearLayout createPanel(Context context, int topMargin,
			int bottomMargin, int panelHeight) {
		LinearLayout panel = new LinearLayout(context);
		screenWidth = DisplayUtil.getScreenWidth(context);
		// A negative top margin, such as the -1 passed by the short constructors, means the
		// default: 40 px on a 1250 px screen.
		if (topMargin < 0) {
			topMargin = screenWidth * 20 / 625;
		}
		// Heights under 80/625 of the screen width are raised to 90/625. On a 1250 px screen a
		// panelHeight of 0 becomes 180 px, while 170 is kept because it is not under 160.
		if (panelHeight < screenWidth * 80 / 625) {
			panelHeight = screenWidth * 90 / 625;
		}
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				panelHeight);
		params.topMargin = topMargin;
		params.bottomMargin = bottomMargin;
		params.leftMargin = screenWidth * 44 / 625;
		params.rightMargin = screenWidth * 44 / 625;
		panel.setLayoutParams(params);

		leftButton = createButton(
				context,
				DrawableUtils.createStateDrawable(new RoundDrawable(context,
						0xFFED610F, DisplayUtil.dpToPx(context, 3)),
						new RoundDrawable(context, 0xFFE0433A, DisplayUtil
								.dpToPx(context, 3))), 0);
		rightButton = createButton(
				context,
				DrawableUtils.createStateDrawable(new RoundDrawable(context,
						0xFFF5A623, screenWidth * 45 / 625),
						new RoundDrawable(context, 0xFFE0433A,
								screenWidth * 45 / 625)), topMargin);
		panel.addView(leftButton);
		panel.addView(rightButton);
		return panel;
	}

	private void initViews(Context context, int topMargin, int bottomMargin,
			int weight, int panelHeight) {

		// The bar's own params are LinearLayout ones, so it expects a LinearLayout parent; weight
		// 0 leaves the weight out.
		if (weight == 0) {
			setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		} else {
			setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
					weight));
		}
		setGravity(Gravity.CENTER);
		addView(createPanel(context, topMargin, bottomMargin, panelHeight));
	}

	public ActionButtonBar(Context context) {
		this(context, -1);
	}

	public ActionButtonBar(Context context, int topMargin) {
		this(context, topMargin, 0);
	}

	public ActionButtonBar(Context context, int topMargin, int bottomMargin) {
		this(context, topMargin, bottomMargin, 0);
	}

	public ActionButtonBar(Context context, int topMargin, int bottomMargin,
			int weight) {
		this(context, topMargin, bottomMargin, weight, 0);
	}

	public ActionButtonBar(Context context, int topMargin, int bottomMargin,
			int weight, int panelHeight) {
		super(context);
		initViews(context, topMargin, bottomMargin, weight, panelHeight);
	}

	public void setLeftBackground(Drawable background) {
		leftButton.setBackgroundDrawable(background);
	}

	public void setLeftClickListener(View.OnClickListener l) {
		leftButton.setOnClickListener(l);
	}

	public void setLeftText(String label) {
		leftButton.setText(label);
	}

	public void setButtonsVisible(boolean lVisible, boolean rVisible) {
		leftButton.setVisibility(lVisible ? View.VISIBLE : View.GONE);
		rightButton.setVisibility(rVisible ? View.VISIBLE : View.GONE);
	}

	public void setRightClickListener(View.OnClickListener l) {
		rightButton.setOnClickListener(l);
	}

	public void setRightText(String label) {
		rightButton.setText(label);
	}
}
