/*
 * Hosts a screen inside SdkActivity: subclasses override the empty lifecycle, result, permission
 * and key hooks, and launch opens a new SdkActivity that names the module to load.
 */
package com.elvano.sdk.platform.module;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.elvano.sdk.platform.SdkActivity;

public class BaseModule {

    public SdkActivity activity;

    protected String getModelName(){
        return "";
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    public void onCreate(Bundle mSavedInstanceState) {

    }

    public boolean onKeyDown(KeyEvent keyEvent) {
        return false;
    }

    protected Intent getExtras(){
        return null;
    }

    public void onStart() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    /**
     * Opens a new SdkActivity from the activity field, which must be set first. It passes
     * getModelName under "model" and copies in any extras from getExtras. Nothing starts when the
     * name is empty, as it is by default, and every path returns false.
     */
    public boolean launch() {
        String modelName = getModelName();
        if(!TextUtils.isEmpty(modelName)){
            Intent intent = new Intent(activity, SdkActivity.class);
            intent.putExtra("model",modelName);
            if(getExtras() != null){
                intent.putExtras(getExtras());
            }
            activity.startActivity(intent);
        }
        return false;
    }

    public void onStop() {

    }
}
