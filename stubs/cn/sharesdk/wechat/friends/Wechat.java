// Stand-in for ShareSDK's Wechat platform; not the real SDK.
package cn.sharesdk.wechat.friends;

/** The name ShareSDK.getPlatform knows this platform by. */
public class Wechat {
    public static final String NAME = "Wechat";
}
