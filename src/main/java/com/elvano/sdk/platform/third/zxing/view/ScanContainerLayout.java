/*
 * Stacks the scanning screen's four layers in one FrameLayout: a full-size camera SurfaceView, the
 * ViewfinderView frame, a hidden PhoneView and a full-width Toolbar. Children are added in that
 * order, so each later one draws over the earlier ones and the Toolbar sits on top. All four are
 * created in the constructor and kept in fields. The getters therefore return the same non-null
 * views for the life of the layout, for other code to drive.
 */
package com.elvano.sdk.platform.third.zxing.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ScanContainerLayout extends FrameLayout {

    /**
     * 扫面的SurfaceView
     */
    private SurfaceView surfaceView;
    /**
     * 扫描的手机图片
     */
    private PhoneView phoneView;
    /**
     * 对准的矩形框
     */
    private ViewfinderView viewfinderView;
    /**
     * 头部View
     */
    private Toolbar toolbar;

    /**
     * 新建扫描容器布局
     *
     * @param context 上下文
     */
    public ScanContainerLayout(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * 初始化所有子View
     */
    private void initViews() {
        // Order matters: FrameLayout draws children in the order they are added, so moving one of
        // these lines changes which layer covers which.
        surfaceView = createSurfaceView();
        addView(surfaceView);

        viewfinderView = createViewfinderView();
        addView(viewfinderView);

        phoneView = createPhoneView();
        addView(phoneView);

        toolbar = createToolbar();
        addView(toolbar);
    }

    /**
     * 创建一个SurfaceView
     *
     * @return 扫面的
     */
    private SurfaceView createSurfaceView() {
        SurfaceView surfaceView = new SurfaceView(getContext());
        LayoutParams mParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        surfaceView.setLayoutParams(mParams);

        // Gravity is set on the params object already attached to the view, so it still applies
        // when the view is added and laid out.
        mParams.gravity = Gravity.CENTER;
        return surfaceView;
    }

    /**
     * 创建矩形框
     *
     * @return 查找视图
     */
    private ViewfinderView createViewfinderView() {
        ViewfinderView viewfinderView = new ViewfinderView(getContext());
        LayoutParams mParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        viewfinderView.setLayoutParams(mParams);

        return viewfinderView;
    }

    /**
     * 创建手机View
     *
     * @return {@link PhoneView}
     */
    private PhoneView createPhoneView() {
        PhoneView phoneView = new PhoneView(getContext());

        LayoutParams mParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        phoneView.setLayoutParams(mParams);

        // INVISIBLE keeps the view measured and placed but not drawn. Nothing in this class makes
        // it visible again.
        phoneView.setVisibility(INVISIBLE);

        return phoneView;
    }

    /**
     * 创建标题View
     *
     * @return {@link Toolbar}
     */
    private Toolbar createToolbar() {
        Toolbar toolbar = new Toolbar(getContext());

        // Full width with wrapped height and no gravity, so it sits at the top-left, over the top
        // edge of the camera preview.
        LayoutParams mParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        toolbar.setLayoutParams(mParams);

        return toolbar;
    }

    /**
     * 得到表面查看
     *
     * @return {@link SurfaceView}
     */
    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * 获取查看Finder视图
     *
     * @return {@link ViewfinderView}
     */
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * 获取电话视图
     *
     * @return {@link PhoneView}
     */
    public PhoneView getPhoneView() {
        return phoneView;
    }

    /**
     * 获取工具栏
     *
     * @return {@link Toolbar}
     */
    public Toolbar getToolbar() {
        return toolbar;
    }
}
