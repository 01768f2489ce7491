/*
 * Shows a QueueLayout as a dialog. onCreate centres the layout at 278×170dp in a transparent
 * window that fills the screen. shows() starts a countdown of 4 to 18 seconds, which feeds
 * refreshQueue every second and dismisses the dialog when it finishes. The layout is built in the
 * constructor, so it exists before onCreate and before any tick.
 */
package com.mellerel.framework.queue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.widget.RelativeLayout;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;

import java.util.Random;

/**
 * ================================================
 * =========== 排队界面
 * ================================================
 */
public class QueueUtil extends AlertDialog {

    private Context mContext;
    /**
     * 本对话框
     */
    private QueueUtil mDialog;
    QueueLayout mLayout;
    private CountDownTimer mTimer;
    public QueueUtil(Activity activity) {
        super(activity);
        init(activity);
    }

    private void init(Activity activity){
        this.mContext = activity;
        this.mDialog = this;
        mLayout = new QueueLayout(mContext);
    }

    /**
     * 消失
     */
    public void dissmiss() {
        try {
            if ((mContext instanceof Activity)
                    && !((Activity) mContext).isFinishing() && mDialog != null
                    && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before super.onCreate and setContentView, because a window feature cannot
        // be requested once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutUtils.dip2px(mContext, 278),
                LayoutUtils.dip2px(mContext, 170));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // These params replace the ones QueueLayout set on itself.
        relativeLayout.addView(mLayout, layoutParams);
        this.setContentView(relativeLayout);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // -1 is MATCH_PARENT, applied to both width and height.
            getWindow().setLayout(-1, -1);
        }
    }

    public void shows() {
        // mDialog is this after init, so only isShowing matters here. A dialog that is already
        // showing keeps its running timer, and show() below runs in either case.
        if (mDialog == null || !mDialog.isShowing()) {
        	int time = new Random().nextInt(15) + 4;
        	// The old timer is cancelled first, so two countdowns cannot both tick and dismiss.
        	if (mTimer != null) {
        		mTimer.cancel();
        	}
        	mTimer = new CountDownTimer(time * 1000, 1000) {
	            @Override
	            public void onTick(long l) {
	                // l / 1000 + 1 is added as a number before "s " is joined, so 4,999 ms left
	                // reads "5s ".
	                String infoText = l / 1000 + 1 + "s ";
	                mLayout.refreshQueue(infoText);
	            }
	
	            @Override
	            public void onFinish() {
	                dissmiss();
	            }
            }.start();
        }
        mDialog.show();
    }
}
