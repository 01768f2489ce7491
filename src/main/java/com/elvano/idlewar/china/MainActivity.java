/*
 * On create, the activity initialises the engine helper, then the module manager (with an empty
 * parameter map and its own result listener), then the basic SDK, and finally passes the launch
 * intent on for parsing. Every later lifecycle, result, permission, configuration and state
 * callback first calls the superclass and then hands the same arguments to the module manager
 * singleton; destroy and new-intent also reach the basic SDK and the launch parser. Module results
 * flow through mModuleListener to whichever engine listener is in the static field at that moment.
 */
package com.elvano.idlewar.china;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.OnModuleListener;
import com.meldelix.basic.core.BasicSDK;
import com.meldelix.launchparams.SignedLaunchParams;

import org.cocos2dx.lib.PCPlatformHelper;

import java.util.HashMap;

/**
 * The game's activity. The Cocos2d-x engine draws in it and calls the modules through MelleRel;
 * this class only starts the module framework and forwards the lifecycle to it, and starts the
 * meldelix BasicSDK and hands the launch link to SignedLaunchParams.
 */
public class MainActivity extends Activity {

    private static final String TAG = "MainActivity";

    /**
     * The engine's receiver of module results, set by the engine before the activity starts; the
     * results are logged in any case.
     */
    public static OnModuleListener sEngineListener;

    /**
     * The static field is read on every result, so a listener set or replaced after init still
     * gets the later results, and null means they are only logged.
     */
    private final OnModuleListener mModuleListener = new OnModuleListener() {
        @Override
        public void onModule(String moduleName, String methodName, String result) {
            Log.i(TAG, "onModule " + moduleName + "." + methodName + " " + result);
            if (sEngineListener != null) {
                sEngineListener.onModule(moduleName, methodName, result);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the module manager is set up, which is given this same activity next.
        PCPlatformHelper.init(this);
        // The empty map means no extra parameters are passed from here; results come back through
        // mModuleListener.
        BCoreModuleManager.getInstance().init(this, new HashMap<String, String>(), mModuleListener);
        BasicSDK.getInstance().onCreate(savedInstanceState);
        // Covers a cold start; a relaunch into the existing activity arrives through onNewIntent
        // instead.
        SignedLaunchParams.getInstance().parseIntent(getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        BCoreModuleManager.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        BCoreModuleManager.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BCoreModuleManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BCoreModuleManager.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        BCoreModuleManager.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Modules are torn down before the basic SDK, after the superclass has finished.
        BCoreModuleManager.getInstance().onDestroy();
        BasicSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is passed on directly because getIntent still returns the original one
        // unless setIntent is called.
        BCoreModuleManager.getInstance().onNewIntent(intent);
        SignedLaunchParams.getInstance().parseIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for every request code are forwarded unfiltered; each module must pick out its
        // own codes.
        BCoreModuleManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only for changes the manifest declares as handled by the activity;
        // other changes recreate it.
        BCoreModuleManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The modules write into the same bundle after the superclass has saved the views' state.
        BCoreModuleManager.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // As with activity results, each module has to recognise its own request codes.
        BCoreModuleManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
