// Stand-in for ShareSDK's SinaWeibo platform; not the real SDK.
package cn.sharesdk.sina.weibo;

/** The name ShareSDK.getPlatform knows this platform by. */
public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
