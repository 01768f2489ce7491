/*
 * Asks for the runtime permissions that one H5 feature needs, chosen by the "REQUEST" extra. It
 * then finishes with resultCode set to that same code and "RESULT" 11 when granted or 10 when not,
 * which H5SDK.onActivityResult reads. Share and image picking need storage, camera and crop need
 * storage plus camera, and recording needs the microphone.
 */
package com.elvano.h5sdklib.WebActivity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.elvano.h5sdklib.utils.H5SDKLog;

public class PermissionActivity extends Activity {

    private String tag = PermissionActivity.class.getName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        // The default 5986 matches no case, so a launch without "REQUEST" asks for nothing and
        // never calls finish.
        int requestCode = intent.getIntExtra("REQUEST", 5986);
        dealPermission(requestCode);
    }

    private void dealPermission(int requestCode) {
        switch (requestCode) {
            case 5917://分享,判断写权限
                // The feature code is reused as the permission request code so that
                // onRequestPermissionsResult can tell which feature answered.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5917);
                break;
            case 5918://拍照，判断写权限，判断相机权限
                // The order matters: storage is grantResults[0] and camera is grantResults[1] in
                // the result check.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 5918);
                break;
            case 5196://裁剪，判断写权限，判断相机权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 5196);
                break;
            case 5198://录音判断录音权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 5198);
                break;
            case 5916://选择图片，判断sd卡的写权限
                // This is the last case, so falling off the end of the switch needs no break.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5916);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        H5SDKLog.d(tag + ":onRequestPermissionsResult|requestCode:" + requestCode + ",grantResults:" + grantResults.length);
        // The result is delivered through setResult and finish below; calling super does not
        // return anything to the caller.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Intent intent = new Intent();
        switch (requestCode) {
            case 5918:
            case 5196://拍照、裁剪权限 SD卡+相机权限
                // Both permissions must be granted, and an interrupted request gives an empty
                // array, which fails the length check and counts as denied.
                if(grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    intent.putExtra("RESULT", 11);
                } else {
                    intent.putExtra("RESULT", 10);
                }
                // Using requestCode as the result code is what H5SDK checks with resultCode !=
                // requestCode.
                setResult(requestCode, intent);
                this.finish();
                break;
            case 5917://分享 SD卡写权限
                // The length check turns an empty grant array from a cancelled request into 10
                // instead of an index error.
                if(grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    intent.putExtra("RESULT", 11);
                } else {
                    intent.putExtra("RESULT", 10);
                }
                setResult(5917, intent);
                this.finish();
                break;
            case 5916://SD卡权限选择图片
                if(grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    intent.putExtra("RESULT", 11);
                } else {
                    intent.putExtra("RESULT", 10);
                }
                setResult(5916, intent);
                this.finish();
                break;
            case 5198://录音权限
                // Recording follows the same single-permission rule as sharing and image picking.
                if(grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    intent.putExtra("RESULT", 11);
                } else {
                    intent.putExtra("RESULT", 10);
                }
                setResult(5198, intent);
                this.finish();
                break;

        }
    }
}
