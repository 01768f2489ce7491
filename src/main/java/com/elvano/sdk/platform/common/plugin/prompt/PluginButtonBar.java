/*
 * Builds the two-button footer of a prompt dialog as a vertical LinearLayout. It has a one-pixel
 * horizontal rule on top, then a row holding the left button, a one-pixel vertical divider and the
 * right button. All sizes scale with the screen width over a 600-unit base. The constructors build
 * every child at once, so the setters for text, listeners and visibility can be called right after
 * construction.
 */
package com.elvano.sdk.platform.common.plugin.prompt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.shape.RoundDrawable;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;

/**
* 安装插件提示窗口下面一部分,显示2个按钮
 */
public class PluginButtonBar extends LinearLayout {

	/**
	 * Screen width in pixels. initLayout reads it before building any child, and createButton
	 * depends on it, so it must be set first.
	 */
	private int screenWidth;
	//左边的按钮
	private Button leftButton;
	//右边的按钮
	private Button rightButton;
	
	public PluginButtonBar(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		// -1 asks initLayout for the default top margin.
		initLayout(context,-1);
	}
	
	public PluginButtonBar(Context context,int topPadding){
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		initLayout(context,topPadding);
	}

	private Button createButton(Context context, Drawable background, int paddingTop, boolean isLeft) {
		Button button = new Button(context);
		if(isLeft) {
			button.setTextColor(0xffcdccce);
		} else {
			button.setTextColor(0xffff6815);
		}
		// Text size in pixels: on a 1080-pixel screen, 1080 * 34 / 600 gives 61 after integer
		// division.
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 34 / 600);
		button.setBackgroundDrawable(background);
		button.setGravity(Gravity.CENTER);
		button.setPadding(0, screenWidth * 20 / 600,  0, screenWidth * 20 / 600);
		// Width 0 with weight 1 makes the two buttons share the row's spare width equally; if one
		// is GONE, the other takes its share.
		LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		button.setLayoutParams(params);
		return button;
	}
	
	private TextView createVerticalDivider(Context context) {
		LayoutParams params = new LayoutParams(1, LayoutParams.MATCH_PARENT);		
		TextView div = new TextView(context);
		div.setGravity(Gravity.CENTER);
		div.setBackgroundColor(0xffb5b3b4);
		div.setLayoutParams(params);
		return div;
	}

	/**
	 * 初始化控件
	 */
	private void initLayout(Context context,int topMargin){
		screenWidth = DisplayUtil.getScreenWidth(context);
		// Any negative value, such as the -1 from the one-argument constructor, picks screenWidth
		// * 20 / 600, which is 36 pixels at 1080 wide; 0 keeps no margin.
		topMargin = (topMargin < 0 ? screenWidth * 20 /600 : topMargin);

		LinearLayout buttonLayout = new LinearLayout(context);
		LayoutParams buttonLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,screenWidth * 87 / 600);
		buttonLayoutParams.topMargin = topMargin;
		// These params, with height screenWidth * 87 / 600 and the top margin, go on the bar
		// itself; buttonLayout is added later with default params.
		setLayoutParams(buttonLayoutParams);
		Drawable leftBg = DrawableUtils.createStateDrawable(new RoundDrawable(context, Color.WHITE), new RoundDrawable(context, 0xffdedcdc, true));
		leftButton = createButton(context, leftBg, 0, true);
		Drawable rightBg = DrawableUtils.createStateDrawable(new RoundDrawable(context, Color.WHITE), new RoundDrawable(context, 0xffdedcdc, false));
		rightButton = createButton(context, rightBg, 0, false);
		TextView div = createVerticalDivider(context);
		buttonLayout.addView(leftButton);
		buttonLayout.addView(div);
		buttonLayout.addView(rightButton);
		addView(createHorizontalDivider(context));
		addView(buttonLayout);
	}

	private TextView createHorizontalDivider(Context context) {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		TextView div = new TextView(context);
		div.setGravity(Gravity.CENTER);
		div.setBackgroundColor(0xffb5b3b4);
		div.setLayoutParams(params);
		return div;
	}

	public void setLeftClickListener(View.OnClickListener listener) {
		leftButton.setOnClickListener(listener);
	}


    public void setLeftText(String text) {
        leftButton.setText(text);
    }

	/**
	 * GONE rather than INVISIBLE frees a hidden button's width, so the weighted sibling widens;
	 * the vertical divider stays shown in every case.
	 */
	public void setButtonsVisible(boolean showLeft, boolean showRight) {
		if (!showLeft) {
			leftButton.setVisibility(View.GONE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
		}
		if (!showRight) {
			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
		}
	}

	public void setRightClickListener(View.OnClickListener listener) {
		rightButton.setOnClickListener(listener);
	}


    public void setRightText(String text) {

        rightButton.setText(text);
    }
}
