package com.elvano.idlewar.china;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.elvano.android.framework.BitmapUtils;
import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreModuleManager;
import com.mellerel.openapi.MelleRel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import server.StandInServer;

/**
 * Plays the engine's part: starts the stand-in server and the game's activity under Robolectric,
 * calls MelleRel and collects every onModule callback.
 */
public class GameHarness {

    /** module, action, result of each callback, in order */
    public final List<String[]> callbacks = new CopyOnWriteArrayList<String[]>();
    public MainActivity activity;
    /** The platform module's answer to its init at the start; null when the game has no platform module. */
    public JSONObject platformInit;

    public static GameHarness start() {
        // another Robolectric sandbox may have pointed the JVM at its own stand-in
        StandInServer.start().install();
        // the device: on Wi-Fi
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        GameHarness harness = new GameHarness();
        MainActivity.sEngineListener = (module, action, result) -> harness.callbacks.add(new String[] { module, action, result });
        harness.activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the platform module answers its init once the platform SDK has started, handing the
        // answer on after 150 ms of the game's time: the game has started then
        if (BCoreModuleManager.getInstance().getModuleCache().containsKey("platform")) {
            harness.platformInit = harness.awaitInTime("platform", "init");
        }
        return harness;
    }

    public static Map<String, Object> params(String... keyValues) {
        Map<String, Object> params = new HashMap<String, Object>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    public String call(String module, String action, Map<String, Object> params) {
        String result = MelleRel.invokeString(module, action, params);
        idle();
        return result;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * For the end of each test: waits until no request that it started is in flight (the threads of HttpUtils,
     * BitmapUtils and AsyncTask have been idle twice in a row, 30 s at most) and handles their answers, so that
     * none comes in while the next test sets up.
     */
    public static void finishRequests() {
        long end = System.currentTimeMillis() + 30000;
        for (int quiet = 0; quiet < 2 && System.currentTimeMillis() < end;) {
            idle();
            quiet = busy() ? 0 : quiet + 1;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static boolean busy() {
        ThreadPoolExecutor[] pools = { ReflectionHelpers.getStaticField(HttpUtils.class, "EXECUTOR"),
                ReflectionHelpers.getStaticField(BitmapUtils.class, "EXECUTOR"),
                (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR };
        for (ThreadPoolExecutor pool : pools) {
            if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** Idles the main looper until a callback for module.action arrives (30 s at most). */
    public JSONObject await(String module, String action) {
        return await(module, action, GameHarness::idle);
    }

    /** As await, letting the game's time pass: for callbacks handed on after a delay. */
    public JSONObject awaitInTime(String module, String action) {
        return await(module, action, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)));
    }

    private JSONObject await(String module, String action, Runnable step) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            step.run();
            for (String[] callback : callbacks) {
                if (callback[0].equals(module) && callback[1].equals(action)) {
                    callbacks.remove(callback);
                    return JsonUtils.parseObject(callback[2]);
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("no callback for " + module + "." + action + " in " + describe(callbacks));
    }

    private static String describe(List<String[]> callbacks) {
        List<String> all = new ArrayList<String>();
        for (String[] callback : callbacks) {
            all.add(String.join(" ", callback));
        }
        return all.toString();
    }

    /** The window added last: a dialog or overlay over the activity, else the activity. */
    public static View topWindow() {
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        String[] names = global.getViewRootNames();
        return global.getRootView(names[names.length - 1]);
    }

    public static File screenshot(File file) throws Exception {
        idle();
        View view = topWindow();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
