/*
 * Passes role and server-list calls from the host, given as maps of parameters, on to GServerSDK,
 * and sends results back as JSON strings through the module listener. Each public method reads the
 * current activity and listener from the module singleton and checks the map. Role writes build a
 * GSGameRole through getGSGameRole, while the queries read their keys directly. Asynchronous
 * results arrive in anonymous callbacks that build a code/msg/data JSON object, with code 1 for
 * success and -1 for bad input. Failures are reported to stats before listener.onModule("xsdk",
 * methodName, json) is called.
 */
package com.elvano.bcore.module.xsdk;

import android.app.Activity;
import android.text.TextUtils;

import com.mellerel.bcore.platform.internal.PlatformData;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.module.stat.StatsInternal;
import com.elvano.bcore.utils.StringUtil;
import com.elvano.gserver.GSDeleteCallBack;
import com.elvano.gserver.GSRolesCallBack;
import com.elvano.gserver.GServerCallBack;
import com.elvano.gserver.GServerSDK;
import com.elvano.gserver.entity.GSGameRole;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XSDKHandler {
	/**
	 * 单例
	 */
	private static final class InstanceImpl {
		/**
		 * The JVM builds this instance once, when getInstance first touches the holder class.
		 */
		static final XSDKHandler mInstance = new XSDKHandler();
	}

	public static final XSDKHandler getInstance() {
		return InstanceImpl.mInstance;
	}

	private String urlType;

	private final String ServersCache = "ServersCachePreference";
	private final String DataKey = "DataCache";
	private final String TimeKey = "CacheTime";

	public XSDKHandler() {
	}

	/**
	 * 初始化sdk方法
	 * 
	 * @param osdkData
	 * @param sourceKey
	 */
	public void init(String osdkData, String sourceKey) {
		// 获取URL类型，未配置时默认为1
		String urlType = ConfigHandler.getInstance().getConfigInfo("sp_url_type", "1");
		// The local value read just above is what gets passed; the urlType field is not assigned
		// here.
		GServerSDK.getInstance().init(osdkData, sourceKey, urlType);
	}

	/**
	 * 创建角色
	 * 
	 * @param param
	 */
	public void createRole(Map<String, Object> param) {
		// The activity comes from the module singleton at call time. Without it nothing is sent,
		// and no reply is made, since this method has no listener.
		final Activity activity = XSDKModule.getInstance().getActivity();

		if (activity == null) {
			BCoreLog.d("createRole|activity为空直接返回");
			return;
		}
		if (param == null) {
			BCoreLog.w("XSDKHandler:createRole|Map参数为空");
			return;
		} else {
			// Here the create time is required: "12345" parses, but a missing or non-numeric value
			// throws NumberFormatException and the role is never created.
			String strRoleCreateTime = StringUtil.toString(param.get("roleCreateTime"));
			Long roleCreateTime;
			try {
				roleCreateTime = Long.valueOf(strRoleCreateTime);
			} catch (NumberFormatException e) {
				BCoreLog.w(
						"XSDKHandler：createRole|roleCreateTime无法转化为Long，roleCreateTime的值为：" + strRoleCreateTime);
				return;
			}

			// The map is already known to be non-null, so a null role here means a required field
			// was empty or a grade or level failed to parse.
			GSGameRole role = getGSGameRole("createRole", param);
			if (role == null) {
				BCoreLog.w("XSDKHandler:createRole|参数异常");
			} else {
				// The create time goes to the SDK as a separate argument rather than being set on
				// the role.
				GServerSDK.getInstance().createRole(activity, roleCreateTime, role);
			}
		}
	}

	/**
	 * 更新角色
	 * 
	 * @param param
	 */
	public void updateRole(Map<String, Object> param) {
		final Activity activity = XSDKModule.getInstance().getActivity();

		if (activity == null) {
			BCoreLog.d("updateRole|activity为空直接返回");
			return;
		}

		// getGSGameRole also covers a null map, so param.get below only runs on a non-null map.
		GSGameRole role = getGSGameRole("updateRole", param);
		if (role == null) {
			BCoreLog.w("XSDKHandler:updateRole|参数异常");
		} else {
			// The create time is optional in this method: a bad value is logged at debug level and
			// the role is sent without it.
			String strRoleCreateTime = StringUtil.toString(param.get("roleCreateTime"));
			Long roleCreateTime;
			try {
				roleCreateTime = Long.valueOf(strRoleCreateTime);
				role.setRoleCreateTime(roleCreateTime);
			} catch (NumberFormatException e) {
				BCoreLog.d(
						"XSDKHandler：updateRole|roleCreateTime无法转化为Long，roleCreateTime的值为："
								+ strRoleCreateTime);
			}
			GServerSDK.getInstance().updateRole(activity, role);
		}
	}

	/**
	 * Follows the same steps as updateRole: validate through getGSGameRole, optionally set the
	 * create time, then hand off to the SDK with no reply to the host.
	 */
	public void enterGame(Map<String, Object> param) {
		final Activity activity = XSDKModule.getInstance().getActivity();
		if (activity == null) {
			BCoreLog.d("enterGame|activity为空直接返回");
			return;
		}

		GSGameRole role = getGSGameRole("enterGame", param);
		if (role == null) {
			BCoreLog.w("XSDKHandler: enterGame |参数异常");
		} else {
			String strRoleCreateTime = StringUtil.toString(param.get("roleCreateTime"));
			Long roleCreateTime;
			try {
				roleCreateTime = Long.valueOf(strRoleCreateTime);
				role.setRoleCreateTime(roleCreateTime);
			} catch (NumberFormatException e) {
				BCoreLog.d(
						"XSDKHandler：enterGame|roleCreateTime无法转化为Long，roleCreateTime的值为："
								+ strRoleCreateTime);
			}
			GServerSDK.getInstance().enterGame(activity, role);
		}
	}

	/**
	 * 删除角色
	 * 
	 * @param param
	 */
	public void deleteRole(Map<String, Object> param) {
		// The outcome is only reported through the listener, so the method returns before doing
		// anything when no listener is set.
		final OnModuleListener listener = XSDKModule.getInstance().getModuleListener();
		final Activity activity = XSDKModule.getInstance().getActivity();
		if(listener == null){
			BCoreLog.d("deleteRole|回调监听为空直接返回");
			return;
		}
		if (activity == null) {
			BCoreLog.d("deleteRole|activity为空直接返回");
			return;
		}

		// This preset reply is only sent when getGSGameRole returns null. That happens for any
		// validation failure, not just an empty map, so the message can be broader than its
		// wording.
		final JSONObject res = new JSONObject();
		try {
			res.put("code", -1);
			res.put("msg", "deleteRole时参数为空");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		GSGameRole role = getGSGameRole("deleteRole", param);
		if (role == null) {
			BCoreLog.w("XSDKHandler:deleteRole|参数异常");
			listener.onModule("xsdk", "deleteRole", res.toString());
		} else {
			String strRoleCreateTime = StringUtil.toString(param.get("roleCreateTime"));
			Long roleCreateTime;
			try {
				roleCreateTime = Long.valueOf(strRoleCreateTime);
				role.setRoleCreateTime(roleCreateTime);
			} catch (NumberFormatException e) {
				BCoreLog.d(
						"XSDKHandler：deleteRole|roleCreateTime无法转化为Long，roleCreateTime的值为："
								+ strRoleCreateTime);
			}

			// The delete runs asynchronously; the host hears the result only when onComplete
			// fires.
			GServerSDK.getInstance().deleteRole(activity, role, new GSDeleteCallBack() {

				@Override
				public void onComplete(boolean arg0, int arg1, String arg2) {
					String reMsg = "";
					// On success the code is forced to 1, whatever the SDK passed. On failure the
					// SDK code is kept, so onComplete(false, -3, "x") gives code -3 and msg
					// "删除角色是失败：x".
					int reCode = arg1;
					if (arg0) {
						// true为正常删除。
						reMsg = "删除角色成功：" + arg2;
						reCode = 1;
					} else {
						reMsg = "删除角色是失败：" + arg2;
						// 统计删除失败
						StatsInternal.getInstance().report("xsdk_deleteRole", "删除角色失败",
								"code=" + arg1 + ",msg=" + arg2,PlatformData.getInstance().getStatsData());
					}
					// This new local object shadows the outer error reply; it carries the
					// callback's own result.
					JSONObject res = new JSONObject();
					try {
						res.put("code", reCode);
						res.put("msg", reMsg);
						listener.onModule("xsdk", "deleteRole",
								res.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 删除角色（新接口）
	 * 
	 * @param param
	 */
	public void deleteRoleNew(Map<String, Object> param) {
		// Does the same as deleteRole, but calls the SDK's deleteRoleNew, replies under the name
		// "deleteRoleNew" and reports failures under its own stats event.
		final OnModuleListener listener = XSDKModule.getInstance().getModuleListener();
		final Activity activity = XSDKModule.getInstance().getActivity();
		if(listener == null){
			BCoreLog.d("deleteRoleNew|回调监听为空直接返回");
			return;
		}
		if (activity == null) {
			BCoreLog.d("deleteRoleNew|activity为空直接返回");
			return;
		}

		final JSONObject res = new JSONObject();
		try {
			res.put("code", -1);
			res.put("msg", "deleteRoleNew时参数为空");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		GSGameRole role = getGSGameRole("deleteRoleNew", param);
		if (role == null) {
			BCoreLog.w("XSDKHandler:deleteRoleNew|参数异常");
			listener.onModule("xsdk", "deleteRoleNew",
					res.toString());
		} else {
			String strRoleCreateTime = StringUtil.toString(param.get("roleCreateTime"));
			Long roleCreateTime;
			try {
				roleCreateTime = Long.valueOf(strRoleCreateTime);
				role.setRoleCreateTime(roleCreateTime);
			} catch (NumberFormatException e) {
				BCoreLog.d(
						"XSDKHandler：deleteRoleNew|roleCreateTime无法转化为Long，roleCreateTime的值为："
								+ strRoleCreateTime);
			}

			// The callback keeps the same code mapping as deleteRole: 1 on success, otherwise the
			// SDK's code.
			GServerSDK.getInstance().deleteRoleNew(activity, role, new GSDeleteCallBack() {

				@Override
				public void onComplete(boolean arg0, int arg1, String arg2) {
					String reMsg = "";
					int reCode = arg1;
					if (arg0) {
						// true为正常删除。
						reMsg = "删除角色成功：" + arg2;
						reCode = 1;
					} else {
						reMsg = "删除角色是失败：" + arg2;
						// 统计删除失败
						StatsInternal.getInstance().report("xsdk_deleteRoleNew", "删除角色失败v2",
								"code=" + arg1 + ",msg=" + arg2,PlatformData.getInstance().getStatsData());

					}
					JSONObject res = new JSONObject();
					try {
						res.put("code", reCode);
						res.put("msg", reMsg);
						listener.onModule("xsdk", "deleteRoleNew",
								res.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 查询服务器列表
	 * 
	 * @param param
	 */
	public void queryServers(Map<String, Object> param) {
		// With no listener there is no way to reply, so the method returns at once.
		final OnModuleListener listener = XSDKModule.getInstance().getModuleListener();
		final Activity activity = XSDKModule.getInstance().getActivity();
		if(listener == null){
			BCoreLog.d("queryServers|查询区服时回调监听为空直接返回");
			return;
		}
		
		// One error object serves every validation failure below, so the host cannot tell which
		// check failed from the reply alone.
		final JSONObject paramError = new JSONObject();
		try {
			paramError.put("code", -1);
			paramError.put("msg", "queryServers时参数为空");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Unlike the role writes, a missing activity still sends the error reply to the host.
		if (activity == null) {
			BCoreLog.d("queryServers|查询区服时activity为空直接返回");
			listener.onModule("xsdk", "queryServers",
					paramError.toString());
			return;
		}
		if (param == null) {
			BCoreLog.w("XSDKHandler:queryServers|Map参数为空");
			listener.onModule("xsdk", "queryServers",
					paramError.toString());
			return;
		} else {
			// 输出所有参数
			Iterator it = param.keySet().iterator();
			while (it.hasNext()) {
				Object key = it.next();
				Object value = param.get(key);
				BCoreLog.d("XSDKHandler:queryServers|参数为key:" + key + ",value:" + value);
			}
			
			//游戏id
			String gameId = StringUtil.toString(param.get("yz_game_id"));
			if(TextUtils.isEmpty(gameId)){
				BCoreLog.w("XSDKHandler:queryServers|gameId参数为空");
				listener.onModule("xsdk", "queryServers",
						paramError.toString());
				return;
			}
			
			//账号id
			String opid = StringUtil.toString(param.get("opid"));
			if(TextUtils.isEmpty(opid)){
				BCoreLog.w("XSDKHandler:queryServers|opId参数为空");
				listener.onModule("xsdk", "queryServers",
						paramError.toString());
				return;
			}
			
			//渠道id
			String opGameId = StringUtil.toString(param.get("opgameid"));
			if (opGameId == null) {
				BCoreLog.w("XSDKHandler:queryServers|opGameId参数为null");
				return;
			}
			
			// The value "0" is turned into an empty string before it reaches the SDK.
			if ("0".equals(opGameId)) {
				opGameId = "";
			}
			
			// The page size defaults to 0 when it is absent or not an integer: "20" gives 20,
			// while "x" leaves 0 and prints a stack trace. pageNo below follows the same rule.
			String pageSizeStr = StringUtil.toString(param.get("pageSize"));
			int pageSize = 0;
			if (!TextUtils.isEmpty(pageSizeStr)) {
				try {
					pageSize = Integer.valueOf(pageSizeStr);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			
			String pageNoStr = StringUtil.toString(param.get("pageNo"));
			int pageNo = 0;
			if (!TextUtils.isEmpty(pageNoStr)) {
				try {
					pageNo = Integer.valueOf(pageNoStr);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			
			// Picks the columns to return. An empty value or "[]" gets the four default columns. A
			// parsed array gets "op_sid" appended when the raw text lacks the quoted name, so
			// ["is_active"] becomes ["is_active","op_sid"]. Unparsable text falls back to the
			// defaults.
			String backColumsString = StringUtil.toString(param.get("backColums"));
			JSONArray backColums = null;
			if (TextUtils.isEmpty(backColumsString) || "[]".equals(backColumsString)) {
				backColums = new JSONArray();
				backColums.put("op_sid");
				backColums.put("is_active");
				backColums.put("is_recommend");
				backColums.put("server_url");
			}else{
				try {
					backColums = new JSONArray(backColumsString);
					// This is a plain text search of the original string, not a lookup in the
					// parsed array.
					if(!backColumsString.contains("\"op_sid\"")){
						backColums.put("op_sid");
					}
				} catch (JSONException e) {
					backColums = new JSONArray();
					backColums.put("op_sid");
					backColums.put("is_active");
					backColums.put("is_recommend");
					backColums.put("server_url");
					e.printStackTrace();
				}	
			}
			
			// The callback argument comes before backColums in this SDK call.
			GServerSDK.getInstance().queryGameServers(activity, gameId, opid, opGameId, pageSize, pageNo,
					new GServerCallBack(){
				@Override
				public void onFailure(int code, String msg) {
					JSONObject backerror = new JSONObject();
					try {
						backerror.put("code", code);
						backerror.put("msg", "查询区服失败：" + msg);
						BCoreLog.d("queryServers|查询区服失败，msg为：" + msg);
						// 查询区服失败时上报统计
						StatsInternal.getInstance().report("xsdk_queryServers", "查询区服失败",
								"code=" + code + ",msg=" + msg,PlatformData.getInstance().getStatsData());
						listener.onModule("xsdk",
								"queryServers", backerror.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				@Override
				public void onSuccess(int totalCount, List<String> resources) {
					
				
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("code", 1);
						jsonObject.put("msg", "查询区服成功");
						JSONArray servers = new JSONArray();
						for (int i = 0; i < resources.size(); i++) {
							servers.put(i, new JSONObject(resources.get(i)));
						}
						// The reply has the shape
						// {"code":1,"msg":...,"data":{"totalCount":n,"list":[...]}}. totalCount
						// comes from the SDK, not from the list size.
						JSONObject data = new JSONObject();
						data.put("totalCount", totalCount);
						data.put("list", servers);
						jsonObject.put("data", data);
						BCoreLog.d("queryServers|查询区服返回的结果为：" + jsonObject.toString());

						listener.onModule("xsdk",
								"queryServers", jsonObject.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}	
					
			},backColums);
		}
	}

	/**
	 * 查询推荐服务器列表
	 * 
	 * @param param
	 */
	public void queryRecoServers(Map<String, Object> param) {
		// Shares the same validation and reply pattern as queryServers, but calls queryRecoServers
		// and also forwards an isCache value.
		final OnModuleListener listener = XSDKModule.getInstance().getModuleListener();
		final Activity activity = XSDKModule.getInstance().getActivity();
				
		if(listener == null){
			BCoreLog.d("queryRecoServers|查询推荐服时回调监听为空直接返回");
			return;
		}
		
		final JSONObject paramsError = new JSONObject();
		try {
			paramsError.put("code", -1);
			paramsError.put("msg", "queryRecoServers时参数为空");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (activity == null) {
			BCoreLog.d("queryRecoServers|查询推荐服时activity为空直接返回");
			listener.onModule("xsdk", "queryRecoServers",
					paramsError.toString());
			return;
		}
		
		// A null map sends the error reply; the else branch makes a return unnecessary here.
		if (param == null) {
			BCoreLog.w("XSDKHandler:queryRecoServers|Map参数为空");
			listener.onModule("xsdk", "queryRecoServers",
					paramsError.toString());
		} else {
			Iterator it = param.keySet().iterator();
			while (it.hasNext()) {
				Object key = it.next();
				Object value = param.get(key);
				BCoreLog.d("XSDKHandler:queryRecoServers|参数为key:" + key + ",value:" + value);
			}
			
			//游戏id
			String gameId = StringUtil.toString(param.get("yz_game_id"));
			if(TextUtils.isEmpty(gameId)){
				BCoreLog.w("XSDKHandler:queryRecoServers|gameId参数为空");
				listener.onModule("xsdk", "queryRecoServers",
						paramsError.toString());
				return;
			}
			
			//账号id
			String opid = StringUtil.toString(param.get("opid"));
			if(TextUtils.isEmpty(opid)){
				BCoreLog.w("XSDKHandler:queryRecoServers|opId参数为空");
				listener.onModule("xsdk", "queryRecoServers",
						paramsError.toString());
				return;
				
			}
			
			
			// isCache is forwarded to the SDK as read, without any check.
			String isCache = StringUtil.toString(param.get("isCache"));
			
			//渠道id
			String opGameId = StringUtil.toString(param.get("opgameid"));
			if (opGameId == null) {
				BCoreLog.w("XSDKHandler:queryRecoServers|opGameId参数为null");
				return;
			}
			
			if ("0".equals(opGameId)) {
				opGameId = "";
			}
			
			
			String pageSizeStr = StringUtil.toString(param.get("pageSize"));
			int pageSize = 0;
			if (!TextUtils.isEmpty(pageSizeStr)) {
				try {
					pageSize = Integer.valueOf(pageSizeStr);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			
			String pageNoStr = StringUtil.toString(param.get("pageNo"));
			int pageNo = 0;
			if (!TextUtils.isEmpty(pageNoStr)) {
				try {
					pageNo = Integer.valueOf(pageNoStr);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			
			String backColumsString = StringUtil.toString(param.get("backColums"));
			JSONArray backColums = null;
			// The defaults here add "cover_style" to the four columns used by queryServers, in
			// both the empty case and the parse-failure case.
			if (TextUtils.isEmpty(backColumsString) || "[]".equals(backColumsString)) {
				backColums = new JSONArray();
				backColums.put("op_sid");
				backColums.put("is_active");
				backColums.put("is_recommend");
				backColums.put("server_url");
				backColums.put("cover_style");
			}else{
				try {
					backColums = new JSONArray(backColumsString);
					if(!backColumsString.contains("\"op_sid\"")){
						backColums.put("op_sid");
					}
				} catch (JSONException e) {
					backColums = new JSONArray();
					backColums.put("op_sid");
					backColums.put("is_active");
					backColums.put("is_recommend");
					backColums.put("server_url");
					backColums.put("cover_style");
					e.printStackTrace();
				}	
			}
			
			// The callback comes before backColums, and isCache sits between pageNo and the
			// callback.
			GServerSDK.getInstance().queryRecoServers(activity, gameId,opid, opGameId,pageSize,pageNo,isCache, new GServerCallBack() {
				
				@Override
				public void onSuccess(int totalCount, List<String> resources) {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("code", 1);
						jsonObject.put("msg", "查询推荐服成功");
						JSONArray servers = new JSONArray();
						for (int i = 0; i < resources.size(); i++) {
							servers.put(i, new JSONObject(resources.get(i)));
						}
						JSONObject data = new JSONObject();
						data.put("totalCount", totalCount);
						data.put("list", servers);
						jsonObject.put("data", data);
						BCoreLog.d("queryRecoServers|查询推荐服返回的结果为：" + jsonObject.toString());

						listener.onModule("xsdk",
								"queryRecoServers", jsonObject.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(int code, String msg) {
					// The failure reply keeps the SDK's code and prefixes its message, then the
					// failure is reported to stats before the listener is called.
					JSONObject backError = new JSONObject();
					try {
						backError.put("code", code);
						backError.put("msg", "查询推荐服失败：" + msg);
						BCoreLog.d("queryRecoServers|查询推荐服失败，msg为：" + msg);
						// 查询推荐服失败时上报统计
						StatsInternal.getInstance().report("xsdk_queryRecoServers", "查询推荐服失败",
								"code=" + code + ",msg=" + msg,PlatformData.getInstance().getStatsData());
						listener.onModule("xsdk",
								"queryRecoServers", backError.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}, backColums);
			
		}
	}

	/**
	 * 查询最后一次玩的角色信息
	 * 
	 * @param param
	 */
	public void queryLastRole(Map<String, Object> param) {
		// Gives back one role through the listener, built from the first entry of the SDK's list.
		final OnModuleListener listener = XSDKModule.getInstance().getModuleListener();
		final Activity activity = XSDKModule.getInstance().getActivity();
		
		if(listener == null){
			BCoreLog.d("queryLastRole|回调监听为空直接返回");
			return;
		}
		
		final JSONObject res = new JSONObject();
		try {
			res.put("code", -1);
			res.put("msg", "queryLastRole时参数为空");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		// Unlike the two server queries, a missing activity returns here without sending the
		// prepared error reply.
		if (activity == null) {
			BCoreLog.d("queryLastRole|activity为空直接返回");
			return;
		}
		
		if (param == null) {
			BCoreLog.w("XSDKHandler:queryLastRole|Map参数为空");
			listener.onModule("xsdk", "queryLastRole",
					res.toString());
		} else {
			//输出所有参数
			Iterator it = param.keySet().iterator();
			while (it.hasNext()) {
				Object key = it.next();
				Object value = param.get(key);
				BCoreLog.d("XSDKHandler:queryLastRole|参数为key:" + key + ",value:" + value);
			}
			
			//游戏id
			String gameId = StringUtil.toString(param.get("yz_game_id"));
			if(TextUtils.isEmpty(gameId)){
				BCoreLog.w("XSDKHandler:queryLastRole|gameId参数为空");
				listener.onModule("xsdk", "queryLastRole",
						res.toString());
				return;
			}
			
			//账号id
			String opid = StringUtil.toString(param.get("opid"));
			if(TextUtils.isEmpty(opid)){
				BCoreLog.w("XSDKHandler:queryLastRole|opId参数为空");
				listener.onModule("xsdk", "queryLastRole",
						res.toString());
				return;
				
			}
			
			// This query also needs the osdk_user_id, which the server queries do not read.
			String userId = StringUtil.toString(param.get("osdk_user_id"));
			if(TextUtils.isEmpty(userId)){
				BCoreLog.w("XSDKHandler:queryLastRole|userId参数为空");
				listener.onModule("xsdk", "queryLastRole",
						res.toString());
				return;
			}
			
			// A missing channel id is sent as an empty string instead of ending the call, as is
			// the value "0" below.
			String opGameId= StringUtil.toString(param.get("opgameid"));
			if(opGameId == null){
				BCoreLog.d("XSDKHandler:queryLastRole|opGameId参数为空");
				opGameId = "";
			}
			
			if("0".equals(opGameId)){
				opGameId = "";
			}
			
			// backColums stays null when the value is absent or unparsable; no default columns are
			// supplied, unlike the server queries.
			String backColumsString = StringUtil.toString(param.get("backColums"));
			JSONArray backColums = null;
			if (!TextUtils.isEmpty(backColumsString)) {
				try {
					backColums = new JSONArray(backColumsString);
				} catch (JSONException e) {
					BCoreLog.d("XSDKHandler:queryLastRole|backColumsString无法转化为json");
				}
			}
			
			GServerSDK.getInstance().queryLastLogin(activity, gameId, opid, opGameId, 
					userId, backColums, new GSRolesCallBack() {
				
				@Override
				public void onSuccess(List<GSGameRole> list) {
					// The listener is read again from the module when the callback runs, instead
					// of the one checked at the start.
					OnModuleListener listener = XSDKModule.getInstance().getModuleListener();
					try {
						JSONObject result = new JSONObject();
						result.put("code", 1);
						result.put("msg", "查询最后角色信息成功");
						
						// 取list中的第一个角色作返回值
						GSGameRole role = list.get(0);
						
						JSONObject data = new JSONObject();
						// Joining with "" turns a null extend into the text "null" instead of
						// leaving the key out.
						data.put("extend", "" + role.getExtend());
						data.put("yz_game_id", role.getGameId());
						data.put("level", role.getRoleLevel());
						data.put("opid", role.getOpId());
						data.put("role_id", role.getRoleId());
						data.put("role_name", role.getRoleName());
						data.put("server_id", role.getServerId());
						data.put("osdk_user_id", role.getUserId());
						data.put("vip_grade", role.getRoleVip());
						data.put("roleCreateTime", role.getRoleCreateTime());
						data.put("roleLoginTime", role.getLoginTime());
						
						// serverInfo is parsed separately, and any failure yields an empty object,
						// so the other role fields are still returned.
						try {
							JSONObject serverinfo = new JSONObject(role.getServerInfo());
							data.put("serverInfo", serverinfo);
						} catch (Exception e) {
							BCoreLog.d("queryLastRole|转化区服信息的时候出错：" + e.getMessage());
							data.put("serverInfo", new JSONObject());
						}
						
						result.put("data", data);
						
						BCoreLog.d("queryLastRole|查询最后角色信息返回的结果为：" + result.toString());
						listener.onModule("xsdk", "queryLastRole",
								result.toString());
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}	
				@Override
				public void onFailure(int code, String msg) {
					OnModuleListener listener = XSDKModule.getInstance().getModuleListener();
					try {
						JSONObject resultError = new JSONObject();
						resultError.put("code", code);
						resultError.put("msg", "查询最后角色信息失败：" + msg);
						BCoreLog.d("queryLastRole|查询最后角色信息失败，msg为：" + msg);
						// 查询失败时上报统计
						StatsInternal.getInstance().report("xsdk_queryLastRole", "查询最后角色信息失败",
								"code=" + code + ",msg=" + msg,PlatformData.getInstance().getStatsData());
						listener.onModule("xsdk", "queryLastRole",
								resultError.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			});
					
		}
	}

	/**
	 * 查询角色信息
	 * 
	 * @param param
	 */
	public void queryRoles(Map<String, Object> param) {
		// Returns all of the account's roles, each turned into the same field set that
		// queryLastRole uses.
		final OnModuleListener listener = XSDKModule.getInstance().getModuleListener();
		final Activity activity = XSDKModule.getInstance().getActivity();
		
		if(listener == null){
			BCoreLog.d("queryRoles|回调监听为空直接返回");
			return;
		}
		
		final JSONObject res = new JSONObject();
		try {
			res.put("code", -1);
			res.put("msg", "queryRoles时参数为空");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		// As in queryLastRole, a missing activity returns without replying.
		if (activity == null) {
			BCoreLog.d("queryRoles|activity为空直接返回");
			return;
		}
		
		
		if (param == null) {
			BCoreLog.w("XSDKHandler:queryRoles|Map参数为空");
			listener.onModule("xsdk", "queryRoles",
					res.toString());
		} else {
			//输出所有参数
			Iterator it = param.keySet().iterator();
			while (it.hasNext()) {
				Object key = it.next();
				Object value = param.get(key);
				BCoreLog.d("XSDKHandler:queryRoles|参数为key:" + key + ",value:" + value);
			}
			
			//游戏id
			String gameId = StringUtil.toString(param.get("yz_game_id"));
			if(TextUtils.isEmpty(gameId)){
				BCoreLog.w("XSDKHandler:queryRoles|gameId参数为空");
				listener.onModule("xsdk", "queryRoles",
						res.toString());
				return;
			}
			
			//账号id
			String opid = StringUtil.toString(param.get("opid"));
			if(TextUtils.isEmpty(opid)){
				BCoreLog.w("XSDKHandler:queryRoles|opId参数为空");
				listener.onModule("xsdk", "queryRoles",
						res.toString());
				return;
				
			}
			
			// The user id, game id and account id are all required; each failure sends the preset
			// reply and stops.
			String userId = StringUtil.toString(param.get("osdk_user_id"));
			if(TextUtils.isEmpty(userId)){
				BCoreLog.w("XSDKHandler:queryRoles|userId参数为空");
				listener.onModule("xsdk", "queryRoles",
						res.toString());
				return;
			}
			
			String opGameId= StringUtil.toString(param.get("opgameid"));
			if(opGameId == null){
				BCoreLog.d("XSDKHandler:queryRoles|opGameId参数为空");
				opGameId = "";
			}
			
			if("0".equals(opGameId)){
				opGameId = "";
			}
			
			String backColumsString = StringUtil.toString(param.get("backColums"));
			JSONArray backColums = null;
			// A null backColums goes to the SDK when the value is absent or not a JSON array.
			if (!TextUtils.isEmpty(backColumsString)) {
				try {
					backColums = new JSONArray(backColumsString);
				} catch (JSONException e) {
					BCoreLog.d("XSDKHandler:queryRoles|backColumsString无法转化为json");
				}
			}
			
			GServerSDK.getInstance().queryGameRoles(activity, gameId, opid, opGameId, 
					userId, backColums, new GSRolesCallBack() {

				@Override
				public void onSuccess(List<GSGameRole> list) {
					OnModuleListener listener = XSDKModule.getInstance().getModuleListener();
					try {
						JSONObject result = new JSONObject();
						result.put("code", 1);
						result.put("msg", "查询角色信息成功");
						
						// data is an array of role objects here, not a single object; an empty
						// role list yields "data":[].
						JSONArray roles = new JSONArray();
						for(int i=0; i<list.size(); ++i){
							GSGameRole role = list.get(i);
							JSONObject data = new JSONObject();
							data.put("extend", "" + role.getExtend());
							data.put("yz_game_id", role.getGameId());
							data.put("level", role.getRoleLevel());
							data.put("opid", role.getOpId());
							data.put("role_id", role.getRoleId());
							data.put("role_name", role.getRoleName());
							data.put("server_id", role.getServerId());
							data.put("osdk_user_id", role.getUserId());
							data.put("vip_grade", role.getRoleVip());
							data.put("roleCreateTime", role.getRoleCreateTime());
							data.put("roleLoginTime", role.getLoginTime());
							
							// A role whose serverInfo cannot be parsed still appears, with an
							// empty serverInfo object.
							try {
								JSONObject serverinfo = new JSONObject(role.getServerInfo());
								data.put("serverInfo", serverinfo);
							} catch (Exception e) {
								BCoreLog.d("queryRoles|转化区服信息的时候出错：" + e.getMessage());
								data.put("serverInfo", new JSONObject());
							}
							roles.put(i, data);
						}
						result.put("data", roles);
						
						BCoreLog.d("queryRoles|查询角色返回的结果为：" + result.toString());
						listener.onModule("xsdk", "queryRoles",
								result.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}

					
				}
				
				@Override
				public void onFailure(int code, String msg) {
					// Failure replies keep the SDK's code and are also reported to stats under
					// "xsdk_queryRoles".
					OnModuleListener listener = XSDKModule.getInstance().getModuleListener();
					try {
						JSONObject resultError = new JSONObject();
						resultError.put("code", code);
						resultError.put("msg", "查询角色失败：" + msg);
						BCoreLog.d("queryRoles|查询角色失败，msg为：" + msg);
						// 查询角色失败时上报统计
						StatsInternal.getInstance().report("xsdk_queryRoles", "查询角色失败",
								"code=" + code + ",msg=" + msg,PlatformData.getInstance().getStatsData());
						listener.onModule("xsdk", "queryRoles",
								resultError.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			});
		}
	}

	/**
	 * 设置更新接口时间
	 * 
	 * @param param
	 */
	public void setUpdateInterval(Map<String, Object> param) {
		// Sends no reply; bad input is only logged or printed.
		if (param == null) {
			BCoreLog.w("XSDKHandler:setUpdateInterval|Map参数为空");
			return;
		} else {
			String strSeconds = StringUtil.toString(param.get("seconds"));
			if(TextUtils.isEmpty(strSeconds)){
				BCoreLog.w("XSDKHandler:setUpdateInterval|seconds参数为空");
				return;
			}else{
				try {
					// "30" passes 30 seconds to the SDK; a non-integer string is caught and the
					// interval is left as it was.
					int seconds = Integer.valueOf(strSeconds);
					GServerSDK.getInstance().setUpdateInterval(seconds);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Builds a GSGameRole from the map, or returns null on the first failed check after logging
	 * which field failed. The checks run in this order: yz_game_id, opid, osdk_user_id, server_id,
	 * role_id, role_name, then vip_grade and level. Callers treat null as bad input.
	 */
	private GSGameRole getGSGameRole(String name, Map<String, Object> param){
		if (param == null) {
			BCoreLog.w("XSDKHandler:" + name + "|Map参数为空");
			return null;
		} else {
			// 输出所有参数
			Iterator it = param.keySet().iterator();
			// Logs every key and value under the caller's name so each operation's input can be
			// traced.
			while (it.hasNext()) {
				Object key = it.next();
				Object value = param.get(key);
				BCoreLog.d("XSDKHandler:" + name + "|key为：" + key + ",value为：" + value);
			}
			//扩展信息
			Object extendObj = param.get("extend");
			//游戏id
			Object gameidObj = param.get("yz_game_id");
			//角色等级
			Object levelObj = param.get("level");
			//账号id
			Object opidObj = param.get("opid");
			//角色id
			Object roleidObj = param.get("role_id");
			//角色名称
			Object roleNameObj = param.get("role_name");
			//服务器id
			Object serveridObj = param.get("server_id");
			
			Object osdkuseridObj = param.get("osdk_user_id");
			//vip等级
			Object vipgradeObj = param.get("vip_grade");
			
			String extend = StringUtil.toString(extendObj);
			String gameid = StringUtil.toString(gameidObj);
			String level = StringUtil.toString(levelObj);
			String opid = StringUtil.toString(opidObj);
			
			String roleid = StringUtil.toString(roleidObj);
			String rolename = StringUtil.toString(roleNameObj);
			String serverid = StringUtil.toString(serveridObj);
			String osdkuserid = StringUtil.toString(osdkuseridObj);
			String vipgrade = StringUtil.toString(vipgradeObj);
			
			if(TextUtils.isEmpty(gameid)){
				BCoreLog.w("XSDKHandler：" + name + "|gameId为空");
				return null;
			}
			if(TextUtils.isEmpty(opid)){
				BCoreLog.w("XSDKHandler：" + name + "|opId为空");
				return null;
			}
			if(TextUtils.isEmpty(osdkuserid)){
				BCoreLog.w("XSDKHandler：" + name + "|userId为空");
				return null;
			}
			if(TextUtils.isEmpty(serverid)){
				BCoreLog.w("XSDKHandler：" + name + "|serverId为空");
				return null;
			}
			if(TextUtils.isEmpty(roleid)){
				BCoreLog.w("XSDKHandler：" + name + "|roleId为空");
				return null;
			}
			if(TextUtils.isEmpty(rolename)){
				BCoreLog.w("XSDKHandler：" + name + "|roleName为空");
				return null;
			}
			
			GSGameRole role = new GSGameRole();
			role.setGameId(gameid);
			role.setOpId(opid);
			role.setRoleId(roleid);
			role.setServerId(serverid);
			role.setUserId(osdkuserid);
			role.setRoleName(rolename);
			// extend is optional and is only set when non-empty, so the role otherwise keeps
			// whatever default it has.
			if (!TextUtils.isEmpty(extend)) {
				role.setExtend(extend);
			}
			
			
			//设置vip等级，转化为int类型
		
			try {
				// A missing, blank or non-numeric grade throws NumberFormatException here, so the
				// whole role is rejected. vip_grade is effectively required.
				int grade = Integer.valueOf(vipgrade);
				role.setRoleVip(grade);
			} catch (NumberFormatException e1) {
				BCoreLog.w("XSDKHandler："+ name + "|vipGrade无法转化为int，vipGrade的值为："+vipgrade);
				return null;
			}
			
			
			//设置角色等级，转化为int类型
			
			try {
				// The level follows the same rule: "15" gives 15, while "15.0" or a missing level
				// rejects the role.
				int newLevel = Integer.valueOf(level);
				role.setRoleLevel(newLevel);
			} catch (NumberFormatException e) {
				BCoreLog.w("XSDKHandler："+ name + "|grade无法转化为int，grade的值为："+level);
				return null; 	
			}
			return role;
		}
	}

}
