// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.ShareContentCustomizeCallback; not the real SDK.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/** Changes what is shared to one platform, just before it is shared. */
public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
