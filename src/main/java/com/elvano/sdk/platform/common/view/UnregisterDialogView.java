/*
 * Builds a scrollable confirmation dialog: a white rounded card, as wide as the screen and
 * centered, stacking a title bar with its back control hidden, a message and a two-button bar. By
 * default the right button routes its click to the confirm callback and the left one to the cancel
 * callback, both set later by callers. setConfirmListener and setCancelListener instead hand a
 * listener straight to the bar.
 */
package com.elvano.sdk.platform.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.common.shape.RoundDrawable;
import com.elvano.sdk.platform.common.util.DisplayUtil;

public class UnregisterDialogView extends ScrollView {
	private int screenWidth;
	private ActionButtonBar buttonBar;
	private TitleBar headerView;
	private TextView messageText;


	/**
	 * Read at click time by the click listeners, so they may be set or replaced after
	 * construction; null leaves the button without effect.
	 */
	CancelCallback cancelCallback;
	ConfirmCallback confirmCallback;

	public UnregisterDialogView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		// Must come first: the message text size, its padding and the card width are all derived
		// from screenWidth.
		screenWidth = DisplayUtil.getScreenWidth(context);
		addView(createContentView(context));
	}

	private View createContentView(Context context) {
		headerView = new TitleBar(context);
		headerView.setBackVisible(false);

		messageText = createMessageView(context);
		messageText.setText("您确定要注销账号吗？");
		buttonBar = new ActionButtonBar(context);
		buttonBar.setRightText("确定");
		buttonBar.setLeftText("取消");

		buttonBar.setRightClickListener(new ConfirmClickListener(this));
		buttonBar.setLeftClickListener(new CancelClickListener(this));

		LinearLayout container = createContainer(context);
		container.addView(headerView);
		container.addView(messageText);
		container.addView(buttonBar);

		return container;
	}

	private TextView createMessageView(Context context) {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(0xff1b1b1b);
		// Text size and bottom padding are 30/600 of the screen width: on a 1200 px screen, 60 px
		// each.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (30 * screenWidth / 600));
		textView.setLayoutParams(layoutParams);
		textView.setPadding(0, 0, 0, 30 * screenWidth / 600);
		return textView;
	}

	private LinearLayout createContainer(Context context) {
		LinearLayout container = new LinearLayout(context);
		container.setBackgroundDrawable(new RoundDrawable(context, Color.WHITE));
		container.setOrientation(LinearLayout.VERTICAL);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;

		container.setLayoutParams(lp);

		return container;
	}


	/**
	 * Gives the left button this listener through the same setter that createContentView used for
	 * the callback routing.
	 */
	public void setCancelListener(OnClickListener onClickListener){
		LogUtils.e("listener");
		buttonBar.setLeftClickListener(onClickListener);
	}

	public void setCancelCallback(CancelCallback callback) {
		this.cancelCallback = callback;
	}


	public void setConfirmCallback(ConfirmCallback callback) {
		this.confirmCallback = callback;
	}

	public void setMessage(String message){
		messageText.setText(message);
	}
	public void setButtonTexts(String left,String right){
		buttonBar.setLeftText(left);
		buttonBar.setRightText(right);
	}


	public void setConfirmListener(OnClickListener listener){
		buttonBar.setRightClickListener(listener);
	}
}
