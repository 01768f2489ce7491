/*
 * Builds the EventData records that the collector sends, from one singleton that gathers app, game
 * and device fields once at construction. Each build method goes through buildFillEventData: it
 * refreshes the IP and network type (skipped under Config.TESTING), creates EventData stamped in
 * seconds, re-reads some device IDs into a Device, attaches identity and custom payload when
 * given, and adds gyro and location readings last. One of the two init methods must run before
 * getInstance. buildLogin and buildExit share lLastLogin under mLastLoginLock: login records the
 * time, and exit hands it on and clears it.
 */
package com.taltavel.yad.core;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.util.Log;

import com.taltavel.yad.YAD;
import com.taltavel.yad.model.ClickInfo;
import com.taltavel.yad.model.Device;
import com.taltavel.yad.model.Event;
import com.taltavel.yad.model.EventData;
import com.taltavel.yad.model.ExitCustom;
import com.taltavel.yad.model.Identity;
import com.taltavel.yad.model.Operate;
import com.taltavel.yad.model.Pay;
import com.taltavel.yad.model.ThirdpartyAd;
import com.taltavel.yad.util.AppUtils;
import com.taltavel.yad.util.CPSIDUtils;
import com.taltavel.yad.util.DebugUtils;
import com.taltavel.yad.util.IDUtils;
import com.taltavel.yad.util.LocationHelper;
import com.taltavel.yad.util.LocationUtils;
import com.taltavel.yad.util.MiscUtils;
import com.taltavel.yad.util.NetworkUtils;
import com.taltavel.yad.util.SystemUtils;

import java.util.Locale;

/*
 * 1. 负责构建事件相关的数据，包括Event、EventData、Device等
 * 2. 信息全放到这里，防止重复获取
 * 3. 仅仅用于创建不同的 Event 对象
 */
public class EventBuilder {
    private static final String TAG = "EventBuilder";
    /**
     * Set only by the context constructor; the test constructor leaves it null, and that null then
     * reaches LocationUtils.getBestLocation in fillOperateData.
     */
    private Context appContext;
    private static EventBuilder instance;
    private Integer nGameID = -1;    //mandatory

    private String strBizid = "0";

    /**
     * Unlike the other mandatory fields, the constructor does not check this one, so a null opid
     * is accepted.
     */
    private Integer nOpID = -1;      //mandatory
    private String strGameVersion = "";    //mandatory
    private String strKey = "";            //mandatory
    private Integer nPlatformId = -1;    //mandatory
    private String strDebug = "";        //默认0
    //==
    private Long lLastLogin;    //用户退出或时间结束时该值清空


    private final Object mLastLoginLock = new Object();

    private String strIP = "";
    private String strNetworkType = "";    //optional
    private String strPackageName = "";    //optional
    private String strIMEI = "";        //optional
    private String installAt = "";
    private String strOaid = "";    //optional
    private String strYZid = "";    //optional
    private String strUA = "";   //optional
    private String strAndroidID = "";   //optional
    private String strDeviceName = "";   //optional
    private String strDeviceType = "";   //optional
    private String strOSVersion = "";   //optional
    private String strOperator = "";   //optional   //运营商名字,电信,联通,移动
    private String strOperatorCode = "";   //optional   //运营商代码,mcc deprecated
    private String strLanguage = "";   //optional
    private String strFactory = "";   //optional   //设备品牌
    private String strModel = "";   //optional   //android Device
    private int nWidth = -1;   //optional
    private int nHeight = -1;   //optional
    /**
     * Parsed from CPSIDUtils.getCpsId() in the context constructor, which sets -1 when that value
     * is not a number.
     */
    private int nCPS_ID = 0;
    //本次启动相关
    private int nAppType = 2;                //应用类型:1白包,2黑包〈默认）,9线上

    /**
     * Stores the ID delivered by the device-ID helper in the static oaid field. The helper calls
     * it whenever the lookup finishes, which can be after init has returned.
     */
    private static MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {

        @Override
        public void OnIdsAvalid(String oaid) {
            Log.e("EventBuilder oaid = ", oaid);
            EventBuilder.oaid = oaid;
        }
    };

    /**
     * Static so that the callback and getOaid reach it without an instance; it stays null until
     * the callback fires.
     */
    private static String oaid;

    public static String getOaid() {
        return oaid;
    }


    /**
     * Test-only init. It throws unless Config.TESTING is set, and it replaces any existing
     * instance without the already-initialized check the other init makes.
     */
    public static synchronized void init() {
        Config.ensureTesting();
        instance = new EventBuilder(
                1,
                2,
                "123",
                "YOUR_APP_KEY",
                YAD.PlatformID.INLAND_PHONEGAME,
                YAD.Debug.DEBUG);
    }

