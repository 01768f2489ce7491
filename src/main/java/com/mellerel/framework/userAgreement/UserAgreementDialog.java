/*
 * Shows the agreement panel in a full-screen, transparent, title-less dialog and turns its two
 * buttons into a login decision. The constructor builds the UserAgreementLayout at once. onCreate
 * centres that layout at 330x310dp, sets up the window, fetches the PlatformCallback and wires the
 * buttons, so clicks only work after the dialog has been created. The left button stores "isRead"
 * as false and reports a cancelled login with code -10105. The right button stores true, then asks
 * PlatformHandler to check status and log in. Both buttons then close the dialog through myDimiss.
 */
package com.mellerel.framework.userAgreement;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.mellerel.bcore.platform.PlatformCallback;
import com.mellerel.bcore.platform.PlatformHandler;
import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;
import com.mellerel.framework.constant.PreferenceTools;

/**
 * 云平台协议弹框
 */
public class UserAgreementDialog extends AlertDialog {
    Activity mContext;
    /**
     * Assigned in onCreate; the left button's listener calls it, so a click relies on onCreate
     * having run.
     */
    PlatformCallback callback;
    private UserAgreementLayout mLayout;


    public UserAgreementDialog(Activity context) {
        super(context);
        // myDimiss reads this owner back to decide whether dismissing is still appropriate.
        setOwnerActivity(context);
        init(context);
    }

    private void init(Activity context) {
        mContext = context;
        mLayout = new UserAgreementLayout(mContext);
    }

    /**
     * Dismisses only while the dialog is showing and its owner activity exists and is not
     * finishing, so the window of an activity that is going away is left untouched.
     */
    final void myDimiss() {
        if (isShowing()) {
            Activity activity = getOwnerActivity();
            if (activity != null && !activity.isFinishing()) {
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, which is why it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        super.onCreate(savedInstanceState);
        RelativeLayout mRelativeLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutUtils.dip2px(mContext,330),LayoutUtils.dip2px(mContext,310));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRelativeLayout.addView(mLayout,params);
        setContentView(mRelativeLayout);
        if (getWindow() != null) {
            // A colour value of 0 is fully transparent, and together with the full-screen size
            // below it leaves only the centred panel visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));//设置dialog背景透明
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//dialog铺满屏幕
        }
        callback = PlatformCallback.getInstance();
        mLayout.setOnLeftButtonListener(mAllAgreeListener);
        mLayout.setOnRightButtonListener(mStartListener);

    }




    private View.OnClickListener mAllAgreeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The flag is stored before the callback fires, so a later reader already sees that
            // the terms were refused.
            PreferenceTools.saveBoolean(mContext,"isRead",false);
            callback.loginResult("login cancel", -10105);
            myDimiss();
        }
    };

    private View.OnClickListener mStartListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The flag is saved as true before the platform calls, so the login flow can already
            // see that the terms were accepted.
            PreferenceTools.saveBoolean(mContext,"isRead",true);
            PlatformHandler.getInstance().checkPAStatus(null);
            PlatformHandler.getInstance().loginReal(null);//登录
            myDimiss();
        }
    };
}
