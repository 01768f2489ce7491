/*
 * Close-button handler for TitleBar. In order, it reports the close event and shows the user name
 * in a toast if one was set. It then sends the callback a single false result and clears it so it
 * cannot fire twice. Finally, when the context is an Activity, it resets nameSet and finishes that
 * Activity.
 */
package com.elvano.sdk.platform.common.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.elvano.sdk.platform.common.util.ToastUtils;

class CloseClickListener implements View.OnClickListener {
    final TitleBar titleBar;

    CloseClickListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
	public void onClick(View v) {
        Context context = titleBar.getContext();
        titleBar.performCloseAction();
        if (titleBar.nameSet && !TextUtils.isEmpty(titleBar.userName)) {
            ToastUtils.showShortToast(context, titleBar.userName);
        }
        if (null != titleBar.callback) {
            titleBar.callback.onResult(false, "", "");
            titleBar.callback = null;
        }
        if (context instanceof Activity) {
            titleBar.nameSet = false;
            ((Activity) context).finish();
        }
    }
}
