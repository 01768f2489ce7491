/*
 * Runs a runtime permission request chosen by an integer code passed in the launching Intent under
 * "REQUEST", then hands the outcome back to the caller as an activity result. onCreate reads the
 * code, and dealPermission maps it to one or two permissions. It sends the same code to the system
 * so that onRequestPermissionsResult can tell the requests apart. The activity's result code is
 * that same request code, and the returned Intent carries "RESULT" as 11 when granted and 10
 * otherwise; the activity finishes right after setting it.
 */
package com.elvano.bcore.module.mobshare;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.elvano.bcore.base.BCoreLog;

/**
 * @Description: 权限申请页面
 */
public class PermissionActivity extends Activity {

    private String tag = PermissionActivity.class.getName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //从Intent中获取请求权限的RequestCode
        Intent intent = getIntent();
        // 5986 is used when the Intent has no "REQUEST" extra; it matches no case in
        // dealPermission, so no request is made for it.
        int RequestCode = intent.getIntExtra("REQUEST", 5986);
        dealPermission(RequestCode);
    }

    /**
     * 权限申请处理：按requestCode直接申请对应的权限
     *
     * @param requestCode
     */
    private void dealPermission(int requestCode) {
        // Codes 5916 and 5917 ask for the same permission, as do 5196 and 5918; they differ only
        // in the code echoed back, which lets callers tell their own requests apart. Any other
        // code matches no case, so nothing is requested and the activity is not finished.
        switch (requestCode) {
            case 5198:
                //申请权限RECORD_AUDIO
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        5198);
                break;
            case 5916:
                //申请权限WRITE_EXTERNAL_STORAGE
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        5916);
                break;
            case 5917:
                //申请权限WRITE_EXTERNAL_STORAGE
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        5917);
                break;
            case 5196:
                //申请权限WRITE_EXTERNAL_STORAGE和CAMERA
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        5196);
                break;
            case 5918:
                //申请权限WRITE_EXTERNAL_STORAGE和CAMERA
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        5918);
                break;
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BCoreLog.d(tag + ":" + "onRequestPermissionsResult|requestCode:" + requestCode + ",grantResults:" + grantResults.length);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Intent intent = new Intent();
        // A code with no case here sets no result and does not finish the activity.
        switch (requestCode) {
            case 5916:
                //WIRTE_EXTERNAL_STORAGE：申请成功
                if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    intent.putExtra("RESULT", 11);
                } else {
                    //没有权限
                    intent.putExtra("RESULT", 10);
                }
                setResult(5916, intent);
                finish();
                break;
            case 5917:
                //WIRTE_EXTERNAL_STORAGE：申请成功
                if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    intent.putExtra("RESULT", 11);
                } else {
                    //没有权限
                    intent.putExtra("RESULT", 10);
                }
                setResult(5917, intent);
                finish();
                break;
            case 5198:
                //RECORD_AUDIO：申请成功
                if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    intent.putExtra("RESULT", 11);
                } else {
                    //没有权限
                    intent.putExtra("RESULT", 10);
                }
                setResult(5198, intent);
                finish();
                break;
            case 5918:
            case 5196:
                //WIRTE_EXTERNAL_STORAGE:grantResults[0]
                //CAMERA:grantResults[1]
                //二者都需要满足
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    intent.putExtra("RESULT", 11);
                } else {
                    //没有权限
                    intent.putExtra("RESULT", 10);
                }
                // requestCode is either 5918 or 5196 here, so the caller gets back the code it
                // sent.
                setResult(requestCode, intent);
                finish();
                break;
        }
    }
}
