/*
 * Top half of the QR login screen: a logo above a title, stacked in a vertical LinearLayout
 * centered in this RelativeLayout. The constructors chain to the three-argument one, which builds
 * everything immediately. The logo is loaded from an asset path with half the screen width as the
 * target width. The title puts the app name into a fixed confirmation text.
 */
package com.elvano.sdk.platform.module.login.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.AppUtil;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;

import java.io.IOException;

public class QRLoginTopView extends RelativeLayout {
  private Context context;
  private ImageView logoView;
  private TextView titleView;

  public QRLoginTopView(Context context) {
    this(context, null);
  }

  public QRLoginTopView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public QRLoginTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    buildLayout();
  }

  private void buildLayout() {
    LinearLayout container = new LinearLayout(context);
    container.setOrientation(LinearLayout.VERTICAL);
    LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    container.setLayoutParams(containerParams);
    addView(container);

    container.addView(createLogoView());
    container.addView(createTitleView());
  }

  private ImageView createLogoView() {
    logoView = new ImageView(context);
    LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    logoParams.gravity = Gravity.CENTER_HORIZONTAL;

    try {
      // Passes half the screen width, for example 540 px on a 1080 px wide screen, so the logo
      // size follows the screen width rather than the density.
      logoView.setImageDrawable(DrawableUtils.loadScaledDrawableByWidth(context, "yzsdk_icon/title_logo", DisplayUtil.getScreenWidth(getContext()) / 2));
    } catch (IOException e) {
      e.printStackTrace();
    }

    logoView.setLayoutParams(logoParams);
    return logoView;
  }

  private TextView createTitleView() {
    titleView = new TextView(context);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // 10dp gap between the logo and the title.
    layoutParams.topMargin = DisplayUtil.dpToPx(context, 10f);
    titleView.setLayoutParams(layoutParams);
    titleView.setTextColor(0xff565656);
    // Set after setLayoutParams, but on the same params object the view holds, so the centering
    // still applies.
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    // The app name is read once here, at build time.
    titleView.setText(String.format("《%s》桌面版登录确认", AppUtil.getAppName(context)));
    return titleView;
  }
}
