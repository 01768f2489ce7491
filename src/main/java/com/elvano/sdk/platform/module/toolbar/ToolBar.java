/*
 * Manages a floating ball (ToolbarIcon) and its expandable menu (ToolbarLayout) as two separate
 * WindowManager windows. init builds every size, window parameter, view and handler for a new
 * context, re-adds the windows if they were showing, and refuses when the context is null or the
 * float has been closed. The show, open and updateLayout methods call init, take the screen size
 * from getDisplay, snap the ball to a side edge, add or update the windows, then rotate and shake
 * the icon and schedule auto-hide. hide removes both windows and remembers the last drag point, so
 * the next show returns the ball to the same side. The helper listener classes read and write the
 * package-private fields directly.
 */
package com.elvano.sdk.platform.module.toolbar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.common.shape.RoundDrawable;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.PreferenceUtils;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.config.GameConfig;
import com.elvano.sdk.platform.module.notice.NoticeRepository;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

/** 负责管理悬浮球和菜单栏 */
public final class ToolBar {
    /**
     * Ball size in pixels, 85/600 of the screen width. It is also the height of both windows.
     */
    int mToolbarHeight;
    /**
     * Set and cleared by ListHideListener around the list collapse animation.
     */
    boolean animating;
    ToolbarIcon mImageLayout;
    ToolbarLayout mListLayout;
    WindowManager.LayoutParams mLayoutParams;
    ToolBarSlideHandler mToolbarHandler;
    Context mContext;
    private int mToolbarMargin;
    private int mLayoutWidth;
    private int mListItemWidth;
    private int mListHeight;
    // 拖动
    GestureDetector mGestureDetector;
    ToolBarDragListener mGestureListener;
    // 左右晃动
    private int mShakeWidth;
    /**
     * Replaced on every init and set to null by destroy.
     */
    private ToolBarAnimations mToolBarAnimations = new ToolBarAnimations();
    /**
     * mMaxListLines is 4.5. mListLines is how many item widths the list window spans, capped at
     * that value.
     */
    private float mMaxListLines;
    private float mListLines;
    /**
     * When non-null, getDisplay returns this point instead of measuring. It is set by the global
     * layout listener or by setDisplay.
     */
    private Point mScreenPoint;
    private WindowManager.LayoutParams mListParams;
    /**
     * Set by close and cleared by the open methods. While it is true, init returns false, so
     * nothing can be shown.
     */
    private boolean closeFloat;
    /**
     * The value -1 means unset. hide stores the last drag point here, and show and updateLayout
     * use it to pick the side and height. destroy resets it.
     */
    int destroyX = -1;
    int destroyY = -1;
    /**
     * Refreshed from getDisplay on each show and layout pass. The list side test and the icon
     * rotation divide or compare against mScreenWidth.
     */
    int mScreenWidth = -1;
    int mScreenHeight = -1;
    private WindowManager mWindowManager;
    /**
     * Starts true. Opening the list clears it, showRedPoint sets it, and updateImageLayout
     * reapplies it to the icon.
     */
    private boolean mBadgeShown = true;

    /**
     * 检查是否在BlueStacks模拟器上面运行
     *
     * @return BlueStacks=true
     */
    private boolean checkBlueStacks() {
        // Reads a build property through reflection on Build.getString and compares the lowercased
        // value with a fixed id. Only the four listed checked exceptions are caught, and any of
        // them yields false. Runtime exceptions propagate to the caller.
        boolean bluestacks = false;
        try {
            // 利用反射检查是否在模拟器上面运行
            Class<?> build = Class.forName("android.os.Build");

            Method getString =
                    build.getDeclaredMethod("getString", String.class);
            getString.setAccessible(true);
            Object ro_build_id = getString.invoke(build, "ro.build.id");
            LogUtils.v("" + ro_build_id);
            if (ro_build_id != null
                    && "kot49h".equals(ro_build_id.toString().toLowerCase())) {
                // 在BlueStacks模拟器上面运行
                bluestacks = true;
                LogUtils.i("bluestacks=" + bluestacks);
            }
        } catch (ClassNotFoundException ignored) {
        } catch (NoSuchMethodException ignored) {
        } catch (IllegalAccessException ignored) {
        } catch (InvocationTargetException ignored) {
        }
        return bluestacks;
    }

