/*
 * Builds a real-name verification form and reports the user's input through an AuthCallback.
 * createView stacks a notice text, a name field, an EditableDropdownView that pairs an ID type
 * with its number, a submit button and an initially hidden switch-account link, and keeps them in
 * fields. The other public methods use those fields, so they must run after createView; most have
 * no null check. Submitting goes through SubmitClickListener on the button and LoginSubmitListener
 * on the code field's editor action. Both read nameInput and codeInput directly and pass name,
 * selected type and value to AuthCallback.onAuthResult.
 */
package com.elvano.sdk.platform.module.login.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.elvano.sdk.platform.module.login.LoginManager;

public class IdentityAuthView extends BaseView {

    /**
     * Package-private so ClearFocusListener, LoginSubmitListener and SubmitClickListener can read
     * it; it is assigned only in createView.
     */
    InputFieldView2 nameInput;
    /**
     * Supplies both the selected ID type and the typed value, and both submit listeners read it
     * the same way.
     */
    EditableDropdownView codeInput;

    private XButton submitButton;
    private TextView noticeText;
    private TextView switchAccountText;

    public IdentityAuthView(Context context) {
        super(context, LoginManager.getInstance().loginState, "关闭身份认证页", "closeidentity");
    }

    /**
     * Centers the switch-account text in a transparent RelativeLayout. The text starts GONE, and
     * only setSwitchAccountVisible shows it.
     */
    private RelativeLayout createSwitchAccountLayout(Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackgroundColor(0);

        switchAccountText = new TextView(context);
        switchAccountText.setText("切换账号");
        switchAccountText.setPadding(0, 0, 0, DisplayUtil.dpToPx(context, 20.0F));
        switchAccountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        switchAccountText.setTextColor(0xff9b9b9b);
        switchAccountText.setBackgroundColor(0);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        switchAccountText.setLayoutParams(params2);
        switchAccountText.setGravity(Gravity.CENTER_VERTICAL);
        switchAccountText.setVisibility(View.GONE);
        layout.addView(switchAccountText);

        return layout;
    }

    /**
     * Default notice above the name field; showMessage replaces its text.
     */
    private TextView createNoticeView(Context context) {

        TextView textview = new TextView(context);
        textview.setText("按国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》要求，网络游戏用户完成实名认证后方可充值，请进行实名认证并再次尝试充值。");
        textview.setTextColor(0xff595656);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textview.setPadding(DisplayUtil.dpToPx(context, 24.0F), DisplayUtil.dpToPx(context, 5.0F),
                            DisplayUtil.dpToPx(context, 24.0F), 0);
        textview.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

        return textview;
    }

    /**
     * The small integer ids are set by hand and link the RelativeLayout rules: notice 1, name 2
     * below 1, code input 3 below 2, submit 5 below 3, switch-account row 6 below 5. Each must
     * stay unique in this layout, and the ResourceType lint check is silenced because of them.
     */
    @SuppressLint ("ResourceType")
    @Override
    public View createView(Context context, String... args) {
        setBackVisible(false);
        scaleSize(86);

        // Content height starts at zero; showMessage later sets it from the height it receives.
        setContentHeight(0);

        noticeText = createNoticeView(context);
        noticeText.setId(1);

        nameInput = new InputFieldView2(context, DisplayUtil.dpToPx(context, 5.0F), 1);
        nameInput.addClearButton(context);
        nameInput.setHint("请输入姓名，如张三");
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params5.addRule(RelativeLayout.BELOW, noticeText.getId());
        nameInput.setLayoutParams(params5);
        nameInput.setId(2);

        RelativeLayout relativeLayout4 = createSwitchAccountLayout(context);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params4.addRule(RelativeLayout.BELOW, 5);
        params4.topMargin = DisplayUtil.dpToPx(context, 10.0F);
        relativeLayout4.setLayoutParams(params4);
        relativeLayout4.setId(6);

        submitButton = new XButton(context);
        submitButton.setText("提交认证");
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                , DisplayUtil.dpToPx(context, 40.0F));
        params2.setMargins(DisplayUtil.dpToPx(context, 24.0F), DisplayUtil.dpToPx(context, 14.0F), DisplayUtil.dpToPx(context, 24.0F), 0);
        params2.addRule(RelativeLayout.BELOW, 3);
        submitButton.setLayoutParams(params2);
        submitButton.setId(5);