    public static synchronized void init(Context context, Integer gameid, Integer opid,
                                         String gameversion, String key, YAD.PlatformID platformid, YAD.Debug debug) {

        // The ID lookup runs only on real devices at API 23 or higher. Any Exception it throws is
        // logged, and init goes on without the ID.
        try {
            boolean isSimulator = SystemUtils.isSimulator(context);
            if (!isSimulator) {
                if (Build.VERSION.SDK_INT >= 23) {
                    MiitHelper miitHelper = new MiitHelper(appIdsUpdater);
                    miitHelper.getDeviceIds(context);
                }
            }
        } catch (Exception e) {
            DebugUtils.println("获取oaid,MiitHelper初始化异常:" + e.getMessage());
        }

        // The lookup above runs before this check, so a repeated call still starts a lookup and
        // only then throws.
        if (instance != null) {
            throw new IllegalAccessError("EventBuilder has already been initialized!");
        }
        // 传递context
        instance = new EventBuilder(
                context.getApplicationContext(),
                gameid, opid, gameversion, key,
                platformid, debug);
    }

    /**
     * Throws IllegalAccessError when neither init has run, so callers must initialize first.
     */
    public static EventBuilder getInstance() {
        if (instance == null) {

            throw new IllegalAccessError("EventBuilder has not been initialized!");
        }
        return instance;
    }

    public EventBuilder(Context context, Integer gameid, Integer opid, String gameversion, String key, YAD.PlatformID platformid, YAD.Debug debug) {
        // gameversion and key are rejected when MiscUtils.isEmpty is true for them. For example,
        // key "" throws IllegalArgumentException with every argument in the message.
        if (gameid == null || MiscUtils.isEmpty(gameversion) || MiscUtils.isEmpty(key) || platformid == null || debug == null) {
            throw new IllegalArgumentException(
                    "gameid: " + gameid +
                            " version: " + gameversion +
                            " key: " + key +
                            "platformid: " + platformid +
                            " debug: " + debug);
        }
        appContext = context;
        //game info
        nGameID = gameid;

        // These lookups use the context held by AppUtils rather than the one passed in, so
        // AppUtils must be initialized first; EventCollectorCore.init does that before calling
        // EventBuilder.init.
        strBizid = CPSIDUtils.getCpsId(AppUtils.getAppContext());
        //op info
        nOpID = opid;
        strGameVersion = gameversion;
        strKey = key;
        nPlatformId = platformid.getValue();
        // Concatenating with "" turns the debug enum's numeric value into its decimal string.
        strDebug = "" + debug.getValue();

        //有些信息是不变的，填到这里。
        //用途：handler 中没有context，无法获得需要的信息。
        //每次调用都进行获取，会造成冗余处理。
        strPackageName = appContext.getPackageName();  //optional

        strIMEI = IDUtils.getIMEI();       //optional
        installAt = CPSIDUtils.getInstallAt(AppUtils.getAppContext());
        strAndroidID = IDUtils.getAndroidID();  //optional
        strDeviceName = Build.MODEL;  //optional
        strDeviceType = "android";  //optional
        strOSVersion = IDUtils.getOSVersionInfo(); //optional
        strOperator = NetworkUtils.getSIMOperatorName(); //optional 运营商名字
        strOperatorCode = NetworkUtils.getSIMOperatorCode(); //optional 运营商代码mcc
        strLanguage = Locale.getDefault().getDisplayLanguage(); //optional
        nWidth = SystemUtils.getScreenWidthPixel(AppUtils.getAppContext());
        nHeight = SystemUtils.getScreenHeightPixel(AppUtils.getAppContext());

        // A value that is not a number, such as "abc", or a null, makes Integer.valueOf throw
        // NumberFormatException, and the ID becomes -1.
        try {
            nCPS_ID = Integer.valueOf(CPSIDUtils.getCpsId());

        } catch (NumberFormatException e) {
            nCPS_ID = -1;
        }

        //型号
        strModel = Build.DEVICE;
        //品牌
        strFactory = Build.MANUFACTURER;
        // Must run here because fillOperateData calls LocationHelper.getInstance for every event.
        LocationHelper.init(context);
    }

