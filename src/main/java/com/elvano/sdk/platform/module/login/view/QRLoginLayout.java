/*
 * Full QR login screen: a white vertical LinearLayout split between a QRLoginTopView and a
 * QRLoginBottomView. Both children get height 0 and weight 1, so each takes half of the height; on
 * an 800 px tall layout, each gets 400 px. Both setters forward to the bottom view, which exists
 * from construction on.
 */
package com.elvano.sdk.platform.module.login.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class QRLoginLayout extends LinearLayout {
  private QRLoginTopView topView;
  private QRLoginBottomView bottomView;
  private Context context;

  public QRLoginLayout(Context context) {
    this(context, null);
  }

  public QRLoginLayout(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public QRLoginLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    buildLayout();
  }

  private void buildLayout() {
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    setBackgroundColor(Color.WHITE);
    setOrientation(LinearLayout.VERTICAL);
    addView(createTopView());
    addView(createBottomView());
  }

  private QRLoginTopView createTopView() {
    topView = new QRLoginTopView(context);
    LayoutParams layoutParams =
        new LayoutParams(LayoutParams.WRAP_CONTENT, 0);
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    topView.setLayoutParams(layoutParams);
    // Set after setLayoutParams, but on the same params object the view holds, so the weight still
    // applies when the layout is measured.
    layoutParams.weight = 1.0f;
    return topView;
  }

  private QRLoginBottomView createBottomView() {
    bottomView = new QRLoginBottomView(context);
    LayoutParams layoutParams =
        new LayoutParams(LayoutParams.WRAP_CONTENT, 0);
    bottomView.setLayoutParams(layoutParams);
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    layoutParams.weight = 1.0f;
    return bottomView;
  }

  public void setLoginClickListener(View.OnClickListener listener) {
    bottomView.setLoginClickListener(listener);
  }

  public void setOtherAccountClickListener(View.OnClickListener listener) {
    bottomView.setOtherAccountClickListener(listener);
  }
}
