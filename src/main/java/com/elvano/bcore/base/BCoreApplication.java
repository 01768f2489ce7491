/*
 * Application subclass that forwards each lifecycle step to the BCoreModuleManager singleton,
 * after calling the framework's own super method. onCreate also initialises BasicSDK once
 * appOnCreate has run.
 */
package com.elvano.bcore.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.meldelix.basic.core.BasicSDK;

/**
 * The game's Application: hands the app lifecycle to the module framework.
 */
public class BCoreApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The base context reaches the modules before onCreate, which is the earliest point the
        // app has one.
        BCoreModuleManager.getInstance().attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BCoreModuleManager.getInstance().appOnCreate(this);
        BasicSDK.getInstance().initApplication(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BCoreModuleManager.getInstance().appOnConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        BCoreModuleManager.getInstance().appOnLowMemory();
    }
}
