/*
 * Picks one INotchScreen implementation when the eagerly built singleton is created, and forwards
 * notch queries to it. getNotchInfo answers through the callback, and setDisplayInNotch does
 * nothing when no implementation was picked. The choice depends on the API level and RomUtils
 * checks and stays fixed for the process.
 */
package com.mellerel.bcore.platform.internal.common.screenutil;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;

import com.mellerel.bcore.platform.internal.common.screenutil.impl.AndroidPNotchScreen;
import com.mellerel.bcore.platform.internal.common.screenutil.impl.HuaweiNotchScreen;
import com.mellerel.bcore.platform.internal.common.screenutil.impl.MiNotchScreen;
import com.mellerel.bcore.platform.internal.common.screenutil.impl.OppoNotchScreen;
import com.mellerel.bcore.platform.internal.common.screenutil.utils.RomUtils;

import java.util.List;

public class NotchScreenManager {

    private static final NotchScreenManager instance = new NotchScreenManager();
    private final INotchScreen notchScreen;

    private NotchScreenManager() {
        notchScreen = getNotchScreen();
    }

    public static NotchScreenManager getInstance() {
        return instance;
    }

    /**
     * 带回调的判断是否有刘海屏
     *
     * @param activity activity
     * @param callback callback
     */
    public void getNotchInfo(final Activity activity, final INotchScreen.NotchScreenCallback callback) {
        final INotchScreen.NotchScreenInfo info = new INotchScreen.NotchScreenInfo();
        // With no implementation, or no notch reported, the callback runs synchronously with
        // hasNotch false and notchRects null.
        if (notchScreen == null || !notchScreen.hasNotch(activity)) {
            callback.onResult(info);
            return;
        }

        notchScreen.getNotchRect(activity, new INotchScreen.NotchSizeCallback() {
            @Override
            public void onResult(List<Rect> rectList) {
                // A null or empty list counts as no notch, even though hasNotch returned true.
                if (rectList != null && rectList.size() > 0) {
                    info.hasNotch = true;
                    info.notchRects = rectList;
                }
                callback.onResult(info);
            }
        });
    }


    /**
     * 在刘海屏手机上设置内容显示到刘海区域
     *
     * @param act activity
     */
    public void setDisplayInNotch(final Activity act) {

        if (notchScreen == null)
            return;

        notchScreen.setDisplayInNotch(act);
    }

    /**
     * 获取刘海屏接口
     *
     * @return 刘海屏接口
     */
    private INotchScreen getNotchScreen() {
        INotchScreen notchScreen = null;
        // API P and above use the platform implementation. API O up to P picks an implementation
        // from the RomUtils checks in order, and the first match wins. Older versions and
        // unmatched ROMs get null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            notchScreen = new AndroidPNotchScreen();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (RomUtils.isHuawei()) {
                notchScreen = new HuaweiNotchScreen();
            } else if (RomUtils.isOppo()) {
                notchScreen = new OppoNotchScreen();
            } else if (RomUtils.isVivo()) {
                notchScreen = new HuaweiNotchScreen();
            } else if (RomUtils.isXiaomi()) {
                notchScreen = new MiNotchScreen();
            }
        }

        return notchScreen;
    }

}
