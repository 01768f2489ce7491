/*
 * Builds a scrollable prompt saying a required plugin is not installed. It holds a title bar with
 * its back control hidden, a message line and a PluginButtonBar with preset install and
 * alternative labels. Everything is created once in the constructor and placed in a single
 * centred, white, rounded column, which is the scroll view's only child. Callers can replace the
 * message and the left label, and they attach handlers through the two listener setters, which
 * forward to the button bar.
 */
package com.elvano.sdk.platform.common.plugin.prompt;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.platform.common.shape.RoundDrawable;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.view.TitleBar;

/**
* 提示插件窗口
*
 */
public class PluginPromptView extends ScrollView {

    private TitleBar loadingView;
	//消息内容
	private TextView messageText;
	
	private PluginButtonBar buttonBar;
	/**
	 * Screen width in pixels, set in init before createContent, which sizes the text and the
	 * column from it.
	 */
	private int screenWidth;

	public PluginPromptView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context){
		screenWidth = DisplayUtil.getScreenWidth(context);
		addView(createContent(context));
	}

	/**
	 * 生成窗口的样式
	 */
	private View createContent(Context context){

		loadingView = new TitleBar(context);
		loadingView.setBackVisible(false);

		messageText = createMessageText(context);
		messageText.setText("您尚未安装\"星河安全插件\"，请安装后再进行本次操作。");
		buttonBar = new PluginButtonBar(context);
        buttonBar.setRightText("安装");
        buttonBar.setLeftText("使用其他方式");

		LinearLayout contentLayout = createContentLayout(context);
        contentLayout.addView(loadingView);
		contentLayout.addView(messageText);
		contentLayout.addView(buttonBar);
		return contentLayout;
	}

	/**
	 * 生成提示文字控件
	 */
	private TextView createMessageText(Context context){
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView text = new TextView(context);
		text.setTextColor(0xff1b1b1b);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 34 / 600);
		text.setLayoutParams(params);
		// Padding goes on the left, right and bottom only: screenWidth * 30 / 600, which is 54
		// pixels at 1080 wide.
		int padding = screenWidth * 30 / 600;
		text.setPadding(padding, 0,padding,padding);
		return text;
	}

	/**
	 * 生成窗口外部控件
	 */
	private LinearLayout createContentLayout(Context context){
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundDrawable(new RoundDrawable(context,Color.WHITE));
		layout.setOrientation(LinearLayout.VERTICAL);
		// The column is exactly as wide as the screen and is centred inside the scroll view.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		layout.setLayoutParams(params);
		return layout;
	}

	public void setLeftClickListener(View.OnClickListener listener) {
		buttonBar.setLeftClickListener(listener);
	}
	
	/**
	 * Only the left label can be changed here; the right button keeps its preset text.
	 */
	public void setMessageAndLeftText(String message,String leftText) {
		messageText.setText(message);
		buttonBar.setLeftText(leftText);
	}

	public void setRightClickListener(View.OnClickListener listener){
		buttonBar.setRightClickListener(listener);
	}

}
