/*
 * Builds the account-and-password login form as one vertical LinearLayout and checks its input
 * before submission. Every widget field is created in createView, and the setters call methods on
 * those fields directly, so createView must run before any setter. validateInput runs its checks
 * in a fixed order and shows a toast and reports an event for the first failure only. The
 * listeners attached to the keyboard actions and the login button are given this view and can
 * reach its package-private fields. Callers steer the form through setters for the tip, captcha
 * visibility, loading state and action buttons.
 */
package com.elvano.sdk.platform.module.login.view;

import android.content.Context;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.view.AccountActionView;
import com.elvano.sdk.platform.common.view.BaseView;
import com.elvano.sdk.platform.common.view.CaptchaView;
import com.elvano.sdk.platform.common.view.InputFieldView2;
import com.elvano.sdk.platform.common.view.XButton;

public class AccountLoginView extends BaseView {
  InputFieldView2 accountInput;
  InputFieldView2 passwordInput;
  /**
   * Shown in place of the account field by setTipShown; its text comes from showWillLoginTip.
   */
  private TextView tipView;
  /**
   * Package-private and set through setCallback, so listeners in this package that are given the
   * view can reach it.
   */
  LoginCallback callback;
  private XButton loginButton;
  /**
   * Holds the CaptchaView, built with numeric input; setCaptchaVisible and toggleAccountHistory
   * act on it.
   */
  CaptchaView accountHistoryPopup;
  private AccountActionView actionButtons;

  public AccountLoginView(Context context) {
    super(context);
  }

