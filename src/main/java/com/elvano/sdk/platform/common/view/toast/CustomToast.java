/*
 * Wraps a platform Toast so that on API 25 alone, the toast's view gets a ToastContextWrapper
 * holding the toast, set as its context by reflection. Both makeText and setView apply the wrap,
 * so a custom view set later is covered as well. The other calls pass straight to the Toast.
 */
package com.elvano.sdk.platform.common.view.toast;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * A Toast that survives Android 7.1's BadTokenException: there the toast view's context is
 * wrapped, so the window manager it reaches catches the exception (see ToastWindowManager).
 */
public class CustomToast {

    private final Toast toast;

    private CustomToast(Toast toast) {
        this.toast = toast;
    }

    public static CustomToast makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        wrapContext(toast.getView(), toast);
        return new CustomToast(toast);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void setView(View view) {
        toast.setView(view);
        wrapContext(view, toast);
    }

    public void show() {
        toast.show();
    }

    private static void wrapContext(View view, Toast toast) {
        // There is nothing to wrap without a view, and on other API levels the view keeps its
        // plain context.
        if (view == null || Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
            return;
        }
        try {
            Field field = View.class.getDeclaredField("mContext");
            field.setAccessible(true);
            field.set(view, new ToastContextWrapper(view.getContext(), toast));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
