/*
 * Asset paths for the SDK's images, each relative, under the yzsdk_icon folder and given without a
 * file extension. Only constants live here. The upper entries spell the folder out in each
 * literal. The lower group joins the private iconDir prefix to a name, so changing iconDir moves
 * only that lower group.
 */
package com.elvano.sdk.platform.constants;

public class IconPaths {

    /**
     * These login_ entries are full literals, while the login_guest and login_mobile entries at
     * the end are built from iconDir instead.
     */
    public static final String loginLogoIcon = "yzsdk_icon/login_logo";
    public static final String loginQqIcon = "yzsdk_icon/login_qq";
    public static final String loginWxIcon = "yzsdk_icon/login_wx";
    public static final String phoneIcon = "yzsdk_icon/phone";
    /**
     * Loading frames are numbered 10 to 16 and 21 to 24, and no constants exist for the numbers in
     * between, such as 17 to 20.
     */
    public static final String loading10Icon = "yzsdk_icon/loading10";
    public static final String loading11Icon = "yzsdk_icon/loading11";
    public static final String loading12Icon = "yzsdk_icon/loading12";
    public static final String loading13Icon = "yzsdk_icon/loading13";
    public static final String loading14Icon = "yzsdk_icon/loading14";
    public static final String loading15Icon = "yzsdk_icon/loading15";
    public static final String loading16Icon = "yzsdk_icon/loading16";
    public static final String loading21Icon = "yzsdk_icon/loading21";
    public static final String loading22Icon = "yzsdk_icon/loading22";
    public static final String loading23Icon = "yzsdk_icon/loading23";
    public static final String loading24Icon = "yzsdk_icon/loading24";
    public static final String playIcon = "yzsdk_icon/play";
    public static final String playingIcon = "yzsdk_icon/playing";
    public static final String playing1Icon = "yzsdk_icon/playing1";
    public static final String playing2Icon = "yzsdk_icon/playing2";
    public static final String queueLoadingIcon = "yzsdk_icon/ic_queue_loading";
    public static final String bubbleAudioIcon = "yzsdk_icon/bubble_audio";
    public static final String bubblePressedIcon = "yzsdk_icon/bubble_pressed";
    public static final String bubbleGrayIcon = "yzsdk_icon/bubble_gray";
    public static final String bubbleSutransIcon = "yzsdk_icon/bubble_sutrans";
    public static final String bubbleTransIcon = "yzsdk_icon/bubble_trans";
    public static final String bubbleWhiteIcon = "yzsdk_icon/bubble_white";

    public static final String pwIcon = "yzsdk_icon/pw";

    public static final String perchImageIcon = "yzsdk_icon/perch_image";
    public static final String perchSquareIcon = "yzsdk_icon/perch_square";
    public static final String perchVideoIcon = "yzsdk_icon/perch_video";

    public static final String webErrorIcon = "yzsdk_icon/web_error";
    public static final String webBackIcon = "yzsdk_icon/web_back";
    public static final String webCloseIcon = "yzsdk_icon/web_close";
    public static final String webDollarIcon = "yzsdk_icon/web_dollar";
    public static final String webMoreIcon = "yzsdk_icon/web_more";
    public static final String webShareIcon = "yzsdk_icon/web_share";

    /**
     * This is the only entry ending in a slash, so a file name can be appended directly; it names
     * a folder rather than an image.
     */
    public static final String hideImageDir = "yzsdk_icon/hide_image/";
    public static final String toolbarItemDefaultIcon = "yzsdk_icon/toolbar_item_default";
    public static final String toolbarPressedIcon = "yzsdk_icon/toolbar_pressed";
    public static final String toolbarSplitLineIcon = "yzsdk_icon/toolbar_split_line";
    /**
     * The float images carry a yzsdk_float_ prefix in their file names, unlike most entries here.
     */
    public static final String floatEyeIcon = "yzsdk_icon/yzsdk_float_eye";
    public static final String floatShadowIcon = "yzsdk_icon/yzsdk_float_shadow";
    public static final String topBtnIcon = "yzsdk_icon/topbtn";
    public static final String hideEnsureIcon = "yzsdk_icon/hide_ensure";
    /**
     * These four paths spell out the hide_image folder themselves instead of building on
     * hideImageDir, so renaming that folder means editing them too.
     */
    public static final String floatShake01Icon = "yzsdk_icon/hide_image/yzsdk_float_shake_01";
    /**
     * Shake frames are numbered 01, 09, 17 and 25, eight apart, with no constants for the frames
     * between.
     */
    public static final String floatShake09Icon = "yzsdk_icon/hide_image/yzsdk_float_shake_09";
    public static final String floatShake17Icon = "yzsdk_icon/hide_image/yzsdk_float_shake_17";
    public static final String floatShake25Icon = "yzsdk_icon/hide_image/yzsdk_float_shake_25";

    public static final String toLeftIcon = "yzsdk_icon/yz_ic_to_left";
    public static final String toRightIcon = "yzsdk_icon/yz_ic_to_right";

    /**
     * Private prefix with a trailing slash, so each name below is appended without adding a
     * separator; for example, reg becomes yzsdk_icon/reg.
     */
    private static final String iconDir = "yzsdk_icon/";
    public static final String regIcon = iconDir + "reg";
    public static final String cboxCheckedIcon = iconDir + "cbox_checked";
    public static final String cboxUncheckedIcon = iconDir + "cbox_unchecked";
    public static final String clearIcon = iconDir + "clear";
    public static final String loadingIcon = iconDir + "loading";
    public static final String guestIcon = iconDir + "guest";
    public static final String logoIcon = iconDir + "logo";
    public static final String mobileIcon = iconDir + "mobile";
    public static final String qqIcon = iconDir + "qq";
    public static final String wxIcon = iconDir + "wx";
    /**
     * wxIcon and wechatIcon point at different assets, wx and wechat, and so do qqIcon and
     * loginQqIcon.
     */
    public static final String wechatIcon = iconDir + "wechat";
    public static final String yzIcon = iconDir + "yz";
    public static final String backIcon = iconDir + "back";
    public static final String closeIcon = iconDir + "close";
    public static final String arrowUpIcon = iconDir + "arrow_up";
    public static final String arrowDownIcon = iconDir + "arrow_down";
    public static final String trigonIcon = iconDir + "trigon";
    public static final String headIcon = iconDir + "head";
    public static final String hideIcon = iconDir + "hide";
    public static final String showIcon = iconDir + "show";
    public static final String lockIcon = iconDir + "lock";
    public static final String smsIcon = iconDir + "sms";
    public static final String titleLogoIcon = iconDir + "title_logo";
    /**
     * loginGuestIcon and guestIcon, like loginMobileIcon and mobileIcon, are distinct files, one
     * with the login_ prefix and one without.
     */
    public static final String loginGuestIcon = iconDir + "login_guest";
    public static final String loginMobileIcon = iconDir + "login_mobile";

}
