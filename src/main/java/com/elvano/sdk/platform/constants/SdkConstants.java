/*
 * Shared names for the SDK: fully qualified class names of its model classes, keys under which
 * values are stored or passed, file and cache names, request codes and the SDK version string.
 * Only constants live here, with no logic. The keys and names are plain strings, so the compiler
 * checks none of them against what they refer to. Each value must stay equal to whatever was
 * written, or is read, under it.
 */
package com.elvano.sdk.platform.constants;

public final class SdkConstants {

    /**
     * Class names are held as strings rather than class literals, so moving or renaming one of
     * these classes leaves its string stale without any build error.
     */
    public static final String accountModelClass = "com.elvano.sdk.platform.module.login.AccountModel";
    public static final String findSmsTipModelClass = "com.elvano.sdk.platform.module.upgrade.FindSmsTipModel";
    public static final String reBindMobileModelClass = "com.elvano.sdk.platform.module.upgrade.ReBindMobileModel";
    public static final String bulletinModelClass = "com.elvano.sdk.platform.module.login.BulletinModel";
    public static final String upgradeGuestSuccessModelClass = "com.elvano.sdk.platform.module.upgrade.UpgradeGuestSuccessModel";
    public static final String mobilePswModelClass = "com.elvano.sdk.platform.module.login.MobilePswModel";
    public static final String upgradeProtectTipsModelClass = "com.elvano.sdk.platform.module.upgrade.UpgradeProtectTipsModel";
    public static final String upgradeGuestTipsModelClass = "com.elvano.sdk.platform.module.upgrade.UpgradeGuestTipsModel";
    public static final String verifyModelClass = "com.elvano.sdk.platform.module.login.VerifyModel";
    public static final String mobileModelClass = "com.elvano.sdk.platform.module.login.MobileModel";
    /**
     * The field is named selectModelClass, but it points at the class SelectModelNew.
     */
    public static final String selectModelClass = "com.elvano.sdk.platform.module.login.SelectModelNew";
    public static final String changeModelClass = "com.elvano.sdk.platform.module.login.ChangeModel";
    public static final String registAccountModelClass = "com.elvano.sdk.platform.module.regist.RegistAccountModel";
    public static final String registMobileModelClass = "com.elvano.sdk.platform.module.regist.RegistMobileModel";
    public static final String registCaptchaModelClass = "com.elvano.sdk.platform.module.regist.RegistCaptchaModel";
    public static final String upgradeBindedTipsModelClass = "com.elvano.sdk.platform.module.upgrade.UpgradeBindedTipsModel";
    public static final String forgotAccountModelClass = "com.elvano.sdk.platform.module.forgot.ForgotAccountModel";
    public static final String forgotSetPwdModelClass = "com.elvano.sdk.platform.module.forgot.ForgotSetPwdModel";
    public static final String forgotUnbindModelClass = "com.elvano.sdk.platform.module.forgot.ForgotUnbindModel";
    public static final String forgotCaptchaModelClass = "com.elvano.sdk.platform.module.forgot.ForgotCaptchaModel";
    public static final String logoutModelClass = "com.elvano.sdk.platform.module.exit.LogoutModel";
    public static final String upgradeAccountModelClass = "com.elvano.sdk.platform.module.upgrade.UpgradeAccountModel";
    public static final String upgradeCaptchaModelClass = "com.elvano.sdk.platform.module.upgrade.UpgradeCaptchaModel";
    public static final String upgradeMobileModelClass = "com.elvano.sdk.platform.module.upgrade.UpgradeMobileModel";
    public static final String changeMobileModelClass = "com.elvano.sdk.platform.module.upgrade.ChangeMobileModel";
    public static final String webModelClass = "com.elvano.sdk.platform.module.web.WebModel";
    public static final String noticeModelClass = "com.elvano.sdk.platform.module.notice.NoticeModel";
    /**
     * perPictureModelClass and captureModelClass sit under the third.zxing.activity package, not
     * the module package that the rest use.
     */
    public static final String perPictureModelClass = "com.elvano.sdk.platform.third.zxing.activity.PerPictureModel";
    public static final String cdKeyModelClass = "com.elvano.sdk.platform.module.login.CDKeyModel";
    public static final String captureModelClass = "com.elvano.sdk.platform.third.zxing.activity.CaptureModel";
    public static final String hideNoticeModelClass = "com.elvano.sdk.platform.module.toolbar.HideNoticeModel";
    public static final String userAgreementModelClass = "com.elvano.sdk.platform.module.notice.UserAgreementModel";
    public static final String realNameModelClass = "com.elvano.sdk.platform.module.login.RealNameModel";
    public static final String realNameSuccessModelClass = "com.elvano.sdk.platform.module.login.RealNameSuccessModel";
    public static final String qrLoginModelClass = "com.elvano.sdk.platform.module.login.QRLoginModel";
    public static final String syVerifyModelClass = "com.elvano.sdk.platform.module.login.SYVerifyModel";
    public static final String queueModelClass = "com.elvano.sdk.platform.module.login.QueueModel";

