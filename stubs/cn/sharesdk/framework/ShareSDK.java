// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK; not the real SDK.
package cn.sharesdk.framework;

import android.content.Context;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Map;

/** The platforms by name; one instance each. */
public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();

    /** the 2.x start, before MobSDK took it over */
    public static void initSDK(Context context) {
        MobSDK.init(context);
    }

    /** @return null for a name the SDK does not know */
    public static synchronized Platform getPlatform(String name) {
        if (!Platform.isKnown(name)) {
            return null;
        }
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
