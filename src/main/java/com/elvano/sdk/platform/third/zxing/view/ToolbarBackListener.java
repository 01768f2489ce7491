/*
 * Click listener that finishes the toolbar's context when it is an Activity. For any other context
 * the click does nothing.
 */
package com.elvano.sdk.platform.third.zxing.view;

import android.app.Activity;
import android.view.View;

/**
 * 简单的工具栏后面的点击监听器
 */
class ToolbarBackListener implements View.OnClickListener{

    final Toolbar toolbar;

    ToolbarBackListener(Toolbar toolbar){
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        //结束该Activity
        if (toolbar.context instanceof Activity){
            ((Activity)toolbar.context).finish();
        }
    }


}
