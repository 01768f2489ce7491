/*
 * Turns raw platform results (init, login, pay, logout, exit, order checks, guest upgrade and
 * extra functions) into JSON text of the form {code, msg, data?} and passes each to
 * PlatformModule.moduleCallback under a function name such as "init" or "pay". Most handlers treat
 * ret 1 as success and send a success or error stats event through setStatsParams, which attaches
 * the shared PlatformData stats map. Login and logout also update PlatformData and open or close
 * the float window through PlatformHandler. A single shared instance comes from
 * PlatformCallbackInstanceHolder.
 */
package com.mellerel.bcore.platform;

import android.text.TextUtils;

import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.api.pay.PayApi;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.stat.StatsInternal;
import com.elvano.bcore.view.ButtonDialog;

import java.util.Map;

import org.json.JSONException;

/**
 * sdk 回调处理类
 * 内部使用
 *
 * */
public class PlatformCallback {
	
	/**
	 * Package-private, so other code gets the shared instance through getInstance.
	 */
	PlatformCallback(){}
	
	/**
	 * Returns the instance built once by the holder's static initialiser, which the JVM runs
	 * lazily and thread-safely on first access.
	 */
	public final static PlatformCallback getInstance(){
		return PlatformCallbackInstanceHolder.mInstance;
	}
	
	/**
	 * Builds the common {code, msg} payload, with msg carrying the raw result text as it was
	 * given.
	 */
	final void moduleCallback(final String func, int code, final String msg){
		BCoreLog.v("moduleCallback: " + func + ", " + code + ", " + msg);
		JSONObject json = new JSONObject();
		json.put("code", code);
		json.put("msg", msg);
		PlatformModule.getInstance().moduleCallback(func, json.toJSONString());
	}
	
