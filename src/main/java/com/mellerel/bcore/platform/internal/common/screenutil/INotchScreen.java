package com.mellerel.bcore.platform.internal.common.screenutil;

import android.app.Activity;
import android.graphics.Rect;

import java.util.List;

/**
 * Contract for per-platform notch support: detecting a notch, returning its rectangles through
 * NotchSizeCallback, and letting the window draw into the notch area. NotchScreenManager picks one
 * implementation and wraps it.
 */
public interface INotchScreen {
    /**
     * 是否有刘海
     *
     * @param activity activity
     * @return true->有刘海，false->无刘海
     */
    boolean hasNotch(Activity activity);

    /**
     * 获取刘海区域，通过回调返回刘海区域列表
     */
    void getNotchRect(Activity activity, NotchSizeCallback callback);

    /**
     * 设置应用窗口在刘海屏手机使用刘海区
     */
    void setDisplayInNotch(Activity activity);

    interface HasNotchCallback {
        void onResult(boolean hasNotch);
    }

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    /**
     * Fields start as false and null; NotchScreenManager fills them only when a non-empty
     * rectangle list comes back.
     */
    class NotchScreenInfo {
        //是否有刘海
        public boolean hasNotch;
        //records notch rect, contains point of LTRB.
        public List<Rect> notchRects;
    }

    interface NotchSizeCallback {
        void onResult(List<Rect> rectList);
    }
}
