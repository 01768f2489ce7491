/*
 * Shows a drag-to-hide target window while the floating icon is dragged, and decides what a
 * release over that target does. show adds a DragHintLayout as a panel window and posts
 * PositionUpdater to record the target's bounds. updateHoverState highlights the target when the
 * drag point falls inside those bounds. hide removes the window and, if the target was
 * highlighted, either opens the hint screen through SdkActivity or switches to shake mode. A
 * non-null windowManager marks the view as added.
 */
package com.elvano.sdk.platform.module.toolbar;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.common.util.PreferenceUtils;
import com.elvano.sdk.platform.config.ConfigManager;

/**
 * 悬浮窗管理器
 */
public class FloatManager {
    /**
     * Time in milliseconds after which a stored "no more prompt" choice stops applying. It is
     * compared with >=, so reaching it exactly counts as expired.
     */
    private static final int HIDE_DURATION_MS = 604800000;
    DragHintLayout floatView;
    /**
     * Set only when show adds the view, and cleared by both remove methods.
     */
    private WindowManager windowManager;
    private Context appContext;

    private int screenHeight;
    /**
     * Hit-test rectangle for updateHoverState, written by PositionUpdater. All four stay 0 until
     * it runs, so no drag point can match before then.
     */
    int viewWidth;
    int viewHeight;
    int viewLeft;
    int viewTop;

    public static FloatManager getInstance() {
        return ManagerHolder.instance;
    }

    /**
     * 悬浮窗被拖拽至消失区域
     */
    private void onDragToHide(Context context) {
        EventReporter.reportHideFloatWindow(context,"拖拽浮窗到隐藏区域","dragto");
        // The stored flag holds the last isNoPrompt value from confirmHide. False opens the hint
        // screen, and true opens it only once the stored time has expired.
        boolean showHideNotice = PreferenceUtils.getBoolean2(context, "notice", true);
        if (!showHideNotice) {
            // 用户未选择不再提示，显示提醒界面
            startHideNoticeActivity(context);
        } else if (isHideNoticeExpired(context)) {
            // 用户选择了不再提示但已过期，显示提醒界面
            startHideNoticeActivity(context);
        } else {
            // 用户选择了不再提示且未过期，切换至摇一摇模式
            switchToShakeMode();
        }
    }

    /**
     * 显示提醒界面
     */
    private void startHideNoticeActivity(Context appContext) {
        Intent intent=new Intent(appContext, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.platform.module.toolbar.HideNoticeModel");
        // NEW_TASK lets this start from a non-Activity context such as the application context.
        // CLEAR_TOP clears any activities above an existing SdkActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        appContext.startActivity(intent);
    }

    /**
     * 判断提醒是否过期
     */
    private boolean isHideNoticeExpired(Context appContext) {
        long time = PreferenceUtils.getLong2(appContext, "time", true);
        // Example: a stored time T expires once the current time reaches T + 604800000.
        return System.currentTimeMillis() - time >= HIDE_DURATION_MS;
    }

    /** 切换至摇一摇打开模式 */
    private void switchToShakeMode() {
        // A null toolbar leaves everything as it is, including the floating view.
        ToolBar toolBar = SdkManager.getInstance().createToolbar();
        if (toolBar != null) {
            toolBar.close();
            // Must run before removeFloatViewAndContext below, because that call clears
            // appContext.
            ShakeDetector.getInstance().start(appContext);
            //关闭浮标
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                removeFloatViewAndContext();
            }

        }
    }

    /**
     * 更新悬浮框状态：当拖动浮标时根据位置显示拖拽图标
     */
    public void updateHoverState(Context appContext, int x, int y) {
        // show both adds the window if needed and says whether it may be shown; when it returns
        // false nothing happens.
        if (show(appContext)) {
            // 保证控件始终处于显示状态
            if (floatView.getVisibility() != View.VISIBLE) {
                floatView.setVisibility(View.VISIBLE);
            }

            // The bounds are exclusive. With viewLeft 100 and viewWidth 50, x from 101 to 149
            // highlights the target, while 100 and 150 do not.
            if ((x > viewLeft && x < viewLeft + viewWidth) && (y > viewTop && y < viewTop + viewHeight)) {
                // 坐标点落在隐藏图标内
                floatView.setHighlighted(true);
            } else {
                // 坐标点未落在隐藏图标内
                floatView.setHighlighted(false);
            }
        }
    }

    /**
     * 确认隐藏
     */
    public void confirmHide(boolean isNoPrompt) {
        EventReporter.reportHideFloatWindow(appContext,"点击确认隐藏浮窗","clickhide");
        // 记录下消失通知时间并设置下次不再提示
        PreferenceUtils.putBoolean3(appContext, "notice", isNoPrompt, true);

        // The notice flag above is written on every call, so leaving the box unchecked undoes an
        // earlier choice. The timestamp is refreshed only when the box is checked.
        if (isNoPrompt) {
            PreferenceUtils.putLong2(appContext, "time", System.currentTimeMillis(), true);
            EventReporter.reportHideFloatWindow(appContext,"最后选了不再提醒","unotice");
        }
        // 切换至摇一摇模式
        switchToShakeMode();
    }

    /** 显示悬浮框 */
    public boolean show(Context appContext) {

        // The config and null checks come first. After them, an existing windowManager means the
        // view is already added, so it is never added twice.
        if (!ConfigManager.getInstance().isFloatClosedOn()) {
            return false;
        } else if (appContext == null) {
            // applicationContext为null，返回
            return false;
        } else if (windowManager != null) {
            // 悬浮框已经显示，返回
            return true;
        }

        this.appContext = appContext;
        if (floatView == null) {
            // 动态添加到窗口
            floatView = new DragHintLayout(appContext);
        }
        // Posted so PositionUpdater runs once the view is attached, not before it has bounds.
        floatView.post(new PositionUpdater(FloatManager.this));

        screenHeight = DisplayUtil.getScreenHeight(appContext);

        int type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;

        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = type;
        params.format = PixelFormat.RGBA_8888;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Integer math truncates: a screen height of 1920 gives 213120 / 625 = 340 pixels.
        params.height = screenHeight * 111 / 625;
        params.x = 0;
        params.y = 0;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // The window never takes key focus, and touches outside it pass to the windows behind.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        windowManager.addView(floatView, params);

        return true;
    }

    /** 隐藏悬浮框 */
    public void hide() {
        if (floatView != null && floatView.getVisibility() != View.GONE) {
            // Below Android O the view stays in its window as GONE and windowManager stays set.
            // The next show therefore returns at once, and updateHoverState makes the view visible
            // again.
            floatView.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Uses the variant that keeps appContext, which onDragToHide below still needs.
                removeFloatView();
            }
            // 执行隐藏动作
            if (floatView.isHighlighted()) {
                // 当在隐藏区域内松开手时，执行消失操作
                onDragToHide(appContext);
            }
        }
    }

    /** 从窗口中移除悬浮框 */
    public void removeFloatView() {
        // 从界面中移除
        if (windowManager != null) {
            windowManager.removeViewImmediate(floatView);
            // Clearing it lets the next show add the view again.
            windowManager = null;
        }
    }

    public void removeFloatViewAndContext() {
        // 从界面中移除
        if (windowManager != null) {
            windowManager.removeViewImmediate(floatView);
            windowManager = null;
            //释放对Context的引用
            appContext = null;
        }

    }
}
