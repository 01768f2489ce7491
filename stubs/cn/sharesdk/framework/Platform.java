// Stand-in for ShareSDK's cn.sharesdk.framework.Platform; not the real SDK.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mob.MobSDK;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * One share platform. The WeChat and QQ families share only through their own app: without it
 * installed the share fails as ShareSDK's does. The others fall back to a web share, which the
 * stand-in completes at once. Results come on the main thread.
 */
public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private static final List<String> NAMES = Arrays.asList("SinaWeibo", "Wechat", "WechatMoments", "WechatFavorite",
            "QQ", "QZone", "Facebook", "Instagram", "KakaoTalk", "KakaoStory", "Line", "Twitter", "VKontakte");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    static boolean isKnown(String name) {
        return NAMES.contains(name);
    }

    public String getName() {
        return name;
    }

    /** the app this platform shares through, or null when it has none here */
    private String clientPackage() {
        if (name.startsWith("Wechat")) {
            return "com.tencent.mm";
        }
        if (name.equals("QQ") || name.equals("QZone")) {
            return "com.tencent.mobileqq";
        }
        return name.equals("SinaWeibo") ? "com.sina.weibo" : null;
    }

    /** whether the platform's app is installed */
    public boolean isClientValid() {
        Context context = MobSDK.getContext();
        String client = clientPackage();
        // Platforms with no app listed in clientPackage, such as Facebook or Line, report false
        // here even when their app is installed, while ShareSDK checks each platform's own app.
        if (context == null || client == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(client, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(final ShareParams params) {
        final PlatformActionListener l = listener;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                // Only whether text, image and url are empty decides the outcome: shareType, title
                // and titleUrl are never read, and onCancel is never called, unlike ShareSDK.
                boolean appOnly = name.startsWith("Wechat") || name.equals("QQ") || name.equals("QZone");
                if (appOnly && !isClientValid()) {
                    l.onError(Platform.this, ACTION_SHARE, new Throwable(name + "ClientNotExistException"));
                } else if (TextUtils.isEmpty(params.text) && TextUtils.isEmpty(params.imageUrl)
                        && TextUtils.isEmpty(params.imagePath) && TextUtils.isEmpty(params.url)) {
                    l.onError(Platform.this, ACTION_SHARE, new Throwable("nothing to share"));
                } else {
                    l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    /** What to share. */
    public static class ShareParams {
        String text;
        String title;
        String imageUrl;
        String imagePath;
        String url;
        String titleUrl;
        int shareType;

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
