/*
 * Builds, by reflection, the BaseModel subclass whose class name arrives in the "model" extra,
 * passing this activity and its starting intent to a public (AdSdkActivity, Intent) constructor.
 * The window is untitled and transparent.
 */
package com.elvano.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.elvano.adsdk.util.AdLog;
import com.elvano.adsdk.view.BaseModel;

/**
 * Hosts the BaseModel named by the "model" extra, built with its (AdSdkActivity, Intent)
 * constructor, and forwards resume, destroy and the back key to it.
 */
public class AdSdkActivity extends Activity {
    private static String TAG = AdSdkActivity.class.getSimpleName();

    // Intent extra：要实例化的 Model 类的全限定名称
    public static final String MODEL_EXTRA = "model";

    private BaseModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 只能通过卡片上的按钮关闭
        setFinishOnTouchOutside(false);
        try {
            // A missing extra, an unknown class, an absent constructor, or a class that is not a
            // BaseModel all fall into the catch. There the activity finishes with model still
            // null, which is why every forwarding method checks for null.
            model = (BaseModel) Class.forName(getIntent().getStringExtra(MODEL_EXTRA))
                    .getConstructor(AdSdkActivity.class, Intent.class).newInstance(this, getIntent());
        } catch (Exception e) {
            AdLog.e(TAG, "model error:" + e);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (model != null) {
            model.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (model != null) {
            model.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        if (model != null && model.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
