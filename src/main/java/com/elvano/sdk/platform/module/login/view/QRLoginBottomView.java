/*
 * Bottom half of the QR login screen: a login button above an other-account text, stacked in a
 * vertical LinearLayout inside this RelativeLayout. All constructors lead to the three-argument
 * one, which builds the layout at once, so both setters can be called right after construction.
 * The game config's orientation decides the placement: portrait centers the stack both ways, and
 * any other value centers it only horizontally, which leaves it at the top.
 */
package com.elvano.sdk.platform.module.login.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.shape.RoundDrawable;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.config.ConfigManager;

public class QRLoginBottomView extends RelativeLayout {
  private Context context;
  private Button loginButton;
  private TextView otherAccountButton;

  public QRLoginBottomView(Context context) {
    this(context, null);
  }

  public QRLoginBottomView(Context context, @Nullable AttributeSet attrs) {
    // Passes -1 as defStyleAttr on to the three-argument constructor.
    this(context, attrs, -1);
  }

  public QRLoginBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    buildLayout();
  }

  /**
   * Converts through DisplayUtil using the context saved in the constructor; buildLayout runs only
   * after that field is assigned.
   */
  private int dpToPx(int dp) {
    return DisplayUtil.dpToPx(context, dp);
  }

  private void buildLayout() {
    LinearLayout container = new LinearLayout(context);
    container.setOrientation(LinearLayout.VERTICAL);
    LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    // Read once at build time; a later change to the configured orientation does not move the
    // existing stack.
    if (ConfigManager.getInstance().getGameConfig().getOrientation()
        == Configuration.ORIENTATION_PORTRAIT) {
      containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    } else {
      containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    }
    container.setLayoutParams(containerParams);
    addView(container);

    // The order of these calls puts the login button above the other-account text.
    container.addView(createLoginButton());
    container.addView(createOtherAccountView());
  }

  private Button createLoginButton() {
    loginButton = new Button(context);
    // Fixed at 300 by 45 dp, converted to pixels for the current screen density.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(300), dpToPx(45));
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    loginButton.setLayoutParams(layoutParams);
    loginButton.setText("登录");
    RoundDrawable rd =
        new RoundDrawable(context, Color.WHITE, dpToPx(45), dpToPx(1), 0xffed610f);
    loginButton.setBackgroundDrawable(rd);
    loginButton.setTextColor(0xffed610f);
    int horizontalPadding = dpToPx(10);
    loginButton.setPadding(horizontalPadding, 0, horizontalPadding, 0);
    return loginButton;
  }

  private TextView createOtherAccountView() {
    otherAccountButton = new TextView(context);
    // A plain TextView does not take clicks by default, so it is marked clickable here;
    // setOnClickListener would also do this.
    otherAccountButton.setClickable(true);
    otherAccountButton.setText("其他账号登录");
    otherAccountButton.setTextColor(0xff565656);
    // 10dp of padding on every side enlarges the touch area around the text.
    otherAccountButton.setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    otherAccountButton.setLayoutParams(layoutParams);

    return otherAccountButton;
  }

  /**
   * Replaces any earlier listener; passing null removes it.
   */
  public void setLoginClickListener(View.OnClickListener listener) {
    loginButton.setOnClickListener(listener);
  }

  public void setOtherAccountClickListener(View.OnClickListener listener) {
    otherAccountButton.setOnClickListener(listener);
  }
}
