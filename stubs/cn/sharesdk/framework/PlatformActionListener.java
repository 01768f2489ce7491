// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformActionListener; not the real SDK.
package cn.sharesdk.framework;

import java.util.HashMap;

/** The outcome of a platform action (Platform.ACTION_SHARE), told on the main thread. */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
