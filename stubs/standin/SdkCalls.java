package standin;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the stand-ins for the ad SDKs (Baidu, GDT, ByteDance AppLog, Kuaishou, PlayMad, Gism):
 * every stand-in records each call it gets here, in order, as "Sdk.method(arg, ...)", and logs it
 * under the tag "SdkCalls", so a run and a test can see what reached the SDKs.
 */
public final class SdkCalls {

    private static final List<String> CALLS = new CopyOnWriteArrayList<String>();

    private SdkCalls() {
    }

    public static void record(String call, Object... args) {
        StringBuilder text = new StringBuilder(call).append('(');
        for (int i = 0; i < args.length; i++) {
            text.append(i > 0 ? ", " : "").append(args[i]);
        }
        CALLS.add(text.append(')').toString());
        Log.i("SdkCalls", text.toString());
    }

    /** The calls recorded since the last take, which it clears. */
    public static List<String> take() {
        List<String> calls = new ArrayList<String>(CALLS);
        CALLS.removeAll(calls);
        return calls;
    }
}
