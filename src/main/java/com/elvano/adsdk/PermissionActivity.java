/*
 * Runs the READ_PHONE_STATE request as its own screen and records in PermissionConstant.isFinish
 * whether it ended normally. The flag is set false on creation and true only through finishWith. A
 * refusal opens AdSdkActivity hosting PerSDCardModel for a result under the same request code. The
 * card's result code then decides between finishing with that code, asking again, or closing with
 * no result set.
 */
package com.elvano.adsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.elvano.adsdk.util.AdLog;
import com.elvano.adsdk.view.PerSDCardModel;

/**
 * Asks for READ_PHONE_STATE with the "REQUEST" code (8919) and returns 200 when granted. When
 * refused it shows the PerSDCard prompt in AdSdkActivity: "狠心离开" returns -1, "申请权限" asks
 * again, and a grant made in the settings returns 200.
 */
public class PermissionActivity extends Activity {
    private static String TAG = PermissionActivity.class.getSimpleName();
    private int requestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionConstant.isFinish = false;
        // The caller may pick the request code. The card signals "ask again" by returning this
        // same value as its result code. Since -1 and 200 are checked first in onActivityResult, a
        // code equal to either would never trigger a new request.
        requestCode = getIntent().getIntExtra("REQUEST", 8919);
        requestPermission();
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AdLog.d(TAG, "onRequestPermissionsResult|requestCode:" + requestCode + ",grantResults:" + grantResults.length);
        // An empty grantResults, which Android delivers when the request is interrupted, counts as
        // a refusal and opens the card.
        if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            finishWith(200);
        } else {
            //拒绝授权: 提示卡片
            Intent intent = new Intent(this, AdSdkActivity.class);
            intent.putExtra(AdSdkActivity.MODEL_EXTRA, PerSDCardModel.class.getName());
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AdLog.d(TAG, "onActivityResult|requestCode:" + requestCode + ",resultCode:" + resultCode);
        if (resultCode == -1 || resultCode == 200) {
            finishWith(resultCode);
        } else if (resultCode == this.requestCode) {
            //卡片上选择了申请权限
            requestPermission();
        } else {
            //卡片未正常关闭 (返回键)
            finish();
        }
    }

    private void finishWith(int resultCode) {
        PermissionConstant.isFinish = true;
        setResult(resultCode);
        finish();
    }
}
