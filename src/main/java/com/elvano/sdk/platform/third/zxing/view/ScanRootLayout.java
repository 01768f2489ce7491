/*
 * A RelativeLayout whose constructor adds one FrameLayout that fills the whole layout. That frame
 * carries the id in frameId, so other code can find it by the id from getFrameId.
 */
package com.elvano.sdk.platform.third.zxing.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * 扫描内容的容器
 * 包含一个FrameLayout
 */
public class ScanRootLayout extends RelativeLayout {

    /**
     * 里面的内容，将会显示在里面
     */
    private int frameId = 0x100;

    /**
     * 新建一个扫描容器布局
     *
     * @param context 上下文
     */
    public ScanRootLayout(Context context) {
        super(context);
        addContentFrame();
    }

    /**
     * 添加对应的FrameLayout
     */
    private void addContentFrame() {
        FrameLayout content = new FrameLayout(getContext());
        // frameId is never reassigned, so getFrameId always returns the id this frame carries.
        content.setId(frameId);

        //设置FrameLayout的大小
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        content.setLayoutParams(lp);

        //将它add进对应的位置
        this.addView(content);
    }


    /**
     * 获取内容的容器id,该容器在该容器中的位置会占据全部布局
     */
    public int getFrameId(){
        return frameId;
    }

}
