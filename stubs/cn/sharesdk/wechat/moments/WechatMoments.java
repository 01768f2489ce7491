// Stand-in for ShareSDK's WechatMoments platform; not the real SDK.
package cn.sharesdk.wechat.moments;

/** The name ShareSDK.getPlatform knows this platform by. */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
