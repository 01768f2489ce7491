/*
 * Card shown while a login waits in a queue. It has a header text, a row with a spinning icon, a
 * message text and a fixed suffix, and one encouragement line picked at random. Everything is
 * built and the rotation started in the constructor. Callers update the message through setMessage
 * and stop the spin with stopAnimation. The card is 278 dp wide and as tall as its parent.
 */
package com.elvano.sdk.platform.module.login.view;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.shape.RoundDrawable;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;

import java.util.Random;

/**
 * 登陆排队提示View
 */
public class QueueLoadingView extends LinearLayout {
  private ImageView loadingIcon;
  private TextView tipText;
  /**
   * Four messages; buildLayout draws an index with a fixed bound of 4, not tips.length.
   */
  private String[] tips = {
      "当前游戏拥挤，正在为你加速>.<",
      "游戏火爆，同一时间登录玩家过多，正在为你加速 ^^～",
      "前方拥挤，正在为你切换最优路线^^",
      "程序猿小哥正在选择最优路线，请耐心等待·-·",
  };

  public QueueLoadingView(Context context) {
    super(context);
    buildLayout(context);
  }

  private RotateAnimation createRotateAnimation() {
    // A full turn about the icon's own center, given as 0.5 of its width and height.
    RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f,
        RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

    rotateAnimation.setInterpolator(new LinearInterpolator());
    // One turn per 1000 ms at constant speed, repeated without end until stopAnimation clears it.
    rotateAnimation.setDuration(1000);
    rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
    return rotateAnimation;
  }

  /**
   * 创建布局
   */
  private void buildLayout(Context context) {
    RotateAnimation rotateAnimation = createRotateAnimation();
    loadingIcon = createLoadingIcon(context);
    tipText = createCountdownText(context);
    LinearLayout linearLayout = new LinearLayout(context);
    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    layoutParams.topMargin = DisplayUtil.dpToPx(context, 30f);
    layoutParams.bottomMargin = DisplayUtil.dpToPx(context, 12f);
    linearLayout.setLayoutParams(layoutParams);
    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
    linearLayout.setGravity(Gravity.CENTER);
    linearLayout.addView(loadingIcon);
    // 8dp of left padding separates the message text from the icon.
    tipText.setPadding(DisplayUtil.dpToPx(context, 8f), 0, 0, 0);
    linearLayout.addView(tipText);
    TextView tv2 = createLabel(context);
    tv2.setTextColor(0xff666666);
    tv2.setText("后可继续登录");
    linearLayout.addView(tv2);
    TextView tv3 = createLabel(context);
    tv3.setTextSize(13);
    // nextInt(4) yields 0 to 3, which matches the four entries of tips; the bound and the array
    // length have to agree, or the lookup throws.
    int random=new Random().nextInt(4);
    tv3.setText(tips[random]);
    LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    p.leftMargin = DisplayUtil.dpToPx(context, 30f);
    p.rightMargin = DisplayUtil.dpToPx(context, 30f);
    tv3.setLayoutParams(p);
    tv3.setGravity(Gravity.CENTER);

    // The order of the addView calls gives the header, then the row, then the encouragement line
    // from top to bottom.
    addView(createWaitHint(context));
    addView(linearLayout);
    addView(tv3);
    setBackgroundDrawable(new RoundDrawable(context, 0xfff4f6f8, DisplayUtil.dpToPx(context, 2f)));
    setOrientation(VERTICAL);
    setLayoutParams(new LayoutParams(DisplayUtil.dpToPx(context, 278f), LayoutParams.MATCH_PARENT));
    // Started last, once the icon is in the hierarchy; it keeps running until stopAnimation.
    loadingIcon.startAnimation(rotateAnimation);
  }

  private TextView createWaitHint(Context context) {
    TextView textView = new TextView(context);
    textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(context, 44.0f)));
    textView.setGravity(Gravity.CENTER);
    textView.setTextColor(0xffffffff);
    // Radii given as eight values; only the first four are non-zero.
    float[] radius = {
        DisplayUtil.dpToPx(context, 2f),
        DisplayUtil.dpToPx(context, 2f),
        DisplayUtil.dpToPx(context, 2f),
        DisplayUtil.dpToPx(context, 2f),
        0f,
        0f,
        0f,
        0f};
    textView.setBackgroundDrawable(new RoundDrawable(0xfff5a623, radius));
    textView.setText("稍等片刻~");
    return textView;
  }

  private ImageView createLoadingIcon(Context context) {
    ImageView loadingIcon = new ImageView(context);
    loadingIcon.setLayoutParams(new LayoutParams(DisplayUtil.dpToPx(context, 20.0f),
        DisplayUtil.dpToPx(context, 20.0f)));
    loadingIcon.setImageDrawable(
        DrawableUtils.loadDrawableFromAssets(context, "yzsdk_icon/ic_queue_loading"));
    return loadingIcon;
  }

  private TextView createCountdownText(Context context) {
    TextView textView = new TextView(context);
    textView.setTextColor(0xfff5a623);
    return textView;
  }

  /**
   * Creates a plain label in a shared text color; buildLayout uses it for the suffix and for the
   * encouragement line.
   */
  public TextView createLabel(Context context) {
    TextView textView = new TextView(context);
    textView.setTextColor(0xff4a4a4a);
    return textView;
  }

  /**
   * Stops the endless rotation started in buildLayout; calling it again has no further effect.
   */
  public void stopAnimation() {
    if (loadingIcon != null) {
      loadingIcon.clearAnimation();
    }
  }

  /**
   * Sets the text shown just before the fixed suffix in the middle row.
   */
  public void setMessage(String s) {
    if (tipText != null) {
      tipText.setText(s);
    }
  }
}
