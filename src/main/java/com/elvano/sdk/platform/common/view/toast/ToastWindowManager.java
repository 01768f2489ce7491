/*
 * Delegates each WindowManager method to base unchanged, except addView, which catches
 * BadTokenException. When that happens the view is not added, and the wrapper's callback, if set,
 * receives the wrapper's toast; with no callback the failure is swallowed. The callback and toast
 * fields are read straight from ToastContextWrapper in this package.
 */
package com.elvano.sdk.platform.common.view.toast;

import android.graphics.Region;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Hands every call to the real window manager; a toast window whose token is gone is dropped and
 * reported to the wrapper's callback instead of crashing.
 */
final class ToastWindowManager implements WindowManager {

    private final ToastContextWrapper toastContext;
    private final WindowManager base;

    ToastWindowManager(ToastContextWrapper toastContext, WindowManager base) {
        this.toastContext = toastContext;
        this.base = base;
    }

    @Override
    public Display getDefaultDisplay() {
        return base.getDefaultDisplay();
    }

    @Override
    public void removeViewImmediate(View view) {
        base.removeViewImmediate(view);
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {
        // Only this call is guarded; the other methods pass the base manager's exceptions through
        // to the caller.
        try {
            base.addView(view, params);
        } catch (BadTokenException e) {
            if (toastContext.callback != null) {
                toastContext.callback.onToast(toastContext.toast);
            }
        }
    }

    @Override
    public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
        base.updateViewLayout(view, params);
    }

    @Override
    public void removeView(View view) {
        base.removeView(view);
    }

    @Override
    public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
        base.requestAppKeyboardShortcuts(receiver, deviceId);
    }

    @Override
    public Region getCurrentImeTouchRegion() {
        return base.getCurrentImeTouchRegion();
    }
}
