// Stand-in for ShareSDK's QQ platform; not the real SDK.
package cn.sharesdk.tencent.qq;

/** The name ShareSDK.getPlatform knows this platform by. */
public class QQ {
    public static final String NAME = "QQ";
}
