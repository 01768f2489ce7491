/*
 * Platform module registered as "platform". It forwards application and activity lifecycle events
 * to PlatformHandler, runs callFunction requests by method name through reflection, and delivers
 * results to the module listener. init must run first: it calls super.init, starts the
 * "platformcallback" thread whose Handler moduleCallback uses, and then starts the platform.
 * moduleCallback posts each result to that thread with a 150 ms delay, holds it while paused (flag
 * false between onPause and onResume), and then runs it on the UI thread. moduleCallbackNoDelay
 * skips both the delay and the pause wait.
 */
package com.mellerel.bcore.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.Toast;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;

import java.lang.reflect.Method;
import java.util.Map;

public class PlatformModule extends BCoreModule {

    /**
     * Handler on the "platformcallback" thread, created in init and used by moduleCallback
     * whenever a listener is present.
     */
    private Handler mHandler;
    /**
     * Written by onPause and onResume and polled by the callback thread's wait loop. Being
     * volatile, each change is visible to that thread.
     */
    volatile boolean flag = true;

    /**
     * Package-private; the shared instance comes from getInstance.
     */
    PlatformModule() {
    }

    public final static PlatformModule getInstance() {
        return PlatformModuleInstanceHolder.mInstance;
    }

    @Override
    public void appOnCreate(Context context) {
        BCoreLog.d("applicationOnCreate");
        // Passes the application context rather than the context it was given.
        PlatformHandler.getInstance().appOnCreate(context.getApplicationContext());
    }

    @Override
    public void attachBaseContext(Application app, Context context, String config) {
        BCoreLog.d("attachBaseContext");
        PlatformHandler.getInstance().attachBaseContext(context, config);
    }

    @Override
    public Object callFunction(String func, Map<String, Object> params) {
        // If any method declared directly on PlatformHandler has the requested name, the handler
        // itself is the target, matched by name only. Otherwise getFuncClass supplies the target.
        // Before init this returns null.
        BCoreLog.d("callFunction");
        Object obj = null;
        if (isInit()) {
            Method[] ms = PlatformHandler.getInstance().getClass().getDeclaredMethods();
            for (Method method : ms) {
                String str = method.getName();
                if (str.equals(func)) {
                    obj = PlatformHandler.getInstance();
                    break;
                }
            }
            if (obj == null) obj = PlatformHandler.getInstance().getFuncClass(func);
            return ClassUtils.invoke(obj, "platform", func, params);
        } else {
            BCoreLog.w("platform module uninit, please init");
            return null;
        }
    }

    @Override
    public String getModuleName() {
        return "platform";
    }

    @Override
    public String getModuleVersion() {
        return "4.2.0";
    }

    @Override
    public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
        super.init(activity, params, listener);
        BCoreLog.d("init");
        // Any mUrlType other than 0 shows a short toast naming the first URL.
        if(0 != BCoreUrls.getInstance().mUrlType)
            Toast.makeText(activity,"当前网络受到控制,首先链接为："+BCoreUrls.getInstance().getFirstUrl(),Toast.LENGTH_SHORT).show();
        // Created before PlatformHandler.init, so results posted during platform init find
        // mHandler already set.
        HandlerThread thread = new HandlerThread("platformcallback");
        thread.start();
        mHandler = new Handler(thread.getLooper());
        // closeLogo gets the init params before the platform is started.
        PlatformHandler.getInstance().closeLogo(params);
        PlatformHandler.getInstance().init(activity);
    }

    /**
     * Returns false only when no listener is set. true means the callback was queued, not that it
     * was delivered.
     */
    public boolean moduleCallback(final String func, final String result) {
        BCoreLog.d("moduleCallback: " + func + ", " + result);
        boolean isComplete = true;
        if (mModuleListener == null) {
            BCoreLog.w("modulelistener is null, callback failed");
            isComplete = false;
        } else {
            // A result posted while paused waits 150 ms, then checks every 150 ms until onResume
            // sets flag. If the activity is gone or finishing, the result is dropped.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 暂停期间等待恢复后再回调
                    while (!flag) {
                        Activity activity = PlatformModule.getInstance().getActivity();
                        if (activity == null || activity.isFinishing()) return;
                        try {
                            Thread.sleep(150);
                        } catch (InterruptedException e) {
                        }
                    }
                    // Checked again after the wait, since the activity may have finished in the
                    // meantime.
                    Activity activity = PlatformModule.getInstance().getActivity();
                    if (activity == null || activity.isFinishing()) return;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BCoreLog.v("callback: " + func + ", " + result);
                            mModuleListener.onModule("platform", func, result);
                        }
                    });

                }
            }, 150);
        }
        return isComplete;
    }

    /**
     * Delivers on the UI thread with no delay or pause wait. Returns false when there is no
     * listener or no live activity, and true once the callback is posted.
     */
    public boolean moduleCallbackNoDelay(final String func, final String result) {
        BCoreLog.d("moduleCallback: " + func + ", " + result);
        boolean isComplete = false;
        if (mModuleListener == null) {
            BCoreLog.w("modulelistener is null, callback failed");
        } else {
            Activity activity = PlatformModule.getInstance().getActivity();
            if (activity == null || activity.isFinishing()) return isComplete;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BCoreLog.v("callback: " + func + ", " + result);
                    mModuleListener.onModule("platform", func, result);
                }
            });
            isComplete = true;
        }
        return isComplete;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BCoreLog.d("onActivityResult");
        PlatformHandler.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        BCoreLog.d("onConfigurationChanged");
        PlatformHandler.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        BCoreLog.d("onDestroy");
        PlatformHandler.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        BCoreLog.d("onNewIntent");
        PlatformHandler.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        BCoreLog.d("onPause");
        // Holds queued callbacks in moduleCallback until onResume.
        flag = false;
        PlatformHandler.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BCoreLog.d("onRequestPermissionsResult");
        PlatformHandler.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        BCoreLog.d("onRestart");
        PlatformHandler.getInstance().onRestart();
    }

    @Override
    public void onResume() {
        BCoreLog.d("onResume");
        // Releases any callbacks waiting in moduleCallback.
        flag = true;
        PlatformHandler.getInstance().onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        BCoreLog.d("onSaveInstanceState");
        PlatformHandler.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        BCoreLog.d("onStart");
        PlatformHandler.getInstance().onStart();
    }

    @Override
    public void onStop() {
        BCoreLog.d("onStop");
        PlatformHandler.getInstance().onStop();
    }

    @Override
    public void resetActivity(Activity activity) {
        // The base class handles the reset first, then PlatformHandler gets the same activity.
        super.resetActivity(activity);
        PlatformHandler.getInstance().resetActivity(activity);
    }
}
