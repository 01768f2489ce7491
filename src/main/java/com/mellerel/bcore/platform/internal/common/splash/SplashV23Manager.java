/*
 * Shows a full-screen image from the app's assets as an overlay window added through the
 * activity's WindowManager, then removes it after a delay. show stores the screen size in fields
 * that getLayoutParams reads, so the size must be set before the params are built. One shared
 * instance holds the window manager, the overlay view and a Handler. Each new show call detaches
 * any overlay still attached and cancels earlier timers before scheduling its own removal.
 * setWindowLayoutBlockNotch separately changes a window's attributes through a vendor-specific
 * class found by reflection, and shares no state with show.
 */
package com.mellerel.bcore.platform.internal.common.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.bcore.base.BCoreLog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 6.0系统启动图刘海屏适配
 */

public class SplashV23Manager {

    /**
     * Created lazily by getInstance and then returned to every caller.
     */
    private static SplashV23Manager instance;

    /**
     * Created on the first show with no looper argument, so it uses the looper of the thread that
     * made that call, and the delayed removal runs there.
     */
    private Handler mHandler;
    /**
     * These stay zero until show fills them with the screen size; the window params and the image
     * size are both taken from them.
     */
    private int mLayoutWidth = 0;
    private int mLayoutHeight = 0;

    /**
     * These hold the window manager and overlay root from the latest show; extView goes back to
     * null when the timed removal runs or when no image could be loaded.
     */
    WindowManager mWm = null;
    RelativeLayout extView = null;

    private SplashV23Manager() {

    }

    public static SplashV23Manager getInstance() {
        if (instance == null) {
            instance = new SplashV23Manager();
        }
        return instance;
    }

    /**
     * 获取弹出帧的布局参数
     */
    private WindowManager.LayoutParams getLayoutParams() {
        // Makes a window the size of the screen, anchored top-centre, that never takes focus and
        // does not hold touches that fall outside it.
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.width = mLayoutWidth;
        p.height = mLayoutHeight;
        p.type = 1000;
        p.format = PixelFormat.RGBA_8888;
        p.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        return p;
    }


    public void setWindowLayoutBlockNotch(Window window) {
        if (window != null) {
            // The wrapper is built around the attributes object the window returns. Any reflection
            // failure, such as the class not being present, is caught and logged, and the window
            // is left unchanged.
            WindowManager.LayoutParams lp = window.getAttributes();
            try {
                Class<?> layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
                Constructor<?> con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
                Object layoutParamsExObj = con.newInstance(lp);
                Method method = layoutParamsExCls.getMethod("clearHwFlags", int.class);
                method.invoke(layoutParamsExObj, 0x00010000);
            } catch (Exception e) {
                Log.e("ContentValues", e.getMessage());
            }
        }
    }

    public void show(Activity mActivity, String file) {
        if (mActivity == null) {
            return;
        }
        // Removes an overlay still attached from an earlier call so two never stack; the getParent
        // check skips a view that is not attached.
        if (mWm != null && extView != null) {
            if (extView.getParent() != null) {
                mWm.removeView(extView);
            }
        }
        mLayoutWidth = LayoutUtils.getScreenWidth(mActivity);
        mLayoutHeight = LayoutUtils.getScreenHeight(mActivity);
        mWm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        extView = null;
        if (mHandler == null) {
            mHandler = new Handler();
        }

        // If the asset can't be opened or decoded, drawable stays null, nothing is shown and
        // extView stays null.
        Drawable drawable = null;
        try {
            InputStream inputStream = mActivity.getAssets().open(file);
            drawable = Drawable.createFromResourceStream(mActivity.getResources(), null, inputStream, file);
            inputStream.close();
        } catch (IOException e) {
            BCoreLog.d("FileNotFoundException: sdk_logo.png");
        }
        if (drawable == null) {
            BCoreLog.d("showLogo: the splash screen image does not exist");
        } else {
            extView = new RelativeLayout(mActivity);
            ImageView v = new ImageView(mActivity);
            RelativeLayout.LayoutParams relayout = new RelativeLayout.LayoutParams(mLayoutWidth, mLayoutHeight);
            v.setLayoutParams(relayout);
            v.setImageDrawable(drawable);
            v.setScaleType(ScaleType.CENTER_CROP);
            extView.addView(v);
            extView.setMinimumWidth(mLayoutWidth);
            WindowManager.LayoutParams params = getLayoutParams();
            try {
                LogUtils.i("show tips");
                mWm.addView(extView, params);
                // 2.5秒后自动移除启动图
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The checks and the catch cover an overlay that is already detached or
                        // was replaced before the timer fired.
                        if (mWm != null && extView != null) {
                            if (extView.getParent() != null) {
                                try {
                                    mWm.removeViewImmediate(extView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        extView = null;
                    }
                }, 2500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
