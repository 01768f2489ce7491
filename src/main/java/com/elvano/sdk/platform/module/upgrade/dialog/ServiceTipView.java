/*
 * Builds a customer-service appeal panel: a greeting line, a tip about appealing a phone change
 * when SMS can't be received, and an XButton, stacked vertically. setServicePhone turns the
 * button's label into a service-phone line, and setBackListener routes its clicks to a
 * BackCallback.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.view.BaseView;
import com.elvano.sdk.platform.common.view.XButton;

public class ServiceTipView extends BaseView {
	
	private TextView tipText;
	private XButton closeButton;

	public ServiceTipView(Context context) {
		super(context, 5, "返回上一级", "recctveri", 8, "关闭客服申诉", "closecallcentre");
	}

	@Override
	public View createView(Context context, String... params) {
		setBackVisible(true);
		
		TextView greetingView = createGreetingView(context);
		tipText = createTipView(context);
		// closeButton is assigned only here. setBackListener and setServicePhone dereference it,
		// so they must run after createView.
		closeButton = new XButton(context);
		
		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.addView(greetingView);
		contentLayout.addView(tipText);
        contentLayout.addView(closeButton);
		
		return contentLayout;
	}

	public TextView createGreetingView(Context context) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// scaleSize from BaseView converts these design sizes; createTipView uses the same 44 side
		// margins so the two texts line up.
		params.leftMargin = scaleSize(44);
		params.rightMargin = scaleSize(44);
		params.topMargin = scaleSize(40);
		
		TextView greetingView = new TextView(context);
		greetingView.setLayoutParams(params);
		greetingView.setTextColor(0xff9b9b9b);
		greetingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)12);
		greetingView.setText("尊敬的玩家，您好");
		
		return greetingView;
	}
	
	/**
	 * Each call replaces the previous click listener; a null callback leaves a button whose clicks
	 * do nothing.
	 */
	public void setBackListener(BackCallback callback) {
		closeButton.setOnClickListener(new BackClickListener(this, callback));
	}
	
	public TextView createTipView(Context context) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = scaleSize(44);
		params.rightMargin = scaleSize(44);
		// The tip has a smaller top margin than the greeting's 40 and adds 10 below, which
		// separates it from the button.
		params.topMargin = scaleSize(35);
		params.bottomMargin = scaleSize(10);
		
		TextView tipView = new TextView(context);
		tipView.setLayoutParams(params);
		tipView.setTextColor(0xff9b9b9b);
		tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)12);
		tipView.setText("如果您无法正常接收短信，为了您的账号安全，请联系客服，提供您近期的登录和充值凭证以申诉更换手机号。");
		
		return tipView;
	}
	
	public void setServicePhone(String phone) {
		// Replaces the whole button text with the fixed label followed by the phone through %1$s;
		// for example, "12345" ends the label with 12345.
		closeButton.setText(String.format("客服电话：%1$s", phone));
	}

}
