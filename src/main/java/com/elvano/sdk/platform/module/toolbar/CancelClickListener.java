/*
 * Closes the hint screen when its cancel button is clicked, but only if the view sits in an
 * Activity. It then reports the event and, on Android O and later, removes the floating view and
 * its stored context.
 */
package com.elvano.sdk.platform.module.toolbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.elvano.sdk.platform.common.util.EventReporter;

class CancelClickListener implements View.OnClickListener {
    final HideNoticeView owner;

    CancelClickListener(HideNoticeView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // 只有在Activity中才允许finish
        if (owner.getContext() instanceof Activity) {
            ((Activity) owner.getContext()).finish();
            // The event is reported with the application context, not with the Activity that is
            // finishing.
            EventReporter.reportHideFloatWindow(owner.getContext().getApplicationContext(),"点击取消隐藏","cancel");
            //关闭浮标
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                FloatManager.getInstance().removeFloatViewAndContext();
            }

        }
    }
}
