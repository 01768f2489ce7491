/*
 * Endpoint addresses the SDK reads as compile-time strings, with no methods or state. The upper
 * block writes each address out in full. The lower block joins a private base string to a path, so
 * editing a base moves only the constants built from it. Two hosts appear, the main SDK host and
 * the fcm host, plus bare host names without a scheme.
 */
package com.elvano.sdk.platform.constants;

public final class ApiUrls {
    
    /**
     * These are written out in full rather than built from httpsSdkV4sBase, so changing that base
     * leaves these addresses as they are.
     */
    public static final String loginMobUrl = "https://sdk.platform.example/V4s/loginMob";
    public static final String messageUrl = "https://sdk.platform.example/V4s/message";
    public static final String changeAccountUrl = "https://sdk.platform.example/V4s/changeAccount";
    public static final String getUserTypeByMobileUrl = "https://sdk.platform.example/V4s/getUserTypeByMobile";
    public static final String generateAuthTokenUrl = "https://sdk.platform.example/V4s/generateAuthToken";
    public static final String activeUserUrl = "https://sdk.platform.example/V4s/ActiveUser";
    public static final String otherRegisterUrl = "https://sdk.platform.example/V4s/otherRegister";
    public static final String sdkOpenUrl = "https://sdk.platform.example/sdk/open";
    public static final String articleListUrl = "https://sdk.platform.example/api/article/list";
    public static final String chkRealNameUrl = "https://sdk.platform.example/V4s/chkRealName";//是否需要实名制
    public static final String chkAdUserUrl = "https://sdk.platform.example/V4s/chkAdUser";//是否需要授权
    public static final String setRealNameUrl = "https://sdk.platform.example/V4s/setRealName";//实名制
    public static final String paymentInfoUrl = "https://fcm.platform.example/payment/get/info";
    public static final String fcmInfoUrl = "https://fcm.platform.example/fcm/v2/get/info";//实名制查询
    /**
     * Private bases, visible only inside this class, that the later constants are assembled from.
     */
    private static final String httpSdkBase = "http://sdk.platform.example";
    private static final String httpsSdkBase = "https://sdk.platform.example";
    private static final String httpsFcmBase = "https://fcm.platform.example";
    /**
     * Ends with a slash, so the names appended to it, such as bindMobile, need no separator of
     * their own.
     */
    private static final String httpsSdkV4sBase = "https://sdk.platform.example/V4s/";

    /**
     * Bare host names with no scheme or path, unlike the URL constants around them.
     */
    public static final String sdkHost = "sdk.platform.example";
    public static final String sdkV3Host = "sdkv3.platform.example";
    public static final String emptyUrl = "";
    public static final String abnormalLoginUrl = "https://home.platform.example/api/abnormal-login";
    /**
     * Built from the plain-http base plus a slash, giving the host root followed by a separator.
     */
    public static final String sdkBaseUrl = httpSdkBase + "/";

    /**
     * httpsSdkBase has no trailing slash, so each path here starts with one; qrAuthUrl is that
     * base followed by /qr/auth.
     */
    public static final String qrAuthUrl = httpsSdkBase + "/qr/auth";
    public static final String qrCheckPayUrl = httpsSdkBase + "/qr/CheckPay";
    public static final String weixinCheckOrderUrl = httpsSdkBase + "/pay/weixin/checkOrder";
    public static final String alipaySecurityNotifyUrl = "sdk.platform.example/pay/alipaySecurity/notify";
    public static final String bindMobileUrl = httpsSdkV4sBase + "bindMobile";
    public static final String changeMobileUrl = httpsSdkV4sBase + "changeMobile";
    public static final String checkAccountUrl = httpsSdkV4sBase + "checkAccount";
    public static final String checkCodeUrl = httpsSdkV4sBase + "checkCode";
    /**
     * Resolves to exactly the same address as checkCodeUrl, since both append checkCode to the
     * same base.
     */
    public static final String checkCodeLegacyUrl = httpsSdkV4sBase + "checkCode";

    public static final String mobileUserUrl = httpsSdkV4sBase + "getMobileUser";
    public static final String tLoginUrl = httpsSdkV4sBase + "tLogin";
    public static final String configUrl = httpsSdkV4sBase + "config";
    public static final String loginUrl = httpsSdkV4sBase + "login";
    public static final String logoutUrl = httpsSdkV4sBase + "logout";
    public static final String refreshCaptchaUrl = httpsSdkV4sBase + "refreshCaptcha";
    public static final String registerUrl = httpsSdkV4sBase + "register";
    public static final String sendCodeUrl = httpsSdkV4sBase + "sendCode";
    public static final String setNewPasswordUrl = httpsSdkV4sBase + "setNewPassword";
    public static final String showCaptchaUrl = httpsSdkV4sBase + "showCaptcha";
    public static final String verifyUrl = httpsSdkV4sBase + "verify";
    public static final String verifyBySmsUrl = httpsSdkV4sBase + "verifyBySms";

}
