/*
 * Forwards the host's ad events to the Gism SDK. appOnCreate reads the app id, name, channel and
 * debug flag from the config's extr object and initializes the SDK against the application
 * context. init only checks that a config string was passed. track maps each known event id to a
 * Gism event and sends any other id as a custom event, so appOnCreate must have succeeded before
 * events are sent.
 */
package com.elvano.adsdk.uc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.elsavia.sdk.GismConfig;
import com.elsavia.sdk.GismEventBuilder;
import com.elsavia.sdk.GismSDK;
import com.elsavia.sdk.event.CustomGismEvent;
import com.elvano.adsdk.util.AdLog;
import com.elvano.bcore.module.ad.AdvertTemplate;

import java.util.Map;

import org.json.JSONObject;

public class UCImplAd extends AdvertTemplate {

	private static UCImplAd ucImplAd = null;
	private static String TAG = UCImplAd.class.getSimpleName();
	private UCImplAd() {
	};

	/**
	 * Creates one shared instance lazily; every later call returns it.
	 */
	public static UCImplAd getInstance() {
		if (ucImplAd == null) {
			ucImplAd = new UCImplAd();
		}
		return ucImplAd;
	}

	@Override
	public void appOnCreate(Context mContext, String adSdkInfo) {
		super.appOnCreate(mContext, adSdkInfo);
		if (TextUtils.isEmpty(adSdkInfo)) {
			AdLog.e(TAG, "UCImplAd appOnCreate Failure, adSdkInfo is null!");
			return;
		} else {
			try {
				JSONObject jsonData = new JSONObject(adSdkInfo);
				AdLog.d(TAG, "jsonData = " + jsonData.toString());
				// optJSONObject gives null when extr is absent, and getString throws when a key is
				// missing; both cases end in the catch and leave the SDK uninitialized.
				JSONObject jsonExtr = jsonData.optJSONObject("extr");
				
				String UCAPPID = jsonExtr.getString("appid");
				String UCAPPNAME = jsonExtr.getString("appname");
				String UCCHANNELID = jsonExtr.getString("channelid");
				String UCDEBUG = jsonExtr.getString("isdebug");
				// Only the exact string 1 turns on debug mode, and it is switched on before init
				// runs.
				if (!TextUtils.isEmpty(UCDEBUG) && UCDEBUG.equals("1")) {
					GismSDK.debug();
				}
				GismSDK.init(GismConfig.newBuilder((Application) mContext.getApplicationContext()).appID(UCAPPID)
						.appName(UCAPPNAME).appChannel(UCCHANNELID).build());
				
				AdLog.d(TAG, "UCImplAd appOnCreate success");
			} catch (Exception e) {
				AdLog.e(TAG, "UCImplAd appOnCreate Exception!");
				e.printStackTrace();
			}
		}
	}

	@Override
	public void init(Activity activity, String adSdkInfo) {
		if (TextUtils.isEmpty(adSdkInfo)) {
			AdLog.e(TAG, "UCImplAd init adSdkInfo is null!");
			return;
		} else {
			AdLog.d(TAG, "UCImplAd init success");
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {
	}

	@Override
	public void track(String eventId, Map<String, String> eventInfo) {
		AdLog.d(TAG, "eventId:" + eventId + "; eventInfo:" + eventInfo);
		// A null eventId makes this String switch throw NullPointerException, which this method
		// does not catch.
		switch (eventId) {
		case "ad_open":
			GismSDK.onLaunchApp();
			AdLog.d(TAG, "eventId:" + eventId);
			break;
		case "ad_register":
			GismSDK.onEvent(GismEventBuilder.onRegisterEvent().isRegisterSuccess(true).registerType("Mobile").build());
			AdLog.d(TAG, "eventId:" + eventId);
			break;
		case "ad_login":
			String account = null;
			// osdk_user_id is preferred and account is used when it is missing or empty; user_id
			// stays null when eventInfo is null.
			if (eventInfo != null) {
				account = eventInfo.get("osdk_user_id");
				if (TextUtils.isEmpty(account)) {
					account = eventInfo.get("account");
				}
			}
			GismSDK.onEvent(((CustomGismEvent.Builder) GismEventBuilder.onCustomEvent().action(eventId).putKeyValue("user_id", account)).build());
			AdLog.d(TAG, "eventId:" + eventId + "; user_id = " + account);
			break;
		case "ad_createrole":
			GismSDK.onEvent(GismEventBuilder.onRoleEVent().build());
			AdLog.d(TAG, "eventId:" + eventId);
			break;
		case "ad_levelup":
			int level = 0;
			if (eventInfo != null) {
				try {
					// A missing or empty level counts as 0, and an unparsable one such as 12a also
					// leaves level at 0, so an upgrade event is sent either way.
					level = Integer.parseInt(
							TextUtils.isEmpty(eventInfo.get("level")) ? ("0") : (eventInfo.get("level")));
				} catch (Exception e) {AdLog.d(TAG, "eventId:" + eventId + "; level类型解析错误：" + e.getMessage());}
			}
			GismSDK.onEvent(GismEventBuilder.onUpgradeEvent().level(level).build());
			AdLog.d(TAG, "eventId:" + eventId + "; level = " + level);
			break;
		case "ad_pay":
			String productName = null;
			String productId = null;
			String currency = "RMB";
			int amount = 0;
			if (eventInfo != null) {
				// Each product field is read from the key with a trailing space when that key is
				// present, otherwise from the plain key; productId is only logged.
				if (eventInfo.containsKey("productName ")) {
					productName = eventInfo.get("productName ");
				} else {
					productName = eventInfo.get("productName");
				}
				if (eventInfo.containsKey("productId ")) {
					productId = eventInfo.get("productId ");
				} else {
					productId = eventInfo.get("productId");
				}
				if (!TextUtils.isEmpty(eventInfo.get("currency"))) {
					currency = eventInfo.get("currency");
				}
				try {
					// amount must be a whole-number string: 600 gives 600, while 6.00 fails to
					// parse and leaves amount at 0.
					amount = Integer.parseInt(TextUtils.isEmpty(eventInfo.get("amount")) ? ("0") : (eventInfo.get("amount")));
				} catch (Exception e) {AdLog.d(TAG, "eventId:" + eventId + "; amount类型解析错误：" + e.getMessage());}
			}
			
			// Content type, id, count and pay channel are fixed values; only amount, product name
			// and currency come from eventInfo.
			GismSDK.onEvent(
					        GismEventBuilder.onPayEvent().isPaySuccess(true).payAmount(amount)
							.contentType("普通商品").contentName(productName).contentID(1L).contentNum(1)
							.payChannelName("acmepay").moneyType(currency)
							.build());

			AdLog.d(TAG, "eventId:" + eventId + "; productName = " + productName + ", productId = " + productId
					+ ", currency = " + currency + ", amount = " + amount);
			break;
		case "ad_exit":
			GismSDK.onExitApp();
			AdLog.d(TAG, "eventId:" + eventId);
			break;
		default:	
			// Any other event id becomes a custom event carrying extendKey, which is null when
			// eventInfo lacks that key.
			String extendKey = null;
			if (eventInfo != null) {
				if (eventInfo.containsKey("extendKey")) {
					extendKey = eventInfo.get("extendKey");
				}
			}
			GismSDK.onEvent(((CustomGismEvent.Builder) GismEventBuilder.onCustomEvent().action(eventId).putKeyValue("extendKey", extendKey)).build());
			AdLog.d(TAG, "eventId:" + eventId + "; extendKey = " + extendKey);
			break;
		}
	}

}