	/**
	 * Framework JSON values go through the framework JSONObject so they nest as objects, and any
	 * other data goes through org.json. Returns null if org.json throws, for example on a
	 * non-finite double in data, and extraResult then falls back to a payload without data.
	 */
	private String convert(int code, String msg, Object data){
		String str = null;
		if(data instanceof JSONObject || data instanceof JSONArray){
			JSONObject json = new JSONObject();
			json.put("code", code);
			json.put("msg", msg);
			if(data != null) json.put("data", data);
			str = json.toJSONString();
		}else{
			org.json.JSONObject json = new org.json.JSONObject();
			try {
				json.put("code", code);
				json.put("msg", msg);
				if(data != null) json.put("data", data);
				str = json.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return str;
	}
	
	/**
	 * Flattens ret and msg into one string, e.g. ret 0 and msg "timeout" give "ret=0,
	 * msg=timeout".
	 */
	private void setStatsParams(String eventId, String eventName, int ret, String msg){
		String params = "ret=" + ret + ", msg=" + msg;
		Map<String, String> map = PlatformData.getInstance().getStatsData();
		StatsInternal.getInstance().report(eventId, eventName, params, map);
	}
	
	/**
	 * Only ret 1 counts as success. Any other value sends the error event, and the listener gets
	 * the "init" callback with the raw result as msg in both cases.
	 */
	public boolean initResult(String result, int ret){
		BCoreLog.d("initResult");
		BCoreLog.v("ret=" + ret + ", result=" + result);
		if(ret == 1){
			BCoreLog.d("init success");
			setStatsParams("InitCallBack", "初始化回调成功", ret, result);
		}else{
			BCoreLog.d("init failed");
			setStatsParams("Error:InitCallBack", "初始化回调失败", ret, result);
		}
		this.moduleCallback("init", ret, result);
		return true;
	}
	
	public boolean loginResult(String result, int ret){
		BCoreLog.d("loginResult");
		BCoreLog.v("ret=" + ret + ", result=" + result);
		if (1 == ret) {
			// The login data is updated before setStatsParams reads the stats map below.
			PlatformData.getInstance().updateLoginData(result);
			setStatsParams("LoginCallBack", "登录回调成功", ret, result);
			if(PlatformHandler.getInstance().hasFloatWindow(null))
				PlatformHandler.getInstance().openFloatWindow(null);
		}else{
			setStatsParams("Error:LoginCallBack", "登录回调失败", ret, result);
		}
		// Unlike the other handlers, a successful login nests the parsed result under data and
		// uses a fixed msg. On failure msg holds the raw result and there is no data.
		JSONObject json = new JSONObject();
		json.put("code", ret);
		if(1 == ret){
			JSONObject obj = JsonUtils.parseObject(result);
			json.put("data", obj);
			json.put("msg", "login success");
		}else{
			json.put("msg", result);
		}
		PlatformModule.getInstance().moduleCallback("login", json.toJSONString());
		return true;
	}
	
	/**
	 * Sends a stats event chosen by ret, then passes ret and result straight through as the "pay"
	 * callback.
	 */
	public boolean payResult(String result, int ret){
		BCoreLog.d("payResult");
		BCoreLog.v("ret=" + ret + ", result=" + result);
		if (1 == ret) {
			setStatsParams("PayCallBack", "支付回调成功", ret, result);
		}else{
			setStatsParams("Error:PayCallBack", "支付回调失败", ret, result);
		}
		this.moduleCallback("pay", ret, result);
		return true;
	}
	

	/**
	 * A successful logout clears PlatformData and closes any float window before the "logout"
	 * callback is queued. callType is used only to decide on a new login.
	 */
	public boolean logoutResult(String result, int ret, int callType){
		BCoreLog.d("logoutResult");
		BCoreLog.v("ret=" + ret + ", type" + callType + ", result=" + result);
		if (1 == ret) {
			PlatformData.getInstance().clear();
			if(PlatformHandler.getInstance().hasFloatWindow(null))
				PlatformHandler.getInstance().closeFloatWindow(null);
		}
		this.moduleCallback("logout", ret, result);
		//国内回调类型 109 且登出成功时重新登录
		if(!BCoreUrls.getInstance().isForeign()){
			if (109 == callType && 1 == ret){
				PlatformHandler.getInstance().login(null);
			}
		}
		return true;
	}

	public boolean exitResult(String result, int ret){
		BCoreLog.d("exitResult");
		BCoreLog.v("ret=" + ret + ", result=" + result);
		// Foreign builds only map codes: 103 becomes 1, 104 becomes -141, and any other ret is
		// passed through unchanged.
		if(BCoreUrls.getInstance().isForeign()){
			if(103 == ret){
				this.moduleCallback("exit", 1, result);
			}else if(104 == ret){
				this.moduleCallback("exit", -141, result);
			}else{
				this.moduleCallback("exit", ret, result);
			}
		}else if(105 == ret){
			//由游戏弹出退出确认框
			ButtonDialog.show(PlatformModule.getInstance().getActivity(), "退出", "确定要退出游戏吗？",
					new ButtonDialog.onDefineListener() {
						@Override
						public void onClick() {
							// The confirm button exits the game first and then reports code 1.
							PlatformHandler.getInstance().exitGame();
							moduleCallback("exit", 1, "exit success");
						}
					},
					new ButtonDialog.onCancelListener() {
						@Override
						public void onClick() {
							// Cancel reports -142, which keeps it apart from -141, the code for a
							// failed exit.
							moduleCallback("exit", -142, "exit cancel");
						}
					});
		}else if(103 == ret){
			// Domestic code 103 exits at once without asking.
			PlatformHandler.getInstance().exitGame();
			this.moduleCallback("exit", 1, result);
		}else{
			// Any other domestic code is reported as -141 with ret put in front of the message,
			// e.g. ret 200 and "err" give msg "200, err".
			this.moduleCallback("exit", -141, ret + ", " + result);
		}
		return true;
	}

	
	/**
	 * 扩展接口回调
	 * */
	public boolean extraResult(String func, int ret, String msg){
		// Sends a payload without data under the function name the caller gives. It is also the
		// fallback for the four-argument overload.
		BCoreLog.d("extraResult");
		BCoreLog.v("ret=" + ret + ", funcName=" + func + ", msg=" + msg);
		JSONObject json = new JSONObject();
		json.put("code", ret);
		json.put("msg", msg);
		PlatformModule.getInstance().moduleCallback(func, json.toJSONString());
		return true;
	}

	/**
	 * With null data, or when convert yields null or empty text, this falls back to the
	 * three-argument form, so a data failure still produces a code-and-msg callback.
	 */
	public boolean extraResult(String func, int ret, String msg, Object data){
		BCoreLog.d("extraResult");
		BCoreLog.v("ret=" + ret + ", funcName=" + func + ", msg=" + msg + ", data=" + data);
		boolean isComplete = false;
		if(data == null){
			isComplete = extraResult(func, ret, msg);
		}else{
			String str = convert(ret, msg, data);
			if(TextUtils.isEmpty(str)){ 
				isComplete = extraResult(func, ret, msg);
			}else{
				isComplete = true;
				PlatformModule.getInstance().moduleCallback(func, str);
			}
		}
		return isComplete;
	}
	
	/**
	 * 交易订单号获取回调
	 * */
	public boolean orderIdResult(String orderId){
		// Always reports code 1 under "payOrderId" with the order id as data. The callback is only
		// queued, so pay() runs right away rather than after the listener has handled the id.
		BCoreLog.d("orderIdResult");
		BCoreLog.v("orderId=" + orderId);
		int ret = 1;
		JSONObject json = new JSONObject();
		json.put("code", ret);
		json.put("msg", "get orderId success");
		json.put("data", orderId);
		PlatformModule.getInstance().moduleCallback("payOrderId", json.toJSONString());
		PayApi.get().pay();
		return true;
	}

	/**
	 * 校验本地存储所有订单补单
	 * */
	public boolean orderFinishCheckResult(String orderId, int status){
		// status becomes the code and the order id goes in msg, under "orderFinishCheck".
		BCoreLog.d("orderCheckResult");
		BCoreLog.v("orderCheckResult ret=" + status);
		com.elvano.android.framework.json.JSONObject json = new com.elvano.android.framework.json.JSONObject();
		json.put("code", status);
		json.put("msg", orderId);
		PlatformModule.getInstance().moduleCallback("orderFinishCheck", json.toJSONString());
		return true;
	}
	/**
	 * 校验本地存储所有订单补单
	 * */
	public boolean orderListCheckResult(String orderId, int status, String signStr){
		// Same shape as orderFinishCheckResult, with the signature string added as data, under
		// "orderListCheck".
		BCoreLog.d("orderListCheckResult");
		BCoreLog.v("orderListCheckResult ret=" + status);
		com.elvano.android.framework.json.JSONObject json = new com.elvano.android.framework.json.JSONObject();
		json.put("code", status);
		json.put("msg", orderId);
		json.put("data", signStr);
		PlatformModule.getInstance().moduleCallback("orderListCheck", json.toJSONString());
		return true;
	}
	/**
	 * 升级游客接口回调
	 * */
	public boolean upGradeGuestResult(String result, int ret){
		// Passes ret and result straight through under "guestUpgrade" and sends no stats event.
		BCoreLog.d("upGradeGuestResult");
		BCoreLog.v("ret=" + ret + ", result=" + result);
		this.moduleCallback("guestUpgrade", ret, result);
		return true;
	}
}
