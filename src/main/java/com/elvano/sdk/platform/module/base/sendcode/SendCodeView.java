/*
 * Builds the code entry screen and runs the resend countdown. The screen is a vertical stack: a
 * title, a row with the formatted mobile number and the resend button, a CaptchaView input and a
 * tappable tip line. updateState switches the resend button between two states. In counting it is
 * disabled, and a CountdownTask posted on the view's Handler ticks once a second; in resend it is
 * enabled and the count resets to 59. The task reads and decrements countdown directly, and
 * pending ticks are removed when the view leaves its window.
 */
package com.elvano.sdk.platform.module.base.sendcode;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.shape.RoundDrawable;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.view.BaseView;

public class SendCodeView extends BaseView {

    private LinearLayout resendRow;
    private CaptchaView keyboard;
    private TextView mobileView;
    TextView resendView;
    private TextView titleView;
    private TextView tipView;
    /**
     * Start value after a reset: a first send shows 59, while a resumed one starts from the value
     * given to updateCountdown.
     */
    private final int maxCountdown = 59;
    int countdown = maxCountdown;
    public static final int STATE_IDLE = 1;
    public static final int STATE_COUNTING = 2;
    public static final int STATE_RESEND = 3;
    /**
     * Created in the constructor on the constructing thread's Looper, so the countdown ticks run
     * on that thread.
     */
    Handler handler;
    /**
     * A single instance is reused for every tick, which lets removeCallbacks cancel it.
     */
    Runnable countdownTask = new CountdownTask(this);

    public SendCodeView(Activity activity) {
        super(activity);
        handler = new Handler();
    }

    public SendCodeView(Activity activity, int iconRes, String tip, String tipHint, int btnBg, String btnText, String btnTextColor) {
        super(activity, iconRes, tip, tipHint, btnBg, btnText, btnTextColor);
        handler = new Handler();
    }

    private TextView createTitleView(Context context) {
        TextView title = new TextView(context);
        title.setTextColor(0xff595656);
        // Sizes go through dp() and are set in pixels, except the tip line, which uses 12sp.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(30));
        title.setText("请输入验证码");
        title.setGravity(Gravity.CENTER);
        // Weight 1 on the title, input row and tip line lets them share leftover height in the
        // vertical stack.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        title.setLayoutParams(lp);
        return title;
    }

    private LinearLayout createInputRow(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        linearLayout.setLayoutParams(lp);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        mobileView = new TextView(context);
        mobileView.setTextColor(0xffcdccce);
        mobileView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(26));
        mobileView.setPadding(0, 0, dp(20), 0);
        mobileView.setGravity(Gravity.RIGHT);
        LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mobileView.setLayoutParams(tvlp);

        resendView = new TextView(context);
        resendView.setTextColor(0xffcdccce);
        resendView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(26));
        resendView.setSingleLine();
        resendView.setGravity(Gravity.CENTER);
        resendView.setText("重新发送");
        resendView.setTypeface(Typeface.DEFAULT_BOLD);
        resendView.setBackgroundDrawable(new RoundDrawable(context, 0, dp(8), dp(1)));
        // Fixed width and height keep the button's size the same while its text switches between
        // the countdown and the resend label.
        LinearLayout.LayoutParams tvlp2 = new LinearLayout.LayoutParams(dp(150), dp(40));
        resendView.setLayoutParams(tvlp2);

        linearLayout.addView(mobileView);
        linearLayout.addView(resendView);
        return linearLayout;
    }

    private TextView createTimerView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(0xffcdccce);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        textView.setLayoutParams(lp);
        return textView;
    }

    public int getCountdown() {
        return countdown;
    }

    @Override
    public View createView(Context context, String... arg1) {
        titleView = createTitleView(context);
        resendRow = createInputRow(context);
        // The cast requires the context passed to createView to be an Activity.
        keyboard = new CaptchaView((Activity) context, dp(20));
        tipView = createTimerView(context);

        LinearLayout linearLayout = new LinearLayout(context);

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(titleView);
        linearLayout.addView(resendRow);
        linearLayout.addView(keyboard);
        linearLayout.addView(tipView);
        return linearLayout;
    }

    /**
     * STATE_IDLE
     * STATE_COUNTING 仅当resendView可用时才激活定时器
     * STATE_RESEND
     */
    public void updateCountdown(int state, int countdown) {
        // Set first so the counting state shows this value, e.g. 40 shows 40 and the next tick
        // shows 39.
        this.countdown = countdown;
        updateState(state);
    }

    public void adjustForKeyboard(Activity context, Rect r) {
        //竖着的时候直接忽略
        if (Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation) {
            if (r != null) {
                int screenHeight = DisplayUtil.getScreenHeight(context);
                // Hides rows when more than a third of the screen height lies outside the visible
                // frame, e.g. screen 1080 with visible height 600 leaves 480, above 360, so the
                // title and resend row are hidden.
                if (screenHeight - (r.bottom - r.top) > screenHeight / 3) {
                    //显示键盘
                    if (titleView != null) {
                        titleView.setVisibility(GONE);
                    }
                    if (resendRow != null) {
                        resendRow.setVisibility(GONE);
                    }
                } else {
                    if (titleView != null) {
                        titleView.setVisibility(VISIBLE);
                    }
                    if (resendRow != null) {
                        resendRow.setVisibility(VISIBLE);
                    }
                }
            }
        }
    }

    public void handleKeyEvent(KeyEvent event) {
        keyboard.handleKeyEvent(event);
    }

    public void setTipClickListener(android.view.View.OnClickListener listener) {
        tipView.setOnClickListener(listener);
    }


    public void setInputListener(CodeCompleteListener listener) {
        keyboard.setCodeListener(listener);
    }

    public void setTipText(CharSequence cs) {
        tipView.setText(cs);
    }

    public void setResendClickListener(OnClickListener l) {
        resendView.setOnClickListener(l);
    }

    public void setMobileText(String s) {
        // Only 11-character strings are grouped 3-4-4; inserting at 7 before 3 keeps the second
        // index valid, e.g. ABCDEFGHIJK becomes ABC DEFG HIJK.
        if (s != null && s.length() == 11) {//处理中国手机号码
            StringBuffer sb = new StringBuffer(s);
            sb.insert(7, " ");
            sb.insert(3, " ");
            s = sb.toString();
        }
        mobileView.setText(s);
    }

    public void updateState(int state) {
        switch (state) {
            case STATE_COUNTING:
                // Only an enabled button starts counting, so a second COUNTING call while a count
                // runs posts no extra tick.
                if (resendView.isEnabled()) {
                    resendView.setEnabled(false);
                    // Shows the current value and then decrements it, the same way CountdownTask
                    // does.
                    resendView.setText(countdown-- + "秒后重发");
                    handler.postDelayed(countdownTask, 1000);
                }
                break;
            case STATE_RESEND:
                resendView.setText("重新发送");
                resendView.setEnabled(true);
                // Reset so the next counting run starts from 59 unless updateCountdown sets
                // another value.
                countdown = maxCountdown;
                break;
            case STATE_IDLE:
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending tick so it does not touch the view after it is detached.
        handler.removeCallbacks(countdownTask);
    }
}
