/*
 * Deprecated entry point for platform results. It reports its own init and version-check results
 * to the listener as {code, msg} through PlatformModule and forwards logout and extra-function
 * results to PlatformCallback. It also wraps "other function" results with the function name and
 * the raw parameters. A single instance comes from PlatformCallbackHandlerInstanceHolder.
 */
package com.mellerel.bcore.platform;

import com.mellerel.bcore.platform.internal.PlatformData;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.stat.StatsInternal;

import java.util.Map;

/**
 * sdk 回调处理类
 * 内部使用
 *
 * */
@Deprecated
public class PlatformCallbackHandler {
	
	/**
	 * Package-private; callers use getInstance.
	 */
	PlatformCallbackHandler(){}
	
	/**
	 * Returns the instance created once by the holder class.
	 */
	public final static PlatformCallbackHandler getInstance(){
		return PlatformCallbackHandlerInstanceHolder.mInstance;
	}
	
	private void moduleCallback(final String func, int code, final String msg){
		BCoreLog.v("moduleCallback: " + func + ", " + code + ", " + msg);
		JSONObject json = new JSONObject();
		json.put("code", code);
		json.put("msg", msg);
		PlatformModule.getInstance().moduleCallback(func, json.toJSONString());
	}
	
	private void setStatsParams(String eventId, String eventName, int ret, String msg){
		String params = "ret=" + ret + ", msg=" + msg;
		Map<String, String> map = PlatformData.getInstance().getStatsData();
		StatsInternal.getInstance().report(eventId, eventName, params, map);
	}
	
	/**
	 * Unlike PlatformCallback.initResult, only a failure reaches the listener here. A successful
	 * init sends only the stats event, and callCheckVersionResult may send the "init" callback
	 * instead.
	 */
	public boolean callPlatformInitResult(String result, int ret){
		BCoreLog.d("callPlatformInitResult");
		BCoreLog.v("ret=" + ret + ", result=" + result);
		if(ret == 1){
			BCoreLog.d("init success");
			setStatsParams("InitCallBack", "初始化回调成功", ret, result);
		}else{
			BCoreLog.d("init failed");
			setStatsParams("Error:InitCallBack", "初始化回调失败", ret, result);
			moduleCallback("init", ret, result);
		}
		return true;
	}

	public boolean callLogoutResult(String result, int ret){
		BCoreLog.d("callLogoutResult");
		BCoreLog.v("ret=" + ret + ", result=" + result);
		// Passes 110 as the call type, which never triggers the new login that PlatformCallback
		// does for 109.
		return PlatformCallback.getInstance().logoutResult(result, ret, 110);
	}
	
	/**
	 * Any type other than 100 sends the result as an "init" callback. Type 100 only logs a warning
	 * and sends nothing.
	 */
	public boolean callCheckVersionResult(String result, int ret, int type){
		BCoreLog.d("callCheckVersionResult");
		BCoreLog.v("ret=" + ret + ", type=" + type + ", result=" + result);
		if (100 != type) {
			BCoreLog.d("checkVersion callback");
			moduleCallback("init", ret, result);
		} else {
			BCoreLog.w("checkVersion is new version, can not callback!");
		}
		return true;
	}

	public boolean callExtraResult(String func, int ret, String msg){
		BCoreLog.d("callExtraResult");
		return PlatformCallback.getInstance().extraResult(func, ret, msg);
	}

	public boolean callExtraResult(String func, int ret, String msg, Object data){
		BCoreLog.d("callExtraResult");
		return PlatformCallback.getInstance().extraResult(func, ret, msg, data);
	}
	
	/**
	 * data always carries {otherFuncName, parameters}. msg is a fixed success text when ret is 1
	 * and the raw result otherwise, e.g. ret 0 for "share" gives msg equal to result.
	 */
	public boolean callOtherFunctionResult(String funcName, String result, int ret){
		BCoreLog.d("callOtherFunctionResult");
		BCoreLog.v("ret=" + ret + ", funcName=" + funcName + ", result=" + result);
		JSONObject obj = new JSONObject();
		obj.put("otherFuncName", funcName);
		obj.put("parameters", result);
		JSONObject json = new JSONObject();
		json.put("code", ret);
		json.put("data", obj);
		if (1 == ret){
			json.put("msg", "other function success");
		}else{
			json.put("msg", result);
		}
		PlatformModule.getInstance().moduleCallback("otherFunction", json.toJSONString());
		return true;
	}

}
