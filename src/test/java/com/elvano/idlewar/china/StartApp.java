/*
 * Runs the app as the engine would. It starts GameHarness, prints the platform init reply when
 * there is one, and then, for each ';'-separated entry of the calls property, calls MelleRel and
 * prints the return value. After each call it idles the main looper in 20 ms steps for the wait
 * property's milliseconds (3000 by default), printing and removing every callback and then the
 * latest toast. At the end a PNG of the top window is written to target/screen.png.
 */
package com.elvano.idlewar.china;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The start command (see README): boots the app with the stand-in server and plays the engine,
 * calling MelleRel with each "module action {json}" of -Dcalls (separated by ';').
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        // With -Dverbose=true, Robolectric's log output goes to standard output.
        if (Boolean.getBoolean("verbose")) {
            ShadowLog.stream = System.out;
        }
        GameHarness harness = GameHarness.start();
        if (harness.platformInit != null) {
            System.out.println("start: onModule platform.init " + harness.platformInit.toJSONString());
        }
        String calls = System.getProperty("calls", "tools getPackageName {}");
        for (String call : calls.split(";")) {
            // The split takes at most three parts so the JSON may contain spaces: "tools getData
            // {"key":"k1"}" gives module tools, action getData and the JSON text. An entry without
            // JSON gets empty params.
            String[] parts = call.trim().split("\\s+", 3);
            JSONObject json = parts.length > 2 ? JsonUtils.parseObject(parts[2]) : null;
            @SuppressWarnings("unchecked")
            Map<String, Object> params = json != null ? (Map<String, Object>) (Map<?, ?>) json : GameHarness.params();
            System.out.println("call " + parts[0] + "." + parts[1] + " " + params);
            System.out.println("  returns " + harness.call(parts[0], parts[1], params));
            long end = System.currentTimeMillis() + Long.getLong("wait", 3000);
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                // Removing while iterating works because callbacks is a CopyOnWriteArrayList.
                for (String[] callback : harness.callbacks) {
                    System.out.println("  onModule " + callback[0] + "." + callback[1] + " " + callback[2]);
                    harness.callbacks.remove(callback);
                }
                Thread.sleep(20);
            }
            if (ShadowToast.shownToastCount() > 0) {
                System.out.println("  toast " + ShadowToast.getTextOfLatestToast());
            }
            // Resetting here keeps one call's toast from being reported again after the next call.
            ShadowToast.reset();
        }
        File png = GameHarness.screenshot(new File("target/screen.png"));
        System.out.println("screen " + png.getAbsolutePath());
    }
}
