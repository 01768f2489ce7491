/*
 * Static facade over EventCollectorCore for reporting game events. init must run first; every
 * other entry point calls ensureInit, which throws until then. After that, each event method
 * checks its required arguments, logs and drops the call on the first failed check, and otherwise
 * forwards it unchanged to the shared core. ulinkclickEvent also turns an mlink URL into a JSON
 * payload before forwarding. HttpHelper.DEBUG is a static switch shared with the core that init
 * and initAdLog can only turn on.
 */
package com.taltavel.yad;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.taltavel.yad.core.EventCollectorCore;
import com.taltavel.yad.core.HttpHelper;
import com.taltavel.yad.model.ClickInfo;
import com.taltavel.yad.model.ExitCustom;
import com.taltavel.yad.model.Identity;
import com.taltavel.yad.model.Pay;
import com.taltavel.yad.model.ThirdpartyAd;
import com.taltavel.yad.util.MiscUtils;
import com.taltavel.yad.util.URLUtils;

import java.net.URL;
import java.util.Map;

public class YAD {
    private static final String TAG = "YAD";
    /**
     * Set only by init; null means not initialized.
     */
    private static EventCollectorCore eventCollectorCore = null;
    /**
     * Shared Gson instance, used only to parse the ulink payload.
     */
    private static Gson gson = new Gson();

    /**
     * Throws instead of logging, so calling an event method before init fails loudly, even when
     * its other arguments are invalid.
     */
    private static void ensureInit() {
        if (null == eventCollectorCore) {
            throw new IllegalStateException("YAD isn't initialized!");
        }
    }

    /**
     * YAD统一初始化接口
     * @param context        : Context上下文
     * @param gameid         : 游戏ID
     * @param opid           : 渠道id
     * @param gameversion    : 游戏版本号
     * @param key            : 秘钥
     * @param platformid     : 平台ID
     * @param debug          : 是否启用Debug调试模式（Debug.DEBUG:调试, Debug.FORMAL:正式）
     * @param isUrl          : 充值url插桩
     */
    public static void init(Context context, Integer gameid, Integer opid,
                            String gameversion, String key, PlatformID platformid, Debug debug,
                            String isUrl) {
        // opid and isUrl are not checked and may be null; PlatformID.INVALID passes, since only
        // null is refused.
        if (null == context || null == gameid
                || MiscUtils.isEmpty(gameversion) || MiscUtils.isEmpty(key)
                || platformid == null || debug == null) {
            throw new IllegalArgumentException("Invalid init parameters!");
        }

        // FORMAL never switches DEBUG back off, so a flag set earlier stays on.
        if (Debug.DEBUG == debug) {
            HttpHelper.DEBUG = true;
        }

        // Runs before the core is built so that a debug flag read from the provider applies to the
        // core from its start.
        initAdLog(context);
        EventCollectorCore.init(context, gameid, opid, gameversion, key, platformid, debug, isUrl);
        // The reference is set only after EventCollectorCore.init returns, so if that call throws,
        // the facade stays uninitialized.
        eventCollectorCore = EventCollectorCore.getInstance();
    }