    final boolean checkDeviceHasNavigationBar(Context activity) {
        // Starts from the framework resource config_showNavigationBar. getIdentifier returns 0
        // when it is absent, and the value then stays false.
        boolean hasNavigationBar = false;
        Resources rs = activity.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // The system property qemu.hw.mainkeys overrides the resource: "1" forces false, "0"
            // forces true, and any other value or any reflection failure keeps the resource
            // result.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }

    /**
     * createImageParams
     *
     * @param context 上下文
     * @return 创建浮动框的规则
     */
    private WindowManager.LayoutParams createImageParams(Context context) {
        // Width wraps the icon, and height is fixed to the ball size.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = mToolbarHeight;
        params.type = getTooBarType(context);
        LogUtils.d("param " + params.type);
        params.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE leaves key input with the underlying app. FLAG_NOT_TOUCH_MODAL lets
        // touches outside the ball reach the windows behind it. show and updateLayout later
        // replace these flags with the last two only.
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // With toolbar memory enabled, the stored position is used, and a stored -1 falls back to
        // the default. Example: display 1080x1920 with ball 153 gives x = 927 (right edge) and y =
        // 960.
        if (ConfigManager.getInstance().getGameConfig() != null && ConfigManager.getInstance().getGameConfig().isToolbarMemory()) {
            int x = PreferenceUtils.getInt3(mContext, "toolbar_x");
            int y = PreferenceUtils.getInt3(mContext, "toolbar_y");
            if (x == -1) {
                x = getDisplay().x - mToolbarHeight;
            }
            if (y == -1) {
                y = getDisplay().y / 2;
            }
            params.x = x;
            params.y = y;
        } else {
            params.x = getDisplay().x - mToolbarHeight;
            params.y = getDisplay().y / 2;
        }
        return params;
    }

    @SuppressLint("NewApi")
    private int getTooBarType(Context context) {
        // Branches are tested in order. Example: API 28 with targetSdk 28 and an Activity gives
        // TYPE_APPLICATION_PANEL. API 22 with a non-Activity context and a navigation bar gives
        // TYPE_TOAST. The final TYPE_PHONE branch is reached only on API 23 or higher with overlay
        // permission and without the API 25/target 26 case.
        int toolbarType;
        if (checkBlueStacks()) {
            toolbarType = (context instanceof Activity) ? getApplicationType()
                    : WindowManager.LayoutParams.TYPE_PHONE;
        } else if (Build.VERSION.SDK_INT == 19) {
            toolbarType = (context instanceof Activity) ? getApplicationType()
                    : WindowManager.LayoutParams.TYPE_PHONE;
        } else if (Build.VERSION.SDK_INT >= 25 && context.getApplicationInfo().targetSdkVersion >= 26) {
            toolbarType = (context instanceof Activity) ? getApplicationType()
                    : WindowManager.LayoutParams.TYPE_PHONE;
        } else if (Build.VERSION.SDK_INT < 23 || !Settings.canDrawOverlays(context)) {
            if (checkDeviceHasNavigationBar(context) && Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 26) {
                toolbarType = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                toolbarType = (context instanceof Activity) ? getApplicationType()
                        : WindowManager.LayoutParams.TYPE_PHONE;
            }
        } else {
            toolbarType = WindowManager.LayoutParams.TYPE_PHONE;
        }
        return toolbarType;
    }

    private int getApplicationType() {
        // A panel type, chosen only when the context is an Activity.
        return WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
    }

    private WindowManager.LayoutParams getListParams(Context context) {
        // Same as the ball's parameters but without FLAG_KEEP_SCREEN_ON and with no position.
        // showList sets x and y each time the list opens.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = mToolbarHeight;
        params.type = getTooBarType(context);
        LogUtils.d("param " + params.type);
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        return params;
    }

    /**
     * Returns true without rebuilding when the context is unchanged. This keeps the existing
     * views, listeners and sizes, so repeated layout passes are cheap.
     */
    private boolean init(Context context) {
        LogUtils.d("context:" + context + "|" + mContext);
        if (context == null) {
            return false;
        }

        if (closeFloat) {
            LogUtils.e("game already close float,float init failed");
            return false;
        }
        if (context == mContext) {
            return true;
        }
        // Captured before the views are replaced. The old windows are removed through the old
        // mWindowManager, which is reassigned only further down.
        boolean reattach = isShown();
        if (reattach) {
            try {
                mWindowManager.removeViewImmediate(mListLayout);
                mWindowManager.removeViewImmediate(mImageLayout);
            } catch (Exception e) {
                LogUtils.e("添加view，出错：" + e.getMessage());
            }
        }

        // Only an Activity has a decor view to observe. The listener keeps the screen size and
        // position updated on every layout pass.
        if (context instanceof Activity)
            ((Activity) context).getWindow().getDecorView()
                    .getViewTreeObserver()
                    .addOnGlobalLayoutListener(mGlobalListener);
        if (!NoticeRepository.getInstance().isConfigReady()) {
            NoticeRepository.getInstance().fetchLatestNotice(context);
        }
        mToolBarAnimations = new ToolBarAnimations();
        mWindowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        mLayoutWidth = DisplayUtil.getScreenWidth(context);
        // Integer arithmetic. For a 1080 px width: margin 90, ball 153, item width 198, list
        // height 129, shake 10 and padding 21. On a 720 px screen the padding would be 14 and is
        // raised to the minimum of 20.
        mToolbarMargin = (int) (50 * mLayoutWidth / 600);
        mToolbarHeight = (int) (85 * mLayoutWidth / 600);
        mListItemWidth = (int) (110 * mLayoutWidth / 600);
        mListHeight = (int) (72 * mLayoutWidth / 600);
        mShakeWidth = (int) (6 * mLayoutWidth / 600);
        int toolbarPadding = (int) (12 * mLayoutWidth / 600);
        toolbarPadding = Math.max(toolbarPadding, 20);
        mMaxListLines = (float) (4) + (float) (0.5);
        // mContext must be assigned before createImageParams, which reads preferences and
        // getDisplay through it.
        mContext = context;
        mLayoutParams = createImageParams(context);
        mToolbarHandler = new ToolBarSlideHandler(this, mToolbarHeight, toolbarPadding);
        mImageLayout = new ToolbarIcon(context, mToolbarHeight);
        mImageLayout.setOnTouchListener(mTouchListener);
        List menuItems = ConfigManager.getInstance().getMenuList();
        // Sorts the menu list in place by its elements' natural order. The elements must be
        // Comparable.
        Collections.sort(menuItems);
        int itemCount = menuItems.size();
        // 有可能列表显示不满全部，要模拟成半个
        mListLines = itemCount > mMaxListLines ? mMaxListLines : (float) itemCount;
        mListLayout = new ToolbarLayout(context, (int) (mListItemWidth * mListLines),
                mToolbarHeight, mListHeight);
        mListLayout.setVisibilityListener(mListListener);
        mListLayout.setItems(menuItems);
        // 拖动
        mGestureListener = new ToolBarDragListener(this);
        mGestureDetector = new GestureDetector(context, mGestureListener);
        mListParams = getListParams(context);
        // Re-adds the new views at the parameters just built. Callers recompute the final position
        // afterwards.
        if (reattach) {
            try {
                mWindowManager.addView(mListLayout, mListParams);
                mWindowManager.addView(mImageLayout, mLayoutParams);
            } catch (Exception e) {
                LogUtils.e("添加view，出错：" + e.getMessage());
            }
        }
        return true;

    }

    final void removeMessage() {
        // Cancels the slide handler's pending auto-hide, for example while the ball is being
        // touched.
        mToolbarHandler.cancelAutoHide();
    }

    final void sendHideMessage() {
        // Restarts the slide handler's auto-hide timer.
        mToolbarHandler.scheduleAutoHide();
    }

    /**
     * Acts only while the ball window is visible. It highlights the ball with a round background
     * whose radius is half the ball size.
     */
    private void showList() {
        if (mImageLayout.isShown()) {
            mImageLayout.setIconBackground(new RoundDrawable(mContext,
                    -1184275, mToolbarHeight / 2));
            Animation animation;
            // 如果在左半屏幕那就往右边展开
            if (mLayoutParams.x <= mScreenWidth / 2) {
                mListLayout.sortByNatural();
                mListLayout.setContainerPadding(mToolbarHeight, mToolbarMargin);
                animation = mToolBarAnimations
                        .getSlideInAnimation(mToolbarHeight / 2);
                mListParams.x = mLayoutParams.x;
                mListParams.y = mLayoutParams.y;
            } else {
                mListLayout.sortByConfig();
                mListLayout.setContainerPadding(mToolbarMargin, mToolbarHeight);
                animation = mToolBarAnimations.getSlideOutAnimation((int) (mToolbarMargin
                        + mListLines * mListItemWidth + mToolbarHeight / 2));
                mListParams.x = (int) (mLayoutParams.x - mListLines
                        * mListItemWidth - mToolbarMargin);
                mListParams.y = mLayoutParams.y;
            }
            mListLayout.startAnimation(animation);
            mListLayout.setVisibility(View.VISIBLE);
            // 清除红点
            mBadgeShown = false;
            mImageLayout.updateBadge(false);
            try {
                // Moves the already-added list window to the new parameters. A failure is only
                // logged.
                mWindowManager.updateViewLayout(mListLayout, mListParams);
            } catch (Exception e) {
                LogUtils.e("添加view，出错：" + e.getMessage());
            }
        }
    }

    /**
     * Runs on every global layout of the observed Activity. It stores the screen size and then
     * re-snaps the ball through updateLayout. Because mContext is the same context, init returns
     * early without rebuilding.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @TargetApi(17)
        @Override
        public void onGlobalLayout() {
            LogUtils.d("child onGlobalLayout.|" + mContext.getResources().getConfiguration().orientation);
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                Point point = new Point();
                mWindowManager.getDefaultDisplay().getSize(point);
                LogUtils.d("point " + point);
                // In portrait the point is stored with the shorter side as width, whatever getSize
                // reports. In landscape the size is taken as reported, and other orientations
                // change nothing.
                if (point.x > point.y) {
                    mScreenPoint = new Point(point.y, point.x);
                } else {
                    mScreenPoint = new Point(point.x, point.y);
                }
                updateLayout(mContext);
            } else if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Point point = new Point();
                mWindowManager.getDefaultDisplay().getSize(point);
                LogUtils.d("point " + point);
                mScreenPoint = new Point(point.x, point.y);
                updateLayout(mContext);
            }
        }
    };

    /**
     * Example: screen width 1080 and ball 153. A saved destroyX of 300 puts the ball at x 0, while
     * 800 or -1 puts it at 927. y is the saved destroyY, or (height - 153) / 2 when none is saved.
     */
    final void updateLayout(Context context) {
        if (init(context)) {
            mScreenWidth = getDisplay().x;
            mScreenHeight = getDisplay().y;
            mToolbarHandler.setScreenWidth(mScreenWidth);
            // 如果上次或者关闭的时候位置在左半屏幕那就摆在左边
            int x = destroyX != -1 ? destroyX < mScreenWidth / 2 ? 0 : mScreenWidth
                    - mToolbarHeight : mScreenWidth - mToolbarHeight;
            mLayoutParams.x = x;
            int y = destroyY != -1 ? destroyY
                    : (mScreenHeight - mToolbarHeight) / 2;
            mLayoutParams.y = y;
            mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            mImageLayout.setVisibility(View.VISIBLE);
            // 更新
            updateImageLayout(true);
            // 初始化自动滑动
            sendHideMessage();
        }
    }

    @SuppressLint("NewApi")
    public void close() {
        closeFloat = true;
        hide();
    }

    public void destroy() {
        if (mToolbarHandler != null) {
            mToolbarHandler.stopSlide();
        }
        // The views are removed and set to null only when currently shown. The list check comes
        // first, because isShown depends on mImageLayout, which is set to null after it.
        if (mListLayout != null && isShown()) {
            try {
                mWindowManager.removeViewImmediate(mListLayout);
            } catch (Exception e) {
                LogUtils.e("添加view，出错：" + e.getMessage());
            }
            mListLayout = null;
        }
        if (mImageLayout != null && isShown()) {
            try {
                mWindowManager.removeViewImmediate(mImageLayout);
            } catch (Exception e) {
                LogUtils.e("添加view，出错：" + e.getMessage());
            }
            mImageLayout = null;
        }
        if (mContext instanceof Activity) {
            ((Activity) mContext).getWindow().getDecorView().getViewTreeObserver()
                    .removeGlobalOnLayoutListener(mGlobalListener);
        }
        // Clearing mContext and the saved point makes the next init do a full rebuild and show the
        // ball at the default position.
        mContext = null;
        mToolBarAnimations = null;
        destroyX = -1;
        destroyY = -1;
        FloatManager.getInstance().removeFloatViewAndContext();

    }

    public Context getContext() {
        return mContext;
    }

    public Point getDisplay() {
        // A cached point, from setDisplay or the layout listener, wins until it is replaced.
        if (mScreenPoint != null) {
            return mScreenPoint;
        }
        int screenWidth;
        int screenHeight;
        if (mContext != null && mContext instanceof Activity) {
            // For an Activity, the visible display frame is used, which excludes areas covered by
            // system bars. Otherwise the whole default display is used.
            Rect rect = new Rect();
            ((Activity) mContext).getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(rect);
            LogUtils.d("rect:" + rect);
            screenWidth = Math.abs(rect.right - rect.left);
            screenHeight = Math.abs(rect.bottom - rect.top);
        } else {
            Display display = mWindowManager.getDefaultDisplay();
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }
        GameConfig config = ConfigManager.getInstance().getGameConfig();
        if (config == null) {
            return new Point(screenWidth, screenHeight);
        }
        LogUtils.d("width:" + screenWidth + "  height:" + screenHeight);
        // GameConfig orientation 1 forces portrait order (shorter side first), and any other value
        // forces landscape. Example: a 1080x1794 frame with orientation 0 gives Point(1794, 1080).
        return 1 == config.getOrientation() ? new Point(Math.min(
            screenWidth, screenHeight), Math.max(screenWidth, screenHeight))
                : new Point(Math.max(screenWidth,
                screenHeight), Math.min(screenWidth, screenHeight));
    }

    @SuppressWarnings("unused")
    public WindowManager.LayoutParams getImageParms() {
        return mLayoutParams;
    }

    public void hide() {
        // Open float: FloatManager hides it. Closed float: the shake detector is stopped.
        if (!closeFloat) {
            FloatManager.getInstance().hide();
        } else {
            ShakeDetector.getInstance().stop();
        }

        if (!isShown()) {
            return;
        } else {
            // Saves the last drag point, so the next show restores the ball to the same side and
            // height.
            destroyX = mGestureListener.rawX;
            destroyY = mGestureListener.rawY;
        }
        if (isShown()) {
            if (mListLayout != null) {
                LogUtils.i("remove mListLayout");
                try {
                    mWindowManager.removeViewImmediate(mListLayout);
                } catch (Exception e) {
                    LogUtils.e("添加view，出错：" + e.getMessage());
                }
                // The views are kept, not set to null, so show can add them again later.
                mListLayout.setVisibility(View.GONE);
            }
            mToolbarHandler.stopSlide();
            if (mImageLayout != null) {
                LogUtils.i("remove mImageLayout");
                try {
                    mWindowManager.removeViewImmediate(mImageLayout);
                } catch (Exception e) {
                    LogUtils.e("添加view，出错：" + e.getMessage());
                }
                mImageLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reverses showList using the same side test. On the right side it uses the same distance the
     * list slid out by. mListHideistener sets the list to GONE when the animation ends.
     */
    public void hideList() {
        Animation animation;
        // 谁展开往回缩就反一下
        if (mLayoutParams.x <= mScreenWidth / 2) {
            animation = mToolBarAnimations.getScaleOutAnimation(
                    mToolbarHeight / 2, mListHideistener);
        } else {
            // 返回就直接反了过来
            animation = mToolBarAnimations.getScaleInAnimation((int) (mToolbarMargin
                    + mListLines * mListItemWidth + mToolbarHeight / 2), mListHideistener);
        }
        mListLayout.startAnimation(animation);
    }

    @SuppressWarnings("unused")
    boolean isListShown() {
        // Returns true when there is no list view.
        return mListLayout == null || mListLayout.isShown();
    }

    public boolean isShown() {
        // View.isShown is false once the view has been removed from the window manager, so this
        // reflects whether the ball window is attached and visible.
        return (mImageLayout != null && mImageLayout.isShown());
    }

    @SuppressLint("NewApi")
    public void open(Context activity) {
        // A y of -1 routes to show(activity), which restores the saved point or uses the default
        // position.
        open(activity, 0, -1);
    }

    @SuppressLint("NewApi")
    public void open(Context activity, int x, int y) {
        // Clears the closed flag first, so init can succeed again.
        closeFloat = false;
        if (y == -1) {
            show(activity);
        } else {
            show(activity, x, y);
        }
    }

    public void openInitPoint(Context activity) {
        closeFloat = false;
        // init runs first so the screen size is known. Example: 1080x1920 with ball 153 opens at
        // (927, 883). If init fails, the previous size is used, which may be -1.
        if (init(activity)) {
            mScreenWidth = getDisplay().x;
            mScreenHeight = getDisplay().y;
        }
        open(activity, mScreenWidth - mToolbarHeight, (mScreenHeight - mToolbarHeight) / 2);
    }

    public void setDisplay(Point point) {
        // Overrides what getDisplay returns. Passing null makes getDisplay measure again.
        mScreenPoint = point;
    }

    void setImagePressed() {
        mImageLayout.dimIcon();
    }

    public void show(Context activity) {
        // Already visible: only recompute the position and refresh the icon.
        if (isShown()) {
            updateLayout(activity);
            return;
        }
        // While closed, only the shake detector is started. init returns false below, so no window
        // is added.
        if (closeFloat) {
            ShakeDetector.getInstance().start(activity);
        }

        if (destroyX != -1 || destroyY != -1) {
            show(activity, destroyX, destroyY);
            return;
        }
        if (init(activity)) {
            mScreenWidth = getDisplay().x;
            mScreenHeight = getDisplay().y;
            mToolbarHandler.setScreenWidth(mScreenWidth);
            // Clamps the remembered or default position so the ball stays inside the screen
            // horizontally and below the top edge.
            if (mLayoutParams.y < 0) {
                mLayoutParams.y = 0;
            }
            if (mLayoutParams.x < 0) {
                mLayoutParams.x = 0;
            } else {
                if (mLayoutParams.x > mScreenWidth - mToolbarHeight) {
                    mLayoutParams.x = mScreenWidth - mToolbarHeight;
                }
            }
            mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            try {
                // The list is added before the ball, so the ball's window is layered above the
                // list.
                mWindowManager.addView(mListLayout, mListParams);
                mWindowManager.addView(mImageLayout, mLayoutParams);
            } catch (Exception e) {
                LogUtils.e("添加view，出错：" + e.getMessage());
            }
            mImageLayout.setVisibility(View.VISIBLE);
            // 更新
            updateImageLayout(true);
            // 初始化自动滑动
            sendHideMessage();
        }
    }

    public void show(Context activity, int x, int y) {
        if (!init(activity)) {
            return;
        }
        // Both windows are removed first, because adding a view that is already in the window
        // manager throws.
        if (isShown()) {
            try {
                mWindowManager.removeViewImmediate(mListLayout);
                mWindowManager.removeViewImmediate(mImageLayout);
            } catch (Exception e) {
                LogUtils.e("游戏设置悬浮窗位置，并且悬浮窗存在，但是先移除的时候，出错："
                        + e.getMessage());
            }
        }
        mScreenWidth = getDisplay().x;
        mScreenHeight = getDisplay().y;
        mToolbarHandler.setScreenWidth(mScreenWidth);
        // 如果上次或者关闭的时候位置在左半屏幕那就摆在左边
        mLayoutParams.x = x < mScreenWidth / 2 ? 0 : mScreenWidth
                - mToolbarHeight;
        // 不能超出屏幕底部
        mLayoutParams.y = y > mScreenHeight - mToolbarHeight ? mScreenHeight
                - mToolbarHeight : y;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mImageLayout.setVisibility(View.VISIBLE);
        try {
            mWindowManager.addView(mListLayout, mListParams);
            mWindowManager.addView(mImageLayout, mLayoutParams);
        } catch (Exception e) {
            LogUtils.e("添加view，出错：" + e.getMessage());
        }

        updateImageLayout(true);
        // 初始化自动滑动
        sendHideMessage();
    }

    public void showOrHide() {
        // Toggles by the list's current visibility.
        if (mListLayout.isShown()) {
            hideList();
        } else {
            showList();
        }
    }

    public void showRedPoint() {
        // The flag is kept even without views, so the next updateImageLayout shows the dot.
        mBadgeShown = true;
        if (mImageLayout != null)
            mImageLayout.updateBadge(true);
    }

    public void showYmhy(Context context) {
        ConfigManager.getInstance().addYmblToMenu();
        // Re-sorts the updated menu and refreshes the list only if the list already exists.
        if (mListLayout != null) {
            List menuItems = ConfigManager.getInstance().getMenuList();
            Collections.sort(menuItems);
            mListLayout.setItems(menuItems);
        }
    }

    /**
     * 图标更新
     */
    @SuppressLint("NewApi")
    void updateImageLayout() {
        // Default badge offset of 2, with no shake.
        updateImageLayout(false, 2);
    }

    void updateImageLayout(int dp) {
        updateImageLayout(false, dp);
    }

    void updateImageLayout(boolean jump) {
        updateImageLayout(jump, 2);
    }
    /**
     * 图标更新，列表未显示时可左右弹跳
     *
     * @param jump
     *            是否要左右弹跳
     */
    @SuppressLint("NewApi")
    void updateImageLayout(boolean jump, int xoffset) {
        // Reapplies the badge and restores the normal icon before the window is updated.
        mImageLayout.setBadgeOffset(xoffset);
        mImageLayout.updateBadge(mBadgeShown);
        mImageLayout.restoreIcon();
        if (Build.VERSION.SDK_INT >= 11) {
            // Rotation grows with x. Example: usable width 1080 - 153 = 927, so x 0 gives 0° and x
            // 927 gives 720°, two full turns, using integer division.
            mImageLayout.setRotation(mLayoutParams.x * 360 * 2
                    / (mScreenWidth - mToolbarHeight));
        }
        try {
            mWindowManager.updateViewLayout(mImageLayout, mLayoutParams);
        } catch (Exception e) {
            LogUtils.e("添加view，出错：" + e.getMessage());
        }
        // Shakes only when asked and only while the menu list is hidden.
        if (!jump || mListLayout.isShown()) {
            return;
        }
        // 横向展开
        mImageLayout.expandWidth(mShakeWidth * 2);
        // 跳动
        mImageLayout.startAnimation(mToolBarAnimations.getShakeAnimation(
                mShakeWidth, mShakeAnimationListener));
    }

    /**
     * These listeners are created with this ToolBar and read its package-private fields when they
     * fire.
     */
    private Animation.AnimationListener mShakeAnimationListener = new ToolBarShakeListener(this);

    private Animation.AnimationListener mListHideistener = new ListHideListener(this);

    private ToolbarVisibilityListener mListListener = new ToolBarListListener(this);

    private View.OnTouchListener mTouchListener = new ToolBarTouchListener(this);
}
