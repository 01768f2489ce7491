/*
 * Forwards game events from the host app to the YAD tracking library. init parses the
 * configuration JSON, initializes YAD and keeps the parsed object in jsonData, which track later
 * reads to map unrecognised event ids to custom event names, so init must run first for custom
 * events to be found. track builds an Identity from role fields in the event map, removes those
 * fields (and, for payments, the fields getPay consumes) from the caller's map in place, then
 * picks one YAD call by event id. The lifecycle overrides do nothing.
 */
package com.elvano.adsdk.yad;

import android.app.Activity;
import android.text.TextUtils;

import com.taltavel.yad.YAD;
import com.taltavel.yad.model.Identity;
import com.taltavel.yad.model.Pay;
import com.elvano.adsdk.util.AdLog;
import com.elvano.adsdk.util.JsonUtil;
import com.elvano.bcore.module.ad.AdvertTemplate;

import java.util.Map;

import org.json.JSONObject;

public class YadImplAd extends AdvertTemplate {

	private static YadImplAd yadImplAd;
	private static String TAG = YadImplAd.class.getSimpleName();
	/**
	 * Parsed configuration from init; stays null if init got an empty string or parsing failed,
	 * and then the custom-event branch of track has nothing to look up.
	 */
	private JSONObject jsonData;
	private Activity act;

	private YadImplAd() {
	}

	public static YadImplAd getInstance() {
		if (yadImplAd == null)
			yadImplAd = new YadImplAd();
		return yadImplAd;
	}

	@Override
	public void init(Activity act, String adsdk_info) {
		// Stored before the empty check, so the activity is kept even when no configuration is
		// given.
		this.act = act;
		if (TextUtils.isEmpty(adsdk_info))
			return;

		try {
			jsonData = new JSONObject(adsdk_info);
			AdLog.d(TAG, "jsonData = " + jsonData.toString());
			JSONObject extr = jsonData.optJSONObject("extr");
			// If "extr" is absent, optJSONObject yields null and the resulting exception lands in
			// the catch below, so YAD is never initialized; a non-numeric gameid or opid ends the
			// same way.
			Integer appid = Integer.valueOf(extr.optString("gameid"));
			String channelid = extr.getString("opid");
			String name = null;
			// yadurl is optional; without it null is passed to YAD.init.
			if (extr.has("yadurl"))
				name = extr.getString("yadurl");
			String package_name = act.getPackageName();
			String version_name = act.getPackageManager().getPackageInfo(
					package_name, 0).versionName;
			YAD.init(act, appid, Integer.valueOf(Integer.parseInt(channelid)),
					version_name, name);
			
			AdLog.d(TAG, "YadImplAd init success");
		} catch (Exception e) {
			AdLog.e(TAG, "YadImplAd init Exception!");
			e.printStackTrace();
		}
	}

