/*
 * Bridges the host's ad events to the PlayMad SDK through a lazily created single instance. init
 * stores the parsed JSON config and starts PlayMad. track looks each event id up in that config
 * and, for role creation only, sends PlayMad's open event. init must run before track, because
 * track reads both the config and the PlayMad instance that init sets.
 */
package com.elvano.adsdk.mad;

import android.app.Activity;
import android.text.TextUtils;

import cn.playmad.ads.gtch.google.com.playmadsdk.PlayMad;

import com.elvano.adsdk.util.AdLog;
import com.elvano.adsdk.util.JsonUtil;
import com.elvano.bcore.module.ad.AdvertTemplate;

import java.util.Map;

import org.json.JSONObject;

public class MadImplAd extends AdvertTemplate {
	private static MadImplAd MadImplAd = null;
	private static String TAG = MadImplAd.class.getSimpleName();
	private Activity act = null;
	private JSONObject jsonData = null;
	
	PlayMad playMad;
	
	private MadImplAd(){
	};

	/**
	 * Creates the shared instance on the first call; every later call returns that same object.
	 */
	public static MadImplAd getInstance() {
		if (MadImplAd == null) {
			MadImplAd = new MadImplAd();
		}
		return MadImplAd;
	}

	@Override
	public void init(Activity activity, String adSdkInfo) {
		this.act = activity;
		if (!TextUtils.isEmpty(adSdkInfo)) {
			try {
				jsonData = new JSONObject(adSdkInfo);
				playMad = PlayMad.getInstance();
				playMad.init(act);
				AdLog.d(TAG, "MadImplAd init success");
				
			} catch (Exception e) {
				AdLog.e(TAG, "MadImplAd init Exception!");
				e.printStackTrace();
			}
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
	public void track(String eventId, Map<String, String> eventInfore) {
		AdLog.d(TAG, "eventId:" + eventId + "; eventInfo:" + eventInfore);
		try {
			Map<String, String> eventInfo = eventInfore;
			// This is null when init has parsed no config or the id has no entry, and the
			// getString below then throws into the catch, which only logs it.
			JSONObject eventData = JsonUtil.getEventData(eventId, jsonData);
			AdLog.d(TAG, "eventId:" + eventId + "; eventData:" + eventData );
			String eventName = eventData.getString("event_name");
			if (!TextUtils.isEmpty(eventName)) {
				switch (eventId) {
				case "ad_createrole":
					playMad.sendOpenEvent();
					AdLog.d(TAG, "eventId:" + eventId + "; eventName:" + eventName);
					break;
				default:
					return;
				}

			}
		} catch (Exception e) {
			AdLog.e(TAG, "参数error:" + e.getMessage());
		}
	}
}
