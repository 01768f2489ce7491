/*
 * Drives a READ_PHONE_STATE permission notice inside an AdSdkActivity: the constructor installs a
 * PerSDCardLayout as the content view and attaches both button listeners. Each exit finishes the
 * activity with a result code. The left button returns -1, the right button returns 8919 when
 * Tools.checkShow is true, and onResume returns 200 once the permission is granted. Otherwise the
 * right button opens the app's system settings page, and the next onResume checks again.
 */
package com.elvano.adsdk.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.elvano.adsdk.AdSdkActivity;
import com.elvano.adsdk.util.AdLog;
import com.elvano.adsdk.util.Tools;

public class PerSDCardModel extends BaseModel {
    private String TAG = PerSDCardModel.class.getName();
    private PerSDCardLayout layout;

    public PerSDCardModel(AdSdkActivity activity, Intent intent){
        layout = new PerSDCardLayout(activity);

        // This must be set before checkShow and setContentView below use it.
        mSdkActivity = activity;

        if(!Tools.checkShow(mSdkActivity, Manifest.permission.READ_PHONE_STATE)){
            // When checkShow is false, the right button reads "go to settings", which matches the
            // settings branch of mDefineListener.
            layout.setCancelText("前往设置");
        }

        mSdkActivity.setContentView(layout);
        AdLog.d(TAG, "PerSDCardModel");

        layout.setExitGameListener(mExitGameListener);
        layout.setDefineListener(mDefineListener);
    }

    @Override
    public void onResume() {
        AdLog.d(TAG, "onResume");
        super.onResume();

        // 6.0动态权限
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && mSdkActivity != null){
            if(!Tools.checkShow(mSdkActivity, Manifest.permission.READ_PHONE_STATE)){
                if(layout != null)
                    layout.setCancelText("前往设置");
            }

            if (mSdkActivity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                AdLog.d(TAG, "已获得 READ_PHONE_STATE 权限");
                // Returning from the settings page with the permission granted ends up here and
                // closes the screen.
                mSdkActivity.setResult(200);
                mSdkActivity.finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        AdLog.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {

        return false;
    }

    View.OnClickListener mExitGameListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AdLog.d(TAG, "mExitGameListener");
            mSdkActivity.setResult(-1);
            mSdkActivity.finish();
        }
    };

    View.OnClickListener mDefineListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AdLog.d(TAG, "mDefineListener");

            if(Tools.checkShow(mSdkActivity, Manifest.permission.READ_PHONE_STATE)){
                mSdkActivity.setResult(8919);
                mSdkActivity.finish();
            } else {
                //启动这个界面的意图
                Intent intent = new Intent();
                // If the settings activity fails to start, the exception is only printed and the
                // screen stays open.
                try {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", mSdkActivity.getPackageName(), null);
                    intent.setData(uri);
                    mSdkActivity.startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };
}