    /**
     * Reads a log switch from a fixed content provider URI; any value containing "all" turns on
     * HTTP debug output. All failures, including a missing provider or column, are logged and
     * ignored, so init goes on.
     */
    private static void initAdLog (Context context) {
        String PROVIDER_URI = "content://com.elvano.bcore.control/info/1";
        String PROVIDER_COL = "bcore_log";
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(Uri.parse(PROVIDER_URI), null, null, null, null);
            // A null cursor or an empty result leaves the flag as it is.
            if(null != cursor && cursor.getCount() > 0) {
                String value = null;
                // Only the first row is read.
                if (cursor.moveToNext()) {
                    value = cursor.getString(cursor.getColumnIndex(PROVIDER_COL));
                }
                Log.i("initAdLog", "ad logcontrol info: " + value);
                if (!TextUtils.isEmpty(value) && value.contains("all")) {
                    HttpHelper.DEBUG = true;
                }
            }
        } catch (Exception e) {
            Log.w("读取外部控制数据", "init client log Exception: " + e.toString());
        } finally {
            // Closed in finally so the cursor is released on both the success and the exception
            // path.
            if (null != cursor) {
                cursor.close();
            }
        }
    }

	/**
	 * YAD统一初始化接口
	 * @param context        : Context上下文
	 * @param gameid         : 游戏ID
	 * @param opid           : 渠道id
	 * @param gameversion    : 游戏版本号
     * @param key            : 秘钥
     * @param platformid     : 平台ID
     * @param isUrl          : 充值url插桩
	 */
    public static void init(Context context, Integer gameid, Integer opid,
                            String gameversion, String key, PlatformID platformid,
                            String isUrl) {

        // Same as the full init with Debug.FORMAL.
        init(context, gameid, opid, gameversion, key, platformid, Debug.FORMAL, isUrl);
    }
    
	/**
	 * YAD统一初始化接口
	 * @param context        : Context上下文
	 * @param gameid         : 游戏ID
	 * @param opid           : 渠道id
	 * @param gameversion    : 游戏版本号
     * @param isUrl          : 充值url插桩
	 */
    public static void init(Context context, Integer gameid, Integer opid,
                            String gameversion, String isUrl) {
        
        // Uses a fixed key string, INLAND_PHONEGAME and FORMAL.
        init(context, gameid, opid, gameversion, "YOUR_APP_KEY", PlatformID.INLAND_PHONEGAME, Debug.FORMAL, isUrl);
    }

	/**
	 * YAD统一初始化接口
	 * @param context        : Context上下文
	 * @param gameid         : 游戏ID
	 * @param opid           : 渠道id
	 * @param gameversion    : 游戏版本号
	 * @param debug          : 是否启用Debug调试模式
     * @param isUrl          : 充值url插桩
	 */
    public static void init(Context context, Integer gameid, Integer opid,
                            String gameversion, Debug debug, String isUrl) {

        // Like the five-argument form, but with a caller-chosen debug mode.
        init(context, gameid, opid, gameversion, "YOUR_APP_KEY", PlatformID.INLAND_PHONEGAME, debug, isUrl);
    }
        
    /**
     * 游戏委托关闭，SDK也随之关闭
     */
    public static void finish() {
        ensureInit();
        // The facade keeps its reference, so later calls still pass ensureInit.
        eventCollectorCore.finish();
    }

    /**
	 * 游戏打开事件
	 * @param custom : 自定义参数（JavaBean实现，函数内转成Json串）
	 */
    public static void openEvent(Object custom) {
        ensureInit();
        eventCollectorCore.openEvent(custom);
    }

    /**
	 * 注册毕业事件
	 * @param identity : 全局参数 （见 Identity类）
	 * @param custom : 自定义参数（JavaBean实现，函数内转成Json串）
	 */
    public static void registerEvent(Identity identity, Object custom) {
        ensureInit();
        // A null identity is only logged; no exception reaches the caller and nothing is sent.
        if(identity == null) {
            Log.e(TAG, "identity should not be null!");
        } else {
            eventCollectorCore.registerEvent(identity, custom);
        }
    }

    /**
     * 激活事件
     * @param identity : 全局参数 （见 Identity类）
     * @param custom : 自定义参数
     */
    public static void activeEvent(Identity identity, Object custom) {
        ensureInit();
        if(identity == null) {
            Log.e(TAG, "identity should not be null!");
        } else {
            eventCollectorCore.activeEvent(identity, custom);
        }
    }

    /**
     * 登录事件
     * @param identity : 全局参数 （见 Identity类）
     * @param custom : 自定义参数（JavaBean实现，函数内转成Json串）
     */
    public static void loginEvent(Identity identity, Object custom) {
        ensureInit();
        if(identity == null) {
            Log.e(TAG, "identity should not be null!");
        } else {
            eventCollectorCore.loginEvent(identity, custom);
        }
    }

    /**
     * 等级提升事件
     * @param identity : 全局参数 （见 Identity类）
     * @param custom : 自定义参数（JavaBean实现，函数内转成Json串）
     */
    public static void levelEvent(Identity identity, Object custom) {
        ensureInit();
        if(identity == null) {
            Log.e(TAG, "identity should not be null!");
        } else {
            eventCollectorCore.levelEvent(identity, custom);
        }
    }

    /**
     * 充值事件
     * @param identity : 全局参数 （见 Identity类）
     * @param payinfo : 充值参数 （见 Pay类）
     * @param custom : 自定义参数（JavaBean实现，函数内转成Json串）
     */
    public static void payEvent(Identity identity, Pay payinfo, Object custom) {
        ensureInit();
        // Checked in order, so when both arguments are null only the identity error is logged.
        if(identity == null) {
            Log.e(TAG, "identity should not be null!");
        } else if(payinfo == null) {
            Log.e(TAG, "payinfo should not be null!");
        } else {
            eventCollectorCore.payEvent(identity, payinfo, custom);
        }
    }

    /**
     * 自定义事件埋点
     * @param event : 埋点自定义事件名称
     * @param identity : 全局参数  见 Identity类
     * @param custom : 自定义参数（JavaBean实现，函数内转成Json串）
     */
    public static void sendCustom(String event, Identity identity, Object custom) {
        ensureInit();
        // TextUtils.isEmpty rejects both null and "".
        if(TextUtils.isEmpty(event)) {
            Log.e(TAG, "event should not be null!");
        } else if (identity == null) {
            Log.e(TAG, "identity should not be null!");
        } else {
            eventCollectorCore.sendCustom(event, identity, custom);
        }
    }

    /**
     * 退出事件
     * @param identity : 全局参数 （见 Identity类）
     * @param custom : 自定义参数（JavaBean实现，函数内转成Json串）
     */
    public static void exitEvent(Identity identity, ExitCustom custom) {
        ensureInit();
        if(identity == null) {
            Log.e(TAG, "identity should not be null!");
        } else {
            eventCollectorCore.exitEvent(identity, custom);
        }
    }

    /**
     * 游戏内广告点击
     * @param identity : 全局参数 （见 Identity类）
     * @param info : 广告参数 （见 ThirdpartyAd类）
     * @param custom : 自定义参数（JavaBean实现，函数内转成Json串）
     */
    public static void adclickEvent(Identity identity, ThirdpartyAd info, Object custom) {
        ensureInit();
        // Zero is valid for ad_show_time; only null or negative values are refused.
        if(identity == null) {
            Log.e(TAG, "identity should not be null!");
        } else if(info == null) {
            Log.e(TAG, "thirdpartyad should not be null!");
        } else if (TextUtils.isEmpty(info.thirdparty_ad_id) || info.ad_show_time == null || info.ad_show_time < 0) {
            Log.e(TAG, "adclickEvent, Invalid parameters! thirdparty_ad_id: " + info.thirdparty_ad_id
                         + ", ad_show_time: " + info.ad_show_time);
        } else {
            eventCollectorCore.adclickEvent(identity, info, custom);
        }
    }

    /**
     * 游戏内广告观看
     * @param identity : 全局参数 （见 Identity类）
     * @param info : 广告参数 （见 ThirdpartyAd类）
     * @param custom : 自定义参数（JavaBean实现，函数内转成Json串）
     */
    public static void adviewEvent(Identity identity, ThirdpartyAd info, Object custom) {
        ensureInit();
        // On top of the click checks, the view needs ad_view_time and is_finished both non-null
        // and non-negative.
        if(identity == null) {
            Log.e(TAG, "identity should not be null!");
        } else if(info == null) {
            Log.e(TAG, "thirdpartyad should not be null!");
        } else if (TextUtils.isEmpty(info.thirdparty_ad_id) || info.ad_show_time == null || info.ad_show_time < 0
                || info.ad_view_time == null || info.ad_view_time < 0 || info.is_finished == null || info.is_finished < 0) {
            Log.e(TAG, "adviewEvent, Invalid parameters! thirdparty_ad_id: " + info.thirdparty_ad_id
                    + ", ad_show_time: " + info.ad_show_time + ", ad_view_time: " + info.ad_view_time
                    + ", is_finished: " + info.is_finished);
        } else {
            eventCollectorCore.adviewEvent(identity, info, custom);
        }
    }

    /**
     * 外部应用点击
     * @param identity : 全局参数 （见 Identity类）
     * @param info : 点击参数 （见 ClickInfo类）
     * @param custom : 自定义参数（JavaBean实现，函数内转成Json串）
     */
    public static void appclickEvent(Identity identity, ClickInfo info, Object custom) {
        ensureInit();
        // Click coordinates must be non-null and at least 0; a non-empty click_event is also
        // required.
        if(identity == null) {
            Log.e(TAG, "identity should not be null!");
        } else if(info == null) {
            Log.e(TAG, "clickinfo should not be null!");
        } else if (TextUtils.isEmpty(info.click_event) || info.click_pos_x == null || info.click_pos_x < 0
                || info.click_pos_y == null || info.click_pos_y < 0) {
            Log.e(TAG, "appclickEvent, Invalid parameters! click_event: " + info.click_event
                    + ", click_pos_x: " + info.click_pos_x + ", click_pos_y: " + info.click_pos_y);
        } else {
            eventCollectorCore.appclickEvent(identity, info, custom);
        }
    }

    /**
     * ulink点击
     * @param ulinkurl : ulink url
     * @param custom : 自定义参数（JavaBean实现，函数内转成Json串）
     */
    public static void ulinkclickEvent(String ulinkurl, Object custom) {
        ensureInit();
        if (TextUtils.isEmpty(ulinkurl)) {
            Log.e(TAG, "ulinkinfo should not be null!");
        } else {
            Map<String, String> urlParameters;
            try {
                // Any other scheme goes to the catch block and is logged as an invalid ulink.
                if (!ulinkurl.startsWith("mlink://"))
                    throw new Exception();
                String replacedurl = ulinkurl.replaceFirst("mlink://", "http://");
                urlParameters = URLUtils.splitQuery(new URL(replacedurl));
            } catch (Exception e) {
                Log.e(TAG, "invalid ulink: " + ulinkurl);
                return;
            }
            // Reads the "data" query parameter, which must be present and non-empty.
            String data = urlParameters.get("data");
            if (TextUtils.isEmpty(data)) {
                Log.e(TAG, "'data' parameter of ulink is invalid: " + data);
            } else {
                Object dataobj;
                try {
                    // Base64 without line wrapping, turned into text with the default charset.
                    data = new String(Base64.decode(data, Base64.NO_WRAP));
                    // Assumes the decoded text is a JSON object and drops its last character to
                    // add a field. For example, {"a":1} becomes {"a":1, "is_success":true}. Empty
                    // decoded text makes substring throw, which the catch logs.
                    data = data.substring(0, data.length() - 1) + ", \"is_success\":true}";
                    // Parsing into Object gives Gson's generic tree of maps, lists and primitives
                    // rather than a typed bean.
                    dataobj = gson.fromJson(data, Object.class);
                } catch (Exception e) {
                    Log.e(TAG, "'data' of ulink is not valid json: " + data);
                    return;
                }
                // The caller's custom object is forwarded as given.
                eventCollectorCore.ulinkclickEvent(dataobj, custom);
            }
        }
    }
    
	/*
	 * Debug模式配置
	 * DEBUG:启用Debug调试模式，用来测试接口是否调用成功
	 * FORMAL:禁用Debug调试模式，数据上报正常模式
	 */
    public enum Debug {
        /**
         * getValue returns 1 for DEBUG and 0 for FORMAL; only the DEBUG constant changes behaviour
         * in init.
         */
        DEBUG(1),
        FORMAL(0);
        /**
         * The -1 initializer is always overwritten by the constructor.
         */
        private Integer nValue = -1;
        
        Debug(int id) {
            this.nValue = id;
        }
        
        public int getValue() {
            return nValue;
        }
    }

	/*
	 * 平台ID分配
	 * INVALID:无效平台
	 * INLAND_PAGEGAME:内地网页游戏平台
	 * INLAND_PHONEGAME:内地手机游戏平台
	 * OVERSEAS_PAGEGAME:海外网页游戏平台
	 * OVERSEAS_PHONEGAME:海外手机游戏平台
	 */
	public enum PlatformID {
        /**
         * INVALID carries -1 and is not rejected by init.
         */
        INVALID(-1),
		INLAND_PAGEGAME(1),
		INLAND_PHONEGAME(2),
		OVERSEAS_PAGEGAME(3),
		OVERSEAS_PHONEGAME(4);
		private Integer nValue = -1;
		
		PlatformID(int id) {
			this.nValue = id;
		}
		
		public int getValue() {
			return nValue;
		}
	}
}
