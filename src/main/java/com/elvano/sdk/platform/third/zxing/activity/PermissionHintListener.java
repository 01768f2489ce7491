/*
 * Click listener shared by both buttons of the camera-permission hint. The toSettings flag chooses
 * whether the app's details screen, addressed by a package: URI built from this app's package
 * name, is opened before the scanning screen finishes.
 */
package com.elvano.sdk.platform.third.zxing.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * 相机权限提示的两个按钮：去设置打开本应用的详情页，两者都关闭扫码页（不交回结果）。
 */
class PermissionHintListener implements View.OnClickListener {

    final CaptureModel model;
    final boolean toSettings;

    PermissionHintListener(CaptureModel model, boolean toSettings) {
        this.model = model;
        this.toSettings = toSettings;
    }

    @Override
    public void onClick(View v) {
        if (toSettings) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", model.activity.getPackageName(), null));
            model.activity.startActivity(intent);
        }
        // The screen finishes on both buttons without calling setResult.
        model.activity.finish();
    }
}