        InputFieldView2 field = new InputFieldView2(context, DisplayUtil.dpToPx(context, 5.0F), 1);
        field.addClearButton(context);
        field.setHint("请输入姓名，如张三");
        field.setContainerWidth(DisplayUtil.dpToPx(context, 120.0F));

        codeInput = new EditableDropdownView(context, DisplayUtil.dpToPx(context, 5.0F),
                                             DisplayUtil.dpToPx(context, 40.0F));

        // The cast requires codeInput to already carry RelativeLayout.LayoutParams. The BELOW rule
        // is added to those params in place, without a setLayoutParams call.
        RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) codeInput.getLayoutParams();
        params6.addRule(RelativeLayout.BELOW, 2);
        codeInput.setId(3);

        // RelativeLayout resolves BELOW by id, so the order in which children are added does not
        // change the vertical stacking.
        RelativeLayout emailReminderLayout = new RelativeLayout(context);
        emailReminderLayout.addView(noticeText);
        emailReminderLayout.addView(nameInput);
        emailReminderLayout.addView(submitButton);
        emailReminderLayout.addView(relativeLayout4);
        emailReminderLayout.addView(codeInput);

        return emailReminderLayout;
    }

    /**
     * The name field gets NEXT and a ClearFocusListener, and the code field gets DONE and a
     * LoginSubmitListener that submits through the callback. A null callback binds nothing, and a
     * field is skipped if createView has not created it.
     */
    public void bindActions(Context context, final AuthCallback callback) {
        if (callback != null) {

            if (nameInput != null) {
                nameInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
                nameInput.getEditText().setOnEditorActionListener(new ClearFocusListener(this));
            }
            if (codeInput != null && codeInput.getInputText() != null) {
                codeInput.getInputText().setImeOptions(EditorInfo.IME_ACTION_DONE);
                codeInput.getInputText().setOnEditorActionListener(new LoginSubmitListener(this, callback));
            }

        }
    }

    /**
     * Enables or disables both text fields and the submit button together; the switch-account link
     * is left as it is.
     */
    public void setInputEnabled(boolean enabled) {
        nameInput.getEditText().setEnabled(enabled);
        codeInput.getInputText().setEnabled(enabled);
        submitButton.setEnabled(enabled);
    }

    public void setSwitchAccountListener(View.OnClickListener listener) {
        if (switchAccountText != null) {
            switchAccountText.setOnClickListener(listener);
        }
    }

    /**
     * Applies a HighlightSpan to the 17 characters that come before the final one. For a
     * 40-character reminder the span covers indices 22 to 38 and the last character keeps the
     * normal style. The reminder must be at least 18 characters, or the start index goes negative
     * and setSpan throws.
     */
    public void applyHighlight(TextView textView, String reminder) {
        SpannableString styledText = new SpannableString(reminder);
        styledText.setSpan(new HighlightSpan(this), reminder.length() - 18, reminder.length() - 1,
                           Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight color stops a press on the span from painting a selection
        // background.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(styledText);
    }

    /**
     * The callback is not checked for null; SubmitClickListener calls it on every click.
     */
    public void setSubmitCallback(final AuthCallback callback) {
        submitButton.setOnClickListener(new SubmitClickListener(this, callback));
    }

    public void showMessage(String message, int height) {
        showMessage(message, height, false);
    }

    /**
     * With enableHighlight the message goes through applyHighlight, so it must meet that method's
     * length rule. The content height is set from scaleSize(height) even when noticeText does not
     * exist yet.
     */
    public void showMessage(String message, int height, boolean enableHighlight) {
        if (noticeText != null) {
            if (enableHighlight) {
                applyHighlight(noticeText, message);
            } else {
                noticeText.setText(message);
            }
        }
        setContentHeight(scaleSize(height));
    }

    public void setInputHints(String[] types) {
        codeInput.setOptions(types);
    }

    public void setSwitchAccountVisible(boolean visible) {
        switchAccountText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
