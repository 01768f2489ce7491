/*
 * Shows the screen for an account without a bound phone: a greeting, a note naming the account and
 * a button showing the service phone, stacked vertically. createView must run before bindAction or
 * either setter, because it creates the note and the button they write to. The button has no text
 * until setServicePhoneText is called.
 */
package com.elvano.sdk.platform.module.forgot.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.view.BaseView;
import com.elvano.sdk.platform.common.view.XButton;

/**
 * 未绑定手机号时联系客服找回密码
 */
public class UnbindHintView extends BaseView {

	private XButton button;
	private TextView hintView;

	public UnbindHintView(Context context) {
		super(context);
	}

	public TextView createGreetingView(Context context) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
		// These side margins match the note's, so the greeting and the note line up.
		params.leftMargin = this.scaleSize(44);
		params.rightMargin = this.scaleSize(44);
		params.topMargin = scaleSize(20);
		TextView textView = new TextView(context);
		textView.setLayoutParams(params);
		textView.setTextColor(-6579301);
		textView.setTextSize(2, 12.0F);
		textView.setText("尊敬的玩家，您好");
		return textView;
	}

	public TextView createNoteView(Context context) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
		params.leftMargin = this.scaleSize(44);
		params.rightMargin = this.scaleSize(44);
		params.topMargin = scaleSize(15);
		TextView textView = new TextView(context);
		textView.setLayoutParams(params);
		textView.setTextColor(-6579301);
		textView.setTextSize(2, 12.0F);
		return textView;
	}

	public void bindAction(UnbindAction action) {
		// A click runs whatever action is passed. For example, UnbindConfirmAction dials the
		// service number and closes the screen; a null action makes clicks do nothing.
		this.button.setOnClickListener(new UnbindClickListener(this, action));
	}

	@Override
	public View createView(Context context, String... args) {
		TextView greetingView = this.createGreetingView(context);
		this.hintView = this.createNoteView(context);
		this.button = new XButton(context);
		LinearLayout mainPane = new LinearLayout(context);
		mainPane.setOrientation(LinearLayout.VERTICAL);
		mainPane.addView(greetingView);
		mainPane.addView(this.hintView);
		mainPane.addView(this.button);
		return mainPane;
	}

	public void setNoteText(String account) {
		this.hintView.setText(String.format("账号%1$s未绑定手机号，您可以联系人工客服找回密码", account));
	}

	public void setServicePhoneText(String phone) {
		this.button.setText(String.format("客服电话：%1$s", phone));
	}

}