  private TextView createTipView(Context context) {
    TextView textView = new TextView(context);
    textView.setTextColor(0xff595656);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    textView.setPadding(DisplayUtil.dpToPx(context, 24f), 0, 0, 0);
    textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT));
    return textView;
  }

  /**
   * Checks the account, then the password, and returns false at the first failure. Each failure
   * shows one short toast and reports one event carrying the same message. The account must be
   * non-empty and at least 5 characters. The password must be non-empty, at least 6 characters,
   * and pass DeviceUtils.containsInvalidChars. For example, the account "abcd" fails the length
   * check and the password is never read.
   */
  final boolean validateInput() {
    String account = accountInput.getText();
    if (TextUtils.isEmpty(account)) {
      ToastUtils.showShortToast(getContext(), "账号不能为空");
      // Both account failures use the same event name and category and differ only in the message.
      ReportUtils.reportEventWithCode(
          getContext(),
          "YZSDK_AccountFailed",
          "账号不合法",
          0,
          "账号不能为空",
          3
      );
      return false;
    } else if (account.length() < 5) {
      ToastUtils.showShortToast(getContext(), "账号长度不能小于5位");
      ReportUtils.reportEventWithCode(
          getContext(),
          "YZSDK_AccountFailed",
          "账号不合法",
          0,
          "账号长度不能小于5位",
          3
      );
      return false;
    }
    String password = passwordInput.getText();
    if (TextUtils.isEmpty(password)) {
      ToastUtils.showShortToast(getContext(), "密码不能为空");
      ReportUtils.reportEventWithCode(
          getContext(),
          "YZSDK_PasswordFailed",
          "密码不合法",
          0,
          "密码不能为空",
          3
      );
      return false;
    } else if (password.length() < 6) {
      ToastUtils.showShortToast(getContext(), "密码长度不能小于6位");
      ReportUtils.reportEventWithCode(
          getContext(),
          "YZSDK_PasswordFailed",
          "密码不合法",
          0,
          "密码长度不能小于6位",
          3
      );
      return false;
    } else if (DeviceUtils.containsInvalidChars(password)) {
      ToastUtils.showShortToast(getContext(), "密码不能包含空格键、双引号、单引号");
      ReportUtils.reportEventWithCode(
          getContext(),
          "YZSDK_PasswordFailed",
          "密码不合法",
          0,
          "密码不能包含空格键、双引号、单引号",
          3
      );
      return false;
    }

    return true;
  }

  /**
   * Builds all widgets and wires keyboard navigation: the account and password fields use IME
   * action NEXT, and the captcha uses DONE. Each gets its own listener, which is given this view.
   * The order of the addView calls sets the top-to-bottom order on screen.
   */
  @Override
  public View createView(Context context, String... args) {
    setBackVisible(true);
    accountInput = new InputFieldView2(context, DisplayUtil.dpToPx(context, 14f), 1);
    tipView = createTipView(context);
    // Replaces the left-only padding set in createTipView, keeping 24dp on the left and adding
    // 24dp on top.
    tipView.setPadding(DisplayUtil.dpToPx(context, 24f), DisplayUtil.dpToPx(context, 24f), 0, 0);
    // Hidden until setTipShown(true) swaps it in for the account field.
    tipView.setVisibility(View.GONE);

    accountInput.addClearButton(context);
    accountInput.setHint("请输入星云账号");
    accountInput.setLowerCase(true);
    passwordInput = new InputFieldView2(context, DisplayUtil.dpToPx(context, 10f), 1);
    passwordInput.setHint("请输入密码");
    passwordInput.setPasswordMode(true);
    passwordInput.addClearButton(context);
    accountHistoryPopup = new CaptchaView(context);
    accountHistoryPopup.setInputType(InputType.TYPE_CLASS_NUMBER);
    loginButton = new XButton(context);
    loginButton.setText("登录");
    loginButton.setOnClickListener(new FormSubmitClickListener(this));
    accountInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
    accountInput.getEditText().setOnEditorActionListener(new FocusNextEditorActionListener(this));
    passwordInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
    passwordInput.getEditText().setOnEditorActionListener(new ImeActionListener(this, context));
    accountHistoryPopup.getInputEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
    accountHistoryPopup.getInputEditText().setOnEditorActionListener(new SubmitEditorActionListener(this));
    LinearLayout linearLayout = new LinearLayout(context);
    actionButtons = new AccountActionView(context);
    actionButtons.setPadding(0, DisplayUtil.dpToPx(context, 12f), 0, 0);
    linearLayout.setOrientation(LinearLayout.VERTICAL);

    linearLayout.addView(accountInput);
    linearLayout.addView(tipView);
    linearLayout.addView(passwordInput);
    linearLayout.addView(accountHistoryPopup);
    linearLayout.addView(loginButton);
    linearLayout.addView(actionButtons);
    return linearLayout;
  }

  public String getAccount() {
    return accountInput.getText();
  }

  public void setOtherAccountClickListener(View.OnClickListener listener) {
    actionButtons.setOtherAccountClickListener(listener);
  }

  public void setCallback(LoginCallback callback) {
    this.callback = callback;
  }

  /**
   * Exactly one of the account field and the tip is visible afterwards. Passing null throws
   * NullPointerException when the Boolean is unboxed.
   */
  public void setTipShown(Boolean shown) {
    if (shown) {
      accountInput.setVisibility(View.GONE);
      tipView.setVisibility(View.VISIBLE);
    } else {
      accountInput.setVisibility(View.VISIBLE);
      tipView.setVisibility(View.GONE);
    }
  }

  public void setLoginClickListener(View.OnClickListener listener) {
    actionButtons.setLoginClickListener(listener);
  }

  /**
   * Colors only the account part of the text. The fixed prefix is five characters long, so the
   * span starts at index 5. With the account "abc12" the text is 10 characters long and indices 5
   * to 10 get the color. The tip stays hidden until setTipShown(true).
   */
  public void showWillLoginTip(String account) {
    String text = String.format("即将登录：%1$s", account);
    SpannableString spannableString = new SpannableString(text);
    spannableString.setSpan(
        new ForegroundColorSpan(0xffed610f),
        5,
        text.length(),
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    );
    tipView.setText(spannableString);
  }

  public void setAccount(String account) {
    accountInput.setText(account);
  }

  public void setCaptchaVisible(boolean visible) {
    // GONE rather than INVISIBLE, so a hidden captcha takes no space and the login button moves
    // up.
    accountHistoryPopup.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /**
   * While loading the login button takes no clicks.
   */
  public void setLoading(boolean loading) {
    loginButton.setEnabled(!loading);
  }

  public void setButtonsEnabled(boolean enabled) {
    actionButtons.setButtonsEnabled(enabled);
  }

  /**
   * Shows the captcha with the given text when it is not on screen; otherwise it refreshes the
   * captcha and ignores the text. isShown is false when this view or any ancestor is not visible,
   * so a hidden parent also leads to showCaptcha.
   */
  public void toggleAccountHistory(String text) {
    final boolean showing = accountHistoryPopup.isShown();
    if (showing) {
      accountHistoryPopup.refreshCaptcha();
    } else {
      accountHistoryPopup.showCaptcha(text);
    }
  }
}
