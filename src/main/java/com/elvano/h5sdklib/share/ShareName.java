/*
 * Holds the constants the share UI relies on: numeric share codes 1 to 5, their display labels,
 * the drawable name prefix used to find icons, and result values. getTypeName maps a code to its
 * label, which ShareAdapter both shows on screen and passes to its click listener.
 */
package com.elvano.h5sdklib.share;

public class ShareName {
    public final static String BACKFRAMELAYOUT = "backframelayout";
    public final static String CLOSE = "close";

    public final static String WECHAT_NAME = "微信好友";
    public final static String WECHAT_MOMENT_NAME = "微信朋友圈";
    public final static String QQ_NAME = "QQ好友";
    public final static String QZONE_NAME = "QQ空间";
    public final static String SINA_NAME = "新浪微博";

    /**
     * Joined with a share code to form a drawable resource name, for example h5sdk_shareicon_5.
     */
    public final static String DRAWABLE_PREFIX = "h5sdk_shareicon_";

    public static int SUCCESS = 1;
    public static int CANCEL = 0;
    public static int FAILED = -1;

    /**
     * ShareAdapter keeps only codes from WECHAT_TYEP to SINA_TYEP, so any code added outside 1 to
     * 5 would be dropped by its range filter.
     */
    public final static int WECHAT_TYEP = 1;
    public final static int WECHAT_MOMENT_TYEP = 2;
    public final static int QQ_TYEP = 3;
    public final static int QZONE_TYEP = 4;
    public final static int SINA_TYEP = 5;

    /**
     * Codes outside 1 to 5 match no case and return the empty-string default.
     */
    public static String getTypeName(int shareType){
        String shareName = "";
        switch (shareType){
            case WECHAT_TYEP:
                shareName = ShareName.WECHAT_NAME;
                break;
            case WECHAT_MOMENT_TYEP:
                shareName = ShareName.WECHAT_MOMENT_NAME;
                break;
            case QQ_TYEP:
                shareName = ShareName.QQ_NAME;
                break;
            case QZONE_TYEP:
                shareName = ShareName.QZONE_NAME;
                break;
            case SINA_TYEP:
                shareName = ShareName.SINA_NAME;
                break;
        }
        return shareName;
    }


}