    /**
     * Test-only constructor: it requires Config.TESTING, skips argument checks, and fixes every
     * field, including the network values, because buildFillEventData does not refresh them while
     * testing.
     */
    public EventBuilder(Integer gameid, Integer opid, String gameversion, String key, YAD.PlatformID platformid, YAD.Debug debug) {
        Config.ensureTesting();

        //game info
        nGameID = gameid;

        nOpID = opid;
        strGameVersion = gameversion;

        strKey = key;
        nPlatformId = platformid.getValue();
        strDebug = "" + debug.getValue();


        //有些信息是不变的，填到这里。
        //用途：handler 中没有context，无法获得需要的信息。
        //每次调用都进行获取，会造成冗余处理。

        //== 有false的 防止 空指针NullPointerException
        strPackageName = "packagetest";  //optional
        strIMEI = "BB1D5C25-D824-4797-96D8-820F0404899A";       //optional
        // Still reads the install time through the context held by AppUtils, even in tests.
        installAt = CPSIDUtils.getInstallAt(AppUtils.getAppContext());
        strOaid = "97faffef-fff7-af49-d725-d5f6b373e565";       //optional
        strYZid = "97faffef-fff7-af49-d725-d5f6b373e565";       //optional
        strUA = "Mozilla/5.0 (Linux; Android 10; Pixel 2 Build/QP1A.190711.020; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/85.0.4183.81 Mobile Safari/537.36"; //optional
        strAndroidID = "androididtest";  //optional
        strDeviceName = "devicetest";  //optional
        strDeviceType = "android";  //optional
        strOSVersion = "5.1";  //optional
        strOperator = "chinaMobile";  //optional
        strOperatorCode = "operatorcodetest";  //optional deprecated
        strLanguage = "zh-Hans-CN";  //optional
        nWidth = 1000;
        nHeight = 800;
        nCPS_ID = 11049;
        //== 测试才有 网络信息
        strNetworkType = "wifi";      //optional
        strIP = "192.168.0.1";        //optional


    }


    /**
     * A null network type leaves the previous strNetworkType in place. Every mobile type gives
     * "cell"; other types give "".
     */
    void updateNetworkInfo() {
        // The IP is replaced on every call; only the network type keeps its old value when the
        // type is null.
        strIP = NetworkUtils.getIPAddress(true);
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        if (networkType != null) {
            switch (networkType) {
                case MOBILE_2G:
                case MOBILE_3G:
                case MOBILE_4G:
                case MOBILE_5G:
                    strNetworkType = "cell";
                    break;
                case WIFI:
                    strNetworkType = "wifi";
                    break;
                default:
                    strNetworkType = "";
            }
        }
    }

    /* package */ Event buildEvent() {

        // Builds the per-request header from the fixed game and app fields. Its timestamp is in
        // milliseconds, unlike the seconds stored in EventData.
        Event event = new Event(
                System.currentTimeMillis(), //initialized
                nGameID,
                strBizid,
                nOpID,
                strGameVersion,
                strKey,
                nAppType,
                strPackageName,
                nPlatformId,
                strDebug);

        return event;
    }

    /**
     * buildFillEventData always passes null for et. strIP is captured at this moment, which is why
     * the network refresh has to come before this call.
     */
    private EventData buildEventData(String et, String eid, long ts) {
        EventData eventData =
                new EventData(
                        et,
                        eid,
                        ts, //initialized
                        strIP
                );
        return eventData;
    }

    private Device buildEventDevice() {
        // These five IDs are re-read on every event and stored back into the fields. This also
        // happens under Config.TESTING, so the fixed values from the test constructor are
        // replaced.
        strOaid = IDUtils.getOaid();
        strYZid = IDUtils.getYZid(AppUtils.getAppContext());
        strUA = IDUtils.getWebUserAgent(AppUtils.getAppContext());
        strIMEI = IDUtils.getIMEI();       //optional
        strAndroidID = IDUtils.getAndroidID();  //optional

        // The first two Device arguments are always null here, and strNetworkType is whatever the
        // latest refresh left in place.
        Device device = new Device(
                null, null,
                strIMEI,
                strOaid,
                strYZid,
                strUA,
                strAndroidID,  //optional
                strDeviceName,  //optional
                strDeviceType,  //optional
                strFactory,
                strModel,
                strOSVersion,  //optional
                strNetworkType,
                strOperator,  //optional
                strOperatorCode,  //optional deprecated
                strLanguage,  //optional
                nWidth,
                nHeight,
                nCPS_ID,
                installAt
        );
        return device;
    }

    /**
     * Maps each built-in event kind to the event ID string placed in EventData.
     */
    private enum EventType {
        OPEN("open"),
        REGISTER("register"),
        ACTIVE("active"),
        LOGIN("login"),
        LEVEL("level"),
        RECHARGE("recharge"),
        EXIT("exit"),
        AD_CLICK("ad_click"),
        AD_VIEW("ad_view"),
        APP_CLICK("app_click"),
        ULINK_CLICK("ulink_click"),
        CUSTOM("custom");

        private String strEID;

        EventType(String eid) {
            strEID = eid;
        }

        String getEID() {
            return strEID;
        }
    }

    /**
     * Open events carry no identity. This builder is public, while the others are package-private.
     */
    public EventData buildOpen(Object pr) {
        EventData ed = buildFillEventData(EventType.OPEN, null, pr);
        return ed;
    }

