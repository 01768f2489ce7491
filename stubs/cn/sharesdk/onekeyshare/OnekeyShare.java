// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare; not the real SDK.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.mob.MobSDK;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Shares one content: straight to the platform set, or, with none set, to the one picked from a
 * list of all platforms.
 */
public class OnekeyShare {
    private static final String[] PLATFORMS = {"SinaWeibo", "Wechat", "WechatMoments", "WechatFavorite", "QQ", "QZone",
            "Facebook", "Instagram", "KakaoTalk", "KakaoStory", "Line", "Twitter", "VKontakte"};

    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /** the stand-in signs in to no platform, so there is no single sign-on to turn off */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setImagePath(String imagePath) {
        params.setImagePath(imagePath);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
        this.customizeCallback = customizeCallback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        if (MobSDK.getContext() == null) {
            MobSDK.init(context);
        }
        if (platform != null) {
            share(platform);
            return;
        }
        new AlertDialog.Builder(context).setItems(PLATFORMS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                share(PLATFORMS[which]);
            }
        }).show();
    }

    private void share(String name) {
        Platform plat = ShareSDK.getPlatform(name);
        if (plat == null) {
            return;
        }
        if (customizeCallback != null) {
            customizeCallback.onShare(plat, params);
        }
        // With no callback set, Platform.share returns without sharing or reporting anything,
        // while ShareSDK still shares then.
        plat.setPlatformActionListener(callback);
        plat.share(params);
    }
}
