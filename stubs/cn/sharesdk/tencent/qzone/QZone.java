// Stand-in for ShareSDK's QZone platform; not the real SDK.
package cn.sharesdk.tencent.qzone;

/** The name ShareSDK.getPlatform knows this platform by. */
public class QZone {
    public static final String NAME = "QZone";
}
