/*
 * Builds a dialog body for binding a new phone: a phone field with a +86 label, a code field
 * holding a get-code button, and a confirm button. Tapping the code button validates the phone
 * through PhoneNextListener. The confirm button and the code field's editor action both hand a
 * nonempty code to a CodeCallback. switchState(STATE_COUNTING) disables the code button and starts
 * a countdown, which CountdownTask continues once a second through the shared Handler and
 * remainingSeconds until STATE_FINISHED re-enables the button.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.view.BaseView;
import com.elvano.sdk.platform.common.view.InputFieldView2;
import com.elvano.sdk.platform.common.view.XButton;

public class NewPhoneVerifyView extends BaseView {

	/**
	 * STATE_IDLE has no case in switchState, so switching to it changes nothing.
	 */
	public static final int STATE_IDLE = 1;
	public static final int STATE_COUNTING = 2;
	public static final int STATE_FINISHED = 3;

	private XButton confirmButton;
	
	TextView codeButton;
	
	InputFieldView2 phoneField;
	InputFieldView2 codeField;
	
	private final int maxCountdown = 59;
	/**
	 * Shared with CountdownTask, which shows and decrements it on each tick.
	 */
	int remainingSeconds;
	
	Runnable countdownTask;
	Handler handler;

	public NewPhoneVerifyView(Context context) {
		super(context, 5, "返回上一级", "rectveri", 8, "取消更换", "closechmb");
		remainingSeconds = maxCountdown;
		countdownTask = new CountdownTask(this);
		// new Handler() binds to the constructing thread's Looper, so countdown ticks run on that
		// thread.
		handler = new Handler();
	}

	private TextView createCodeButton(Context context) {
		TextView codeButton = new TextView(context);
		codeButton.setText("获取验证码");
		codeButton.setTextColor(0xfff5a623);
		codeButton.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				scaleSize(150), scaleSize(90));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		codeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				14.0F);
		int h = scaleSize(10);
		codeButton.setPadding(h, 0, h, 0);

		codeButton.setLayoutParams(params);

		return codeButton;
	}

	@Override
	public View createView(Context context, String... params) {
		setBackVisible(true);

		phoneField = new InputFieldView2(context, DisplayUtil.dpToPx(context, 24), 1);

		phoneField.addLabel(context, "+86  ");
		phoneField.addClearButton(context);
		phoneField.setEditMargins(DisplayUtil.dpToPx(context, 42), 0);

		phoneField.setHint("请输入新手机号码");
		phoneField.setInputType(InputType.TYPE_CLASS_NUMBER);

		codeField = new InputFieldView2(context, DisplayUtil.dpToPx(context, 12), 1);

		codeField.setHint("请输入验证码");
		codeField.setInputType(InputType.TYPE_CLASS_NUMBER);

		// setPhoneNextListener and switchState dereference codeButton, so they need createView to
		// have run first.
		codeButton = createCodeButton(context);
		codeField.addExtraView(codeButton);
		
		confirmButton = new XButton(context);
		confirmButton.setText("确定");

		LinearLayout finalLayout = new LinearLayout(context);
		finalLayout.setOrientation(LinearLayout.VERTICAL);
		finalLayout.addView(phoneField);
		finalLayout.addView(codeField);
		finalLayout.addView(confirmButton);

		return finalLayout;
	}
	
	/**
	 * remainingSeconds is set before the switch, so updateState(STATE_COUNTING, 30) shows "30s"
	 * and counts down from there; STATE_FINISHED overwrites it with maxCountdown.
	 */
	public void updateState(int state, int remainingSeconds) {
		this.remainingSeconds = remainingSeconds;
		switchState(state);
	}

	public void setCodeEditorListener(Activity activity, CodeCallback callback) {
		if (null != callback) {
			codeField.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
			codeField.getEditText().setOnEditorActionListener(
					new CodeEditorListener(this, callback));
		}
	}

	public void setPhoneNextListener(PhoneCallback callback) {
		if (null != callback) {
			codeButton.setOnClickListener(new PhoneNextListener(this, callback));
		}
	}
	
	public void setConfirmListener(CodeCallback callback) {
		if (null != callback) {
			confirmButton.setOnClickListener(new CodeConfirmListener(this, callback));
		}
	}

	public void switchState(int state) {
		switch (state) {
		case STATE_FINISHED:
			codeButton.setText("获取验证码");
			codeButton.setEnabled(true);
			remainingSeconds = maxCountdown;
			break;
		case STATE_COUNTING:
			// Only an enabled button starts a count, so a repeat call during a countdown posts no
			// second task.
			if (codeButton.isEnabled()) {
				codeButton.setEnabled(false);
				// The value is shown, then decremented, as in CountdownTask: 59 reads "59s", the
				// ticks show 58 down to 1, and the tick after "1s" finishes the count.
				String currentText = remainingSeconds-- + "s";
				codeButton.setText(currentText);
				handler.postDelayed(countdownTask, 1000);
			}
			break;
		default:
			break;
		}
	}

}