    /* package */ EventData buildRegister(Identity identity, Object pr) {
        return buildFillEventData(EventType.REGISTER, identity, pr);
    }

    /* package */ EventData buildActive(Identity identity, Object pr) {

        return buildFillEventData(EventType.ACTIVE, identity, pr);
    }

    /* package */ EventData buildLogin(Identity identity, Object pr) {
        // Records the login time before building, under the lock shared with buildExit.
        synchronized (mLastLoginLock) {
            lLastLogin = System.currentTimeMillis();
        }
        return buildFillEventData(EventType.LOGIN, identity, pr);
    }

    /* package */ EventData buildLevel(Identity identity, Object pr) {

        return buildFillEventData(EventType.LEVEL, identity, pr);
    }

    /* package */ EventData buildRecharge(Identity identity, Pay payData, Object pr) {
        // The payment data is attached after the common fill, so it is the only field this method
        // adds.
        EventData data = buildFillEventData(EventType.RECHARGE, identity, pr);
        data.setPay(payData);
        return data;
    }

    /* package */ EventData buildExit(Identity identity, ExitCustom pr) {
        synchronized (mLastLoginLock) {
            // A null payload is replaced with a new ExitCustom so the login time always has
            // somewhere to go.
            if (pr == null) {
                pr = new ExitCustom();
            }
            // 客户端,保证向外发送的 last_login 是登陆时间,这个是服务端计算用的
            pr.last_login = lLastLogin;
            // 单个事件,避免影响.
            lLastLogin = null;
        }
        return buildFillEventData(EventType.EXIT, identity, pr);
    }

    /* package */ EventData buildAdClick(Identity identity, ThirdpartyAd thirdpartyAdData, Object pr) {
        EventData data = buildFillEventData(EventType.AD_CLICK, identity, pr);
        data.setThirdpartyAd(thirdpartyAdData);
        return data;
    }

    /* package */ EventData buildAdView(Identity identity, ThirdpartyAd thirdpartyAdData, Object pr) {
        EventData data = buildFillEventData(EventType.AD_VIEW, identity, pr);
        data.setThirdpartyAd(thirdpartyAdData);
        return data;
    }

    /* package */ EventData buildAppClick(Identity identity, ClickInfo clickInfo, Object pr) {
        EventData data = buildFillEventData(EventType.APP_CLICK, identity, pr);
        data.setClickInfo(clickInfo);
        return data;
    }

    /* package */ EventData buildUlinkClick(Object ulink, Object custom) {
        // Ulink clicks carry no identity. The custom object goes into the pr slot, and ulink is
        // attached with setUnlinkInfo.
        EventData data = buildFillEventData(EventType.ULINK_CLICK, null, custom);
        data.setUnlinkInfo(ulink);
        return data;
    }

    /* package */ EventData buildCustom(String customEID, Identity identity, Object pr) {
        // Accepts any event ID string without going through EventType; the fill is otherwise the
        // same as for built-in events.
        return buildFillEventData(customEID, identity, pr);
    }


    // ----------Helpers----------

    private void refreshInfo() {
        updateNetworkInfo();
    }

    private EventData buildFillEventData(EventType eventType, Identity identity, Object pr) {
        return buildFillEventData(eventType.getEID(), identity, pr);
    }

    private EventData buildFillEventData(String eid, Identity identity, Object pr) {
        // 当测试的时候不刷新网络信息
        if (!Config.TESTING) {
            refreshInfo();
        }

        //构建事件对象
        EventData eventData = buildEventData(null, eid, System.currentTimeMillis() / 1000);
        DebugUtils.println("13位时间:" + System.currentTimeMillis());

        Device device = buildEventDevice();
        eventData.setDevice(device);
        // A null identity or payload leaves that EventData field untouched.
        if (identity != null) {
            eventData.setIdentity(identity);
        }
        //保留字段。
        if (pr != null) {
            eventData.setPr(pr);
        }
        fillOperateData(eventData);
        return eventData;
    }

    private void fillOperateData(EventData eventdata) {

        // The location can be null; fillOperateData then sends 0 for both coordinates.
        Location bestLocation = LocationUtils.getBestLocation(appContext, null);
        float[] gyro = LocationHelper.getInstance()
                .getGyro();

        // A missing gyro reading or location gives 0 for each of its components. Longitude and
        // latitude are narrowed from double to float.
        Operate operate = new Operate(
                gyro != null ? gyro[0] : 0,
                gyro != null ? gyro[1] : 0,
                gyro != null ? gyro[2] : 0,
                bestLocation != null ? (float) bestLocation.getLongitude() : 0,
                bestLocation != null ? (float) bestLocation.getLatitude() : 0
        );
        eventdata.setOperate(operate);
    }
}
