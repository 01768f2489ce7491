/*
 * Internal reporting helpers that send events to AnalysisSDK under a fixed stored event label,
 * merging device-info JSON with the caller's extra fields. firstOpen sends a one-time install
 * event and records that it was sent in the supconfig preferences. The open flag stops report and
 * startTimerReport, while the pause, resume and stop timer calls are always forwarded.
 */
package com.elvano.bcore.module.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.mellerel.framework.util.StringUtil;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 上报扩展接口<br>
 *
 */
public class StatsInternal {

	/**
	 * single instance support
	 */
	StatsInternal() {

	}

	/**
	 * The JVM creates mInstance once, when getInstance first touches this holder class.
	 */
	private static class InstanceImpl
	{
		static final StatsInternal mInstance = new StatsInternal();

		private InstanceImpl() {
		}
	}

	/**
	 * get single instance
	 *
	 * @return single instance
	 */
	public static StatsInternal getInstance() {
		return InstanceImpl.mInstance;
	}

	private boolean open = true;

	/**
	 * Stored encoded and decoded with StringUtil.deBase64fromString on every report call.
	 */
	private String eventLabel = "U3VwZXJTREs=";

	public void open(boolean open) {
		BCoreLog.d("open: " + open);
		this.open = open;
	}

	/**
	 * 首次启动上报信息
	 *
	 */
	public void firstOpen(Context context) {
		// 首次进入出发事件：上报用户设备
		SharedPreferences sp = context.getSharedPreferences("supconfig", 0);
		// 获取isFirst状态
		boolean isFirst = sp.getBoolean("isFirst", true);
		BCoreLog.d("report is first:" + isFirst);
		// 上报数据
		if (isFirst) {// 首次进入APP
			// The flag is cleared only after reportEvent returns without throwing, so a failure
			// leaves isFirst true and the install event is tried again on a later call.
			try {
				String deviceinfo = AnalysisSDK.getInstance().getDeviceInfo2(context);
				org.json.JSONObject js = new org.json.JSONObject(deviceinfo);
				js.put("event_type", "3");
				BCoreLog.d("report 数据上报: 第一次安装：" + js);
				AnalysisSDK.getInstance().reportEvent("mellerel", "9527", js.toString());
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("isFirst", false);
				editor.apply();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	public void report(String eventId, String desc, String stack,
			Map<String, String> extra) {

		BCoreLog.d("report");

		if (!open) {
			BCoreLog.d("report closed");
			return;
		}

		BCoreLog.v(eventId + ", " + desc + ", " + stack + ", " + extra);

		// getParams runs even when extra is null or empty, so the payload always carries the
		// device info.
		String data = getParams(extra);

		AnalysisSDK.getInstance().reportEvent(eventId,
				StringUtil.deBase64fromString(eventLabel), desc, stack,
				data);

		BCoreLog.d("report end");
	}

	/**
	 * Caller keys are written after the device info, so a key present in both ends up with the
	 * caller's value. An empty device-info string starts from an empty object instead.
	 */
	private String getParams(Map<String, String> map) {

		// 获取设备信息串
		JSONObject jsonObject;
		String extra = AnalysisSDK.getInstance().getDeviceInfo(StatsModule.getInstance().getActivity());
		if (TextUtils.isEmpty(extra)) {
			jsonObject = new JSONObject();
		} else {
			jsonObject = JsonUtils.parseObject(extra);
		}

		BCoreLog.v("report extra: " + jsonObject.toString());

		if (map != null) {
			Set<Entry<String, String>> set = map.entrySet();
			for (Entry<String, String> e : set) {

				String key = e.getKey();
				String value = e.getValue();

				jsonObject.put(key, value);
			}
		}

		return jsonObject.toJSONString();
	}

	public void startTimerReport(String eventId) {

		if (!open) {
			BCoreLog.d("report closed");
			return;
		}

		AnalysisSDK.getInstance().startTimerReport(eventId);
	}

	public void pauseTimerReport() {

		AnalysisSDK.getInstance().pauseTimerReport();
	}

	public void resumeTimerReport() {

		AnalysisSDK.getInstance().resumeTimerReport();
	}

	public void stopTimerReport() {

		AnalysisSDK.getInstance().stopTimerReport();
	}

}
