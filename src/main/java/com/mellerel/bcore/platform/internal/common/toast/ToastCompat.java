package com.mellerel.bcore.platform.internal.common.toast;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.elvano.bcore.base.BCoreLog;

/**
 * Wraps a toast and shows it, so that a toast whose window can no longer be added (e.g. a
 * BadTokenException when the app has gone away) does not crash the caller.
 */
public class ToastCompat extends Toast {

    private final Toast toast;

    public ToastCompat(Context context, Toast base) {
        super(context);
        this.toast = base;
    }

    @Override
    public void show() {
        try {
            toast.show();
        } catch (RuntimeException e) {
            BCoreLog.w("toast show failed");
            BCoreLog.v(Log.getStackTraceString(e));
        }
    }

    @Override
    public void setView(View view) {
        toast.setView(view);
    }

    @Override
    public View getView() {
        return toast.getView();
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public void setDuration(int duration) {
        toast.setDuration(duration);
    }
}
