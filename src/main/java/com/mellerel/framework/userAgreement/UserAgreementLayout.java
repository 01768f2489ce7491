/*
 * Assembles the agreement panel: a light grey box with the web-view centre part and, at the
 * bottom, a button row whose left button reads reject and whose right button reads agree. The
 * centre part is built inside a try/catch, and if its construction throws, the exception is only
 * logged and the panel shows just the buttons. Callers attach click handling through the two
 * setters, which forward to SmallBtnLayout.
 */
package com.mellerel.framework.userAgreement;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;
import com.mellerel.framework.constant.view.SmallBtnLayout;
import com.elvano.bcore.base.BCoreLog;

/**
 * 布局
 */
public class UserAgreementLayout extends RelativeLayout {

    public UserAgreementCenterLayout mCenterLayout;
    private SmallBtnLayout mBtnLayout;

    public UserAgreementLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dip2px(context, 32));
        titleParams.addRule(ALIGN_PARENT_TOP);
        int margin02 = LayoutUtils.dip2px(context, 8);
        titleParams.setMargins(margin02, 0, margin02, 0);

        try {
        // Building the centre part creates a WebView, which can throw; mCenterLayout then stays
        // null and is skipped below.
        mCenterLayout = new UserAgreementCenterLayout(context);
        }catch (Exception e){
          BCoreLog.w("userAgreement webView crash");
        }
        // The centre part sits 32dp below the top and keeps 50dp clear at the bottom for the
        // buttons, with a fixed height of 211dp.
        LayoutParams centerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dip2px(context, 211));
        centerParams.topMargin = LayoutUtils.dip2px(context, 32);
        centerParams.bottomMargin = LayoutUtils.dip2px(context, 50);


        mBtnLayout = new SmallBtnLayout(context);
        mBtnLayout.setVisible(true, true);
        mBtnLayout.setLeftText("拒绝");
        mBtnLayout.setRightText("同意");
        LayoutParams btnParams = new LayoutParams(LayoutUtils.dip2px(context, 270), LayoutParams.WRAP_CONTENT);
        btnParams.addRule(ALIGN_PARENT_BOTTOM);
        btnParams.addRule(CENTER_HORIZONTAL);
        btnParams.topMargin = LayoutUtils.dip2px(context, 12);
        btnParams.bottomMargin = LayoutUtils.dip2px(context, 20);
        // The button row is added before the centre part, so the centre part draws over it
        // wherever the two overlap.
        addView(mBtnLayout, btnParams);
        if (null != mCenterLayout) {
            addView(mCenterLayout, centerParams);
        }
        setPadding(0, LayoutUtils.dip2px(context, 8), 0, 0);
        // The colour is ARGB with alpha ff, so the background is fully opaque.
        setBackgroundColor(0xfff5f5f5);
    }


    /**
     * mBtnLayout is always set in init, so both setters work any time after construction.
     */
    public void setOnLeftButtonListener(View.OnClickListener listener) {
        mBtnLayout.setLeftButtonListener(listener);
    }

    public void setOnRightButtonListener(View.OnClickListener listener) {
        mBtnLayout.setRightButtonListener(listener);
    }
}
