/*
 * A singleton that returns the activity held by PlatformModule and reads or stores pay-function
 * switches through PlatformHandler, keeping no state of its own.
 */
package com.mellerel.framework.platform;

import android.app.Activity;

import com.mellerel.bcore.platform.PlatformHandler;
import com.mellerel.bcore.platform.PlatformModule;
import com.elvano.android.framework.JsonUtils;

import org.json.JSONObject;

public class MelleRelPlatformManager {
	public static MelleRelPlatformManager getInstance() {
		return InstanceImpl.mInstance;
	}

	MelleRelPlatformManager() {
	}

	public Activity getActivity() {
		return PlatformModule.getInstance().getActivity();
	}
	/**
	 * 查询支付功能开关，开启返回 1，否则返回 0
	 */
	public int getKeyFromPayFuncList(String groupName, String value) {
		return PlatformHandler.getInstance().getPayFunc(groupName, value)? 1 : 0;
	}

	public void setPayFuncList(String key, JSONObject values) {
		// The JSONObject is turned into its string form and reparsed by JsonUtils; a null object
		// passes null to parseObject.
		PlatformHandler.getInstance().setPayFuncList(key, JsonUtils.parseObject(values == null ? null : values.toString()));
	}

	private static class InstanceImpl {
		static final MelleRelPlatformManager mInstance;
		static {
			mInstance = new MelleRelPlatformManager();
		}

		private InstanceImpl() {
		}
	}
}