    /**
     * Keys from here on: their string values, not the field names, are what appear in stored or
     * passed data, so a field can be renamed freely but its value cannot.
     */
    public static final String classKey = "class";
    public static final String accountKey = "account";
    public static final String orientationKey = "orientation";
    public static final String themeDialogKey = "theme_dialog";
    public static final String controllerIdKey = "conntroller_id";
    public static final String gameIdKey = "gameId";
    public static final String loginActionKey = "login_action";
    /**
     * sessionIdKey and sessionNameKey use the camelCase values sessionId and sessionKey, while
     * sessionIdParam further down uses session_id; these are different keys.
     */
    public static final String sessionIdKey = "sessionId";
    public static final String sessionNameKey = "sessionKey";
    /**
     * The version is a dotted string, so compare it part by part; plain string order puts, for
     * example, 5.10.0 before 5.5.7.
     */
    public static final String sdkVersion = "5.5.7";
    public static final String backFromAccountKey = "back_from_account";
    /**
     * This is the full file name with its .apk suffix, whereas apkExtension below is the bare
     * extension without a dot.
     */
    public static final String pluginApkName = "yzsdk_plugin.apk";
    public static final int captureRequestCode = 101;
    public static final String packageName = "com.elvano.sdk.platform";
    /**
     * Same text as Android's standard default intent category.
     */
    public static final String defaultCategory = "android.intent.category.DEFAULT";
    public static final int tokenRequestCode = 666666;
    public static final int buttonIdCode = 22;
    /**
     * An action string in the android.intent.action namespace, paired with wxPayParamsKey and the
     * lowercase keys that follow.
     */
    public static final String wxPayAction = "android.intent.action.WXPAY";
    public static final String wxPayParamsKey = "wxpay_params";
    /**
     * These keys are lowercase words run together, such as appid, partnerid, prepayid and
     * noncestr, unlike the snake_case keys elsewhere in this class.
     */
    public static final String appIdKey = "appid";
    public static final String partnerIdKey = "partnerid";
    public static final String prepayIdKey = "prepayid";
    public static final String packageKey = "package";
    public static final String nonceStrKey = "noncestr";
    public static final String timestampKey = "timestamp";
    public static final String signKey = "sign";
    /**
     * Keys named for the toolbar's x and y coordinates.
     */
    public static final String toolbarXKey = "toolbar_x";
    public static final String toolbarYKey = "toolbar_y";
    public static final String sequenceKey = "sequence";
    public static final String tokenKey = "token";
    public static final String sessionIdParam = "session_id";
    public static final String mobileKey = "mobile";
    /**
     * The value, mobile_code_key, carries a _key suffix that the other values here lack.
     */
    public static final String mobileCodeKey = "mobile_code_key";
    public static final String typeKey = "type";
    public static final String mobileTypeKey = "mobile_type";
    public static final String bindKey = "bind";
    public static final String backModelKey = "back_model";
    public static final String hasCloseKey = "has_close";
    public static final String urlKey = "url";
    public static final String yzsdkConfigKey = "yzsdk_config";
    public static final String loginFlagKey = "login_flag";
    public static final String abnormalFlagKey = "abnormal_flag";
    public static final String captchaTimeKey = "captcha_time";
    /**
     * real_name, real_card, id_type, real_type and inner_real_type are five distinct keys, so a
     * reader and a writer must pick the same one.
     */
    public static final String realNameKey = "real_name";
    public static final String realCardKey = "real_card";
    public static final String idTypeKey = "id_type";
    public static final String realTypeKey = "real_type";
    public static final String isAdTypeKey = "is_adtype";
    public static final String innerRealTypeKey = "inner_real_type";
    public static final String qrResultKey = "qr_result";
    public static final String fromAccountKey = "from_account";
    public static final String upgradeKey = "upgrade";
    public static final String noticeKey = "notice";
    public static final String timeKey = "time";
    /**
     * File and cache names follow; the three cache names share the yz_sdk_ prefix and differ in
     * suffix, so each names a separate store.
     */
    public static final String dbFileName = "yzsdk.db";
    public static final String normalCacheName = "yz_sdk_normal";
    public static final String importantCacheName = "yz_sdk_important";
    public static final String apkExtension = "apk";
    public static final String configCacheName = "yz_sdk_config";

}
