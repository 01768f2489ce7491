/*
 * Builds the SMS-code screen: a message line, a code input with a send-code button inside it, a
 * next button and a no-SMS tip. setState(2) disables the send button and starts a countdown.
 * CountdownRunnable then decrements remainingSeconds each second through the shared handler. At
 * zero it calls setState(3), which restores the label and re-enables the button. createView must
 * run before the setters, since they use the views it creates.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.view.BaseView;
import com.elvano.sdk.platform.common.view.InputFieldView2;
import com.elvano.sdk.platform.common.view.XButton;

public class PhoneVerifyView extends BaseView {
    /**
     * setState switches on the literals 2 and 3, matching STEP_COUNTDOWN and STEP_RESET;
     * STEP_INPUT reaches the default case and changes nothing.
     */
    public static final int STEP_INPUT = 1;
    public static final int STEP_COUNTDOWN = 2;
    public static final int STEP_RESET = 3;
    /**
     * Seconds still to show; package-private so CountdownRunnable can read and decrement it.
     */
    int remainingSeconds;
    private TextView messageView;
    InputFieldView2 codeInput;
    TextView sendCodeButton;
    private XButton nextButton;
    private TextView noSmsTip;
    /**
     * Start value of each countdown. setState(2) shows 59s, the ticks show 58s down to 1s, and the
     * tick after 1s resets, so the button stays disabled about 59 seconds.
     */
    private final int countdownSeconds = 59;
    Handler handler;
    Runnable countdownTask;

    public PhoneVerifyView(Context context) {
        super(context, 8, "取消验证", "closeveri");
        this.remainingSeconds = this.countdownSeconds;
        this.countdownTask = new CountdownRunnable(this);
        // new Handler() binds to the constructing thread's Looper, so the view has to be built on
        // a thread that has one, normally the main thread.
        this.handler = new Handler();
    }

    private TextView createMessageView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(-10922410);
        textView.setTextSize(2, 12.0f);
        textView.setPadding(DisplayUtil.dpToPx(context, 24.0f), DisplayUtil.dpToPx(context, 20.0f), DisplayUtil.dpToPx(context, 24.0f), DisplayUtil.dpToPx(context, 13.0f));
        return textView;
    }

    private TextView createSendCodeView(Context context) {
        TextView textView = new TextView(context);
        textView.setText("获取验证码");
        textView.setTextColor(-678365);
        textView.setGravity(17);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(scaleSize(150), scaleSize(90));
        // Rule 11 is RelativeLayout.ALIGN_PARENT_RIGHT, which keeps the button at the right edge
        // of a RelativeLayout parent.
        layoutParams.addRule(11);
        textView.setTextSize(2, 10.0f);
        int padding = scaleSize(10);
        textView.setPadding(padding, 0, padding, 0);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    private TextView createNoSmsTip(Context context) {
        TextView textView = new TextView(context);
        textView.setText("无法获取短信");
        textView.setTextSize(2, 12.0f);
        textView.setTextColor(-6579301);
        textView.setBackgroundColor(0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2, 1.0f);
        layoutParams.topMargin = DisplayUtil.dpToPx(context, 31.0f);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(1);
        return textView;
    }

    @Override
    public View createView(Context context, String... strArr) {
        setCloseVisible(true);
        this.messageView = createMessageView(context);
        this.codeInput = new InputFieldView2(context, 0, 1);
        this.codeInput.setHint("请输入验证码");
        this.codeInput.setInputType(2);
        this.sendCodeButton = createSendCodeView(context);
        this.codeInput.addExtraView(this.sendCodeButton);
        this.nextButton = new XButton(context);
        this.nextButton.setText("下一步");
        LinearLayout linearLayout = new LinearLayout(context);
        this.noSmsTip = createNoSmsTip(context);
        linearLayout.setOrientation(1);
        linearLayout.addView(this.messageView);
        linearLayout.addView(this.codeInput);
        linearLayout.addView(this.nextButton);
        linearLayout.addView(this.noSmsTip);
        return linearLayout;
    }

    /**
     * Stores the count before applying the state, so setState(2) starts from it: (2, 30) shows 30s
     * first. If the button is already disabled, the state call does nothing, but the running
     * countdown continues from the new count.
     */
    public void setCountdownState(int i, int i2) {
        this.remainingSeconds = i2;
        setState(i);
    }

    public void setCodeSubmitListener(Activity activity, PhoneSubmitCallback phoneSubmitCallback) {
        if (phoneSubmitCallback != null) {
            // The DONE action lets the keyboard's action key submit through
            // VerifyEditorActionListener; a null callback leaves the field unchanged.
            codeInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
            codeInput.getEditText().setOnEditorActionListener(new VerifyEditorActionListener(this,phoneSubmitCallback));
        }
    }

    public void setSendCodeListener(View.OnClickListener onClickListener) {
        this.sendCodeButton.setOnClickListener(onClickListener);
    }

    public void setNextListener(PhoneSubmitCallback phoneSubmitCallback) {
        if (phoneSubmitCallback != null) {
            this.nextButton.setOnClickListener(new VerifyClickListener(this, phoneSubmitCallback));
        }
    }

    public void setNoSmsListener(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            this.noSmsTip.setOnClickListener(onClickListener);
        }
    }

    public void showBoundPhone(String str) {
        SpannableString spannableString = new SpannableString(String.format("验证已绑定的手机号：%1$s", new Object[]{str}));
        // The prefix before the number is ten characters, so the span runs from 10 to 10 plus the
        // number's length and colors only the number. str must be non-null, since its length is
        // read.
        spannableString.setSpan(new ForegroundColorSpan(-1220337), 10, str.length() + 10, 17);
        this.messageView.setText(spannableString);
    }

    public void setState(int i) {
        switch (i) {
            case 2:
                // Only an enabled button starts the countdown, so a second call during a countdown
                // cannot post a second chain of ticks.
                if (this.sendCodeButton.isEnabled()) {
                    this.sendCodeButton.setEnabled(false);
                    i = this.remainingSeconds;
                    this.remainingSeconds = i - 1;
                    this.sendCodeButton.setText(i + "s");
                    this.handler.postDelayed(this.countdownTask, 1000);
                    return;
                }
                return;
            case 3:
                this.sendCodeButton.setText("获取验证码");
                this.sendCodeButton.setEnabled(true);
                this.remainingSeconds = this.countdownSeconds;
                return;
            default:
                return;
        }
    }
}