	@Override
	public void track(String eventId, Map<String, String> eventInfo) {
		AdLog.d(TAG, "eventId:" + eventId + "; eventInfo:" + eventInfo);
		Identity identity = null;
		Pay pay = null;
		try {
			// A missing or non-numeric level, roleType or roleCareer throws before identity is
			// set, so identity stays null, no keys are removed, and only the open event or the
			// custom branch can fire.
			if (eventInfo != null) {
				String account = eventInfo.get("osdk_user_id");
				// A non-empty osdk_user_id takes precedence over account.
				if (TextUtils.isEmpty(account))
					account = eventInfo.get("account");
				String serverId = eventInfo.get("serverId");
				int level = Integer.valueOf(eventInfo.get("level"));
				String roleId = eventInfo.get("roleId");
				int roleType = Integer.valueOf(eventInfo
						.get("roleType"));
				int roleCareer = Integer.valueOf(eventInfo
						.get("roleCareer"));
				String roleName = eventInfo.get("roleName");
				identity = new Identity(account, serverId, Integer.valueOf(level),
						roleId, Integer.valueOf(roleType),
						Integer.valueOf(roleCareer), roleName);
				// getPay runs before the role keys are stripped and removes the payment keys it
				// reads.
				if ("ad_pay".equals(eventId))
					pay = getPay(eventInfo);
				// Stripping the role keys leaves only extra attributes in the map passed to YAD;
				// the caller's map is changed.
				eventInfo.remove("osdk_user_id");
				eventInfo.remove("account");
				eventInfo.remove("serverId");
				eventInfo.remove("level");
				eventInfo.remove("roleId");
				eventInfo.remove("roleType");
				eventInfo.remove("roleCareer");
				eventInfo.remove("roleName");

			}
		} catch (Exception exc) {
			AdLog.d(TAG, "Exception is：" + exc.getMessage());
		}
		// ad_checkpa_open is the only named event sent without an identity.
		if (eventId.equals("ad_checkpa_open")) {
			YAD.openEvent(eventInfo);
			AdLog.d(TAG, "openEvent over!");
		} else if ((identity != null) && eventId.equals("ad_login")) {
			YAD.loginEvent(identity, eventInfo);
			AdLog.d(TAG, "loginEventInfo:" + eventInfo);
		} else if ((identity != null) && eventId.equals("ad_createrole")) {
			YAD.activeEvent(identity, eventInfo);
			AdLog.d(TAG, "activeEventInfo:" + eventInfo);
		} else if ((identity != null) && eventId.equals("ad_levelup")) {
			YAD.levelEvent(identity, eventInfo);
			AdLog.d(TAG, "levelEventInfo:" + eventInfo);
		} else if ((identity != null) && eventId.equals("ad_exit")) {
			YAD.exitEvent(identity, null);
			AdLog.d(TAG, "exitEvent over!");
		} else if ((identity != null) && eventId.equals("ad_register")) {
			YAD.registerEvent(identity, eventInfo);
			AdLog.d(TAG, "registerEvent:" + eventInfo);
		} else if ((identity != null) && eventId.equals("ad_pay")) {
			AdLog.d(TAG, "pay:" + eventInfo);
			YAD.payEvent(identity, pay, eventInfo);
		} else {
			// Fallback for other ids, and for named ids whose identity failed to build: event_name
			// comes from the stored configuration, an empty name sends nothing, and identity may
			// be null here.
			try {
				JSONObject eventData = JsonUtil.getEventData(eventId, jsonData);
				String eventName = eventData.optString("event_name");
				String eventValue = JsonUtil.getEventValue(eventData, eventInfo);
				if (!TextUtils.isEmpty(eventName)) {
					YAD.sendCustom(eventName, identity, eventInfo);
					AdLog.d(TAG, "eventId:" + eventId + "; eventName:" + eventName + "; eventValue;"
							+ eventValue);
				}
			} catch (Exception e) {
				AdLog.e(TAG, "参数error:" + e.getMessage());
			}
		}
	}
	/**
	 * Each field is parsed in its own try, so one bad value skips only that field and later fields
	 * are still read.
	 */
	private Pay getPay(Map<String, String> eventInfo) {
		String serial = null;
		float money = 0;
		try{
			// A key with a trailing space is checked first, otherwise the plain "orderId" key is
			// used.
			if(eventInfo.containsKey("orderId "))
			{
				serial = eventInfo.get("orderId ");
				eventInfo.remove("orderId ");
			}
			else
			{
				serial = eventInfo.get("orderId");
				eventInfo.remove("orderId");
			}
		}catch(Exception ex){
			AdLog.e("CommAdSDKOver: ", "pay orderId exception " + ex.getMessage());
		}

		try{
			// Example: money "" and amount "6.0" fall through to amount, giving 6.0; if amount is
			// also missing the parse throws and money stays 0.
			if(eventInfo.containsKey("money") && !TextUtils.isEmpty(eventInfo.get("money")))
			{
				money = Float.parseFloat(eventInfo.get("money"));
				eventInfo.remove("money");
			}
			else
			{
				money = Float.parseFloat(eventInfo.get("amount"));
				eventInfo.remove("amount");
			}
		}catch(Exception ex){
			AdLog.e("CommAdSDKOver: ", "pay amount exception " + ex.getMessage());
		}
		
		// Returns null only if building the Pay or reading currency or item_id throws.
		Pay pay =null;
		try {
			pay = new Pay(serial, money);
			try{
	            if(!TextUtils.isEmpty(eventInfo.get("way"))){
		            pay.way = Integer.parseInt(eventInfo.get("way"));
		            eventInfo.remove("way");
	            }
            }catch(Exception ex){
            	AdLog.e("CommAdSDKOver: ", "pay way exception " + ex.getMessage());
            }
			if(!TextUtils.isEmpty(eventInfo.get("currency"))){
				pay.currency = eventInfo.get("currency");
				eventInfo.remove("currency");
			}
			
			 try{
		            if(!TextUtils.isEmpty(eventInfo.get("type"))){
			            pay.type = Integer.parseInt(eventInfo.get("type"));
			            eventInfo.remove("type");
		            }
            }catch(Exception ex){
            	AdLog.e("CommAdSDKOver: ", "pay type exception " + ex.getMessage());
            }

			 try{
		            if(!TextUtils.isEmpty(eventInfo.get("discount"))){
			            pay.discount = Float.parseFloat(eventInfo.get("discount"));
			            eventInfo.remove("discount");
		            }
            }catch(Exception ex){
	           AdLog.e("CommAdSDKOver: ", "pay discount exception " + ex.getMessage());
            }
			 
			 if(!TextUtils.isEmpty(eventInfo.get("item_id"))){
				pay.item_id = eventInfo.get("item_id");
				eventInfo.remove("item_id");
			}

		} catch (Exception ex) {
			AdLog.e(TAG, "get pay error " + ex.getMessage());
			return null;
		}
		return pay;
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
}
