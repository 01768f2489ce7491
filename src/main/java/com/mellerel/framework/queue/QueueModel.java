/*
 * Turns an activity into a waiting screen. Its window is sized to 278×170dp and its content is set
 * to a QueueLayout. A countdown of 5 to 19 seconds writes the remaining whole seconds into the
 * layout every second and finishes the activity when it reaches zero.
 */
package com.mellerel.framework.queue;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;

import java.util.Random;

public class QueueModel {
    QueueLayout mLayout;
    public QueueModel(final Activity activity, Intent intent) {
        mLayout = new QueueLayout(activity);
        setActivitySize(activity);
        activity.setContentView(mLayout);

            int time = new Random().nextInt(15) + 5;
            new CountDownTimer(time * 1000, 1000) {
	            @Override
	            public void onTick(long l) {
	                // Integer division truncates, so 4,999 ms left shows "4s".
	                String infoText = l / 1000 + "s";
	                mLayout.refreshQueue(infoText);
	            }
	
	            @Override
	            public void onFinish() {
	                activity.finish();
	            }
            }.start();
    }

    private void setActivitySize(Activity activity){
        Window window = activity.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();

        attrs.width = LayoutUtils.dip2px(activity, 278);
        attrs.height = LayoutUtils.dip2px(activity, 170);


        window.setAttributes(attrs);
    }
}
