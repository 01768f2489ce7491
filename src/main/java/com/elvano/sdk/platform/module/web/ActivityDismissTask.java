/*
 * Runnable that passes the holder's context to PermissionUtils.checkStoragePermission when that
 * context is an Activity, and does nothing for any other context type.
 */
package com.elvano.sdk.platform.module.web;

import android.app.Activity;

import com.elvano.sdk.platform.common.util.PermissionUtils;

class ActivityDismissTask implements Runnable {
    final WebJsInterface holder;

    ActivityDismissTask(WebJsInterface holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.context instanceof Activity) {
            PermissionUtils.checkStoragePermission((Activity) holder.context);
        }
    }
}
