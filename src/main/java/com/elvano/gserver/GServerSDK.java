/*
 * A singleton entry point that checks caller input and hands role and server requests to
 * GSController. init must succeed first, because it stores the app id and key in GSConfig, and
 * every role operation and role query refuses to run until GSConfig.checkConfig passes. The public
 * role methods forward to private overloads. createRole, updateRole and enterGame report bad input
 * only to the log. The delete and query methods report it through their callbacks, with -615 for
 * an unconfigured SDK and -604 for a missing argument. Role queries hash their parameters as JSON
 * with Md5 and pass the hash to the controller with the query.
 */
package com.elvano.gserver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.android.framework.crypt.Md5;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.gserver.entity.GSGameRole;
import com.elvano.gserver.utils.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

public class GServerSDK {

  /**
   * 是否要混淆
   */
  private final boolean is_Mix = true;

  /**
   * Created lazily by the synchronized getInstance, so concurrent first callers share one object.
   */
  private static GServerSDK instance = null;

  private GServerSDK() {
  }

  /**
   * The checks run in a fixed order: config, context, gameId, opId, userId, serverId, roleId. Only
   * the first failure is logged, and the result is true only when all of them pass. role is
   * dereferenced without a null check once the config and context checks pass.
   */
  private boolean checkParams(Context cxt, GSGameRole role) {
    boolean result = false;
    if (!GSConfig.getInstance().checkConfig()) {
      LogUtils.e("uninitialized");
    } else if (cxt == null) {
      LogUtils.e("context is null");
    } else if (TextUtils.isEmpty(role.getGameId())) {
      LogUtils.e("gameId is empty");
    } else if (TextUtils.isEmpty(role.getOpId())) {
      LogUtils.e("opId is empty");
    } else if (TextUtils.isEmpty(role.getUserId())) {
      LogUtils.e("userId is empty");
    } else if (TextUtils.isEmpty(role.getServerId())) {
      LogUtils.e("serverId is empty");
    } else if (TextUtils.isEmpty(role.getRoleId())) {
      LogUtils.e("roleId is empty");
    } else {
      result = true;
    }
    return result;
  }

  private void createRole(Context cxt, long createTime, boolean isMix, GSGameRole role) {
    if (checkParams(cxt, role)) {
      // Zero or negative means no time was supplied, so the current epoch time in seconds is used
      // instead.
      if (createTime <= 0) {
        createTime = System.currentTimeMillis() / 1000;
      }
      // Logs only the digit count of createTime, at error level, not the value itself.
      Log.e("result", "createTime=" + (createTime + "").length());
      // a 13-digit value is in milliseconds; convert to seconds
      if ((createTime + "").length() == 13) {
        // For example, 1234567890123 becomes 1234567890. Values with any digit count other than 13
        // pass through unchanged.
        createTime = createTime / 1000;
      }
      GSController.getInstance().createRole(cxt, role, createTime, is_Mix);
    }
  }

  /**
   * 角色删除方法
   * 
   * @param cxt
   * @param role
   * @param isMix
   * @param callBack
   */
  private void deleteRole(Context cxt, GSGameRole role, boolean isMix, GSDeleteCallBack callBack) {
    // With no callback nothing can be reported, so the method only logs. Each later failure calls
    // onComplete(false, code, message): -615 when GSConfig is not configured, otherwise -604 for a
    // null context or the first empty role field, in the same order checkParams uses.
    if (callBack == null) {
      LogUtils.e("callback is null");
    } else if (!GSConfig.getInstance().checkConfig()) {
      LogUtils.e("uninitialized");
      callBack.onComplete(false, -615, "uninitialized");
    } else if (cxt == null) {
      LogUtils.e("context is null");
      callBack.onComplete(false, -604, "context is null");
    } else if (TextUtils.isEmpty(role.getGameId())) {
      LogUtils.e("gameId is empty");
      callBack.onComplete(false, -604, "gameId is empty");
    } else if (TextUtils.isEmpty(role.getOpId())) {
      LogUtils.e("opId is empty");
      callBack.onComplete(false, -604, "opId is empty");
    } else if (TextUtils.isEmpty(role.getUserId())) {
      LogUtils.e("userId is empty");
      callBack.onComplete(false, -604, "userId is empty");
    } else if (TextUtils.isEmpty(role.getServerId())) {
      LogUtils.e("serverId is empty");
      callBack.onComplete(false, -604, "serverId is empty");
    } else if (TextUtils.isEmpty(role.getRoleId())) {
      LogUtils.e("roleId is empty");
      callBack.onComplete(false, -604, "roleId is empty");
    } else {
      // Reached only when every check passes. This method itself calls the callback only on
      // failure.
      GSController.getInstance().deleteRole(cxt, role, is_Mix, callBack);
    }
  }

  /**
   * 角色删除方法
   * 
   * @param cxt
   * @param role
   * @param isMix
   * @param callBack
   */
  private void deleteRoleNew(Context cxt, GSGameRole role, boolean isMix, GSDeleteCallBack callBack) {
    // Uses the same checks, codes and messages as deleteRole. It differs only in forwarding to the
    // controller's deleteRoleNew.
    if (callBack == null) {
      LogUtils.e("callback is null");
    } else if (!GSConfig.getInstance().checkConfig()) {
      LogUtils.e("uninitialized");
      callBack.onComplete(false, -615, "uninitialized");
    } else if (cxt == null) {
      LogUtils.e("context is null");
      callBack.onComplete(false, -604, "context is null");
    } else if (TextUtils.isEmpty(role.getGameId())) {
      LogUtils.e("gameId is empty");
      callBack.onComplete(false, -604, "gameId is empty");
    } else if (TextUtils.isEmpty(role.getOpId())) {
      LogUtils.e("opId is empty");
      callBack.onComplete(false, -604, "opId is empty");
    } else if (TextUtils.isEmpty(role.getUserId())) {
      LogUtils.e("userId is empty");
      callBack.onComplete(false, -604, "userId is empty");
    } else if (TextUtils.isEmpty(role.getServerId())) {
      LogUtils.e("serverId is empty");
      callBack.onComplete(false, -604, "serverId is empty");
    } else if (TextUtils.isEmpty(role.getRoleId())) {
      LogUtils.e("roleId is empty");
      callBack.onComplete(false, -604, "roleId is empty");
    } else {
      GSController.getInstance().deleteRoleNew(cxt, role, is_Mix, callBack);
    }
  }

  private void enterGame(Context cxt, GSGameRole role, boolean isMix) {
    // A failed check is only logged, so the caller gets no signal that nothing was sent.
    if (checkParams(cxt, role)) {
      GSController.getInstance().enterGame(cxt, role, is_Mix);
    }
  }

  /**
   * Synchronized so two threads calling it first cannot create two instances.
   */
  public static synchronized GServerSDK getInstance() {
    if (instance == null) {
      instance = new GServerSDK();
    }
    return instance;
  }

  private void updateRole(Context cxt, GSGameRole role, boolean isMix) {
    // Invalid input is only logged, and the controller is not called.
    if (checkParams(cxt, role)) {
      if (TextUtils.isEmpty(role.getRoleId())) {
        LogUtils.e("roleId is empty");
      } else {
        GSController.getInstance().updateRole(cxt, role, is_Mix);
      }
    }
  }

  /**
   * 获取SDK版本号
   * 
   * @return
   */
  public String getVersion() {
    // Hard-coded; it does not depend on init or configuration.
    return "2.3.1";
  }

  /**
   * Stores the id and key and sets the base URL only when both AppId and AppKey are non-empty,
   * then returns true. Otherwise it changes nothing, and any earlier configuration stays as it
   * was. URL itself is not checked here.
   */
  public boolean init(String AppId, String AppKey, String URL) {
    boolean result = false;
    if (!TextUtils.isEmpty(AppId) && !TextUtils.isEmpty(AppKey)) {
      GSConfig.getInstance().setAppId(AppId);
      GSConfig.getInstance().setAppKey(AppKey);
      Constant.initBaseUrl(URL);

      result = true;
    }
  
    return result;
  }

  /**
   * 查询用户在某个游戏中的所有角色
   * 
   * @param cxt
   *          Context
   * @param gameId
   *          游戏id
   * @param opId
   *          渠道id
   * @param opGameId
   *          游戏在渠道中的id(可为null)
   * @param userId
   *          用户id
   * @param callback
   *          回调接口
   */
  public void queryGameRoles(Context cxt, String gameId, String opId, String opGameId, String userId,
      GSRolesCallBack callback) {
    // An empty array ends up as a null backJson in the full overload, exactly as a null
    // backColumns would.
    queryGameRoles(cxt, gameId, opId, opGameId, userId, new JSONArray(), callback);
  }

  /**
   * 查询用户在某个游戏中的所有角色
   * 
   * @param cxt
   *          Context
   * @param gameId
   *          游戏id
   * @param opId
   *          渠道id
   * @param opGameId
   *          游戏在渠道中的id(可为null)
   * @param userId
   *          用户id
   * @param backColumns
   *          字段列表<String>
   * @param callback
   *          回调接口
   */
  public void queryGameRoles(Context cxt, String gameId, String opId, String opGameId, String userId,
      JSONArray backColumns, GSRolesCallBack callback) {
    // The callback is checked first because every later failure is reported through onFailure.
    // Without a callback the method can only log.
    if (callback == null) {
      LogUtils.e("callback is null");
    } else if (!GSConfig.getInstance().checkConfig()) {
      LogUtils.e("uninitialized");
      callback.onFailure(-615, "uninitialized");
    } else if (cxt == null) {
      LogUtils.e("context is null");
      callback.onFailure(-604, "context is null");
    } else if (TextUtils.isEmpty(gameId)) {
      LogUtils.e("gameId is empty");
      callback.onFailure(-604, "gameId is empty");
    } else if (TextUtils.isEmpty(opId)) {
      LogUtils.e("opId is empty");
      callback.onFailure(-604, "opId is empty");
    } else if (TextUtils.isEmpty(userId)) {
      LogUtils.e("userId is empty");
      callback.onFailure(-604, "userId is empty");
    } else {
      // A null opGameId is logged but not rejected, and it is still forwarded to the controller.
      if (opGameId == null) {
        LogUtils.e("opGameId is empty");
      }
      String backJson = null;
      // Only a non-empty column list is serialized. For null or empty input, backJson stays null.
      if (backColumns != null && backColumns.length() > 0) {
        backJson = backColumns.toString();
        LogUtils.d("backJson:" + backJson);
      }
      String md5 = null;
      try {
        // Builds the hash input from every query parameter plus the mix flag, so equal queries
        // give equal hashes. With org.json, putting a null value (opGameId or backJson) removes
        // the key instead of storing null.
        JSONObject json = new JSONObject();
        json.put("gameId", gameId);
        json.put("opId", opId);
        json.put("opGameId", opGameId);
        json.put("userId", userId);
        json.put("isMix", is_Mix);
        json.put("backColumns", backJson);
        md5 = Md5.getMD5(json.toString());
        LogUtils.d("md5:" + md5);
      } catch (Exception e) {
        LogUtils.e("queryGameRoles,md5 is empty");
      }
      GSController.getInstance().queryGameRoles(cxt, gameId, opId, userId, opGameId, is_Mix,
          md5, backJson, callback);
    }
  }

  /**
   * 查询游戏的所有服务器
   * 
   * @param cxt
   *          Context
   * @param gameId
   *          游戏id
   * @param opId
   *          渠道id
   * @param opGameId
   * @param pager_num
   * @param Page_size
   * @param callback
   */
  public void queryGameServers(Context cxt, String gameId, String opId, String opGameId,
      int pager_num, int Page_size, GServerCallBack callback, JSONArray backColumns) {
    // Unlike the role queries, this one does not check GSConfig. opGameId, page number and page
    // size are passed on unchecked, and failures other than a missing callback are not logged.
    if (callback == null) {
      LogUtils.e("callback is null, unable callback");
    } else if (cxt == null) {
      callback.onFailure(-604, "context is null");
    } else if (TextUtils.isEmpty(gameId)) {
      callback.onFailure(-604, "gameId is empty");
    } else if (TextUtils.isEmpty(opId)) {
      callback.onFailure(-604, "opId is empty");
    } else {
      String backJson = null;
      if (backColumns != null && backColumns.length() > 0) {
        backJson = backColumns.toString();
      }
      GSController.getInstance().queryGameServers(cxt, gameId, opId, opGameId, pager_num, Page_size,
          callback, backJson);
    }
  }

  public void queryGameServers(Context cxt, String gameId, String opId, String opGameId,
      GServerCallBack callback) {
    // Page number and size of 0 and a null column list are forwarded as they are.
    queryGameServers(cxt, gameId, opId, opGameId, 0, 0, callback, null);
  }

  public void queryGameServers(Context cxt, String gameId, String opId, String opGameId,
      GServerCallBack callback, JSONArray backColumns) {
    // The same as the five-argument overload, but with a column list that is serialized only when
    // non-empty.
    queryGameServers(cxt, gameId, opId, opGameId, 0, 0, callback, backColumns);
  }

  /**
   * Uses the same validation order, error codes, null-opGameId handling and parameter hash as
   * queryGameRoles, but forwards to the controller's queryLastLogin.
   */
  public void queryLastLogin(Context cxt, String gameId, String opId, String opGameId,
      String userId, JSONArray backColumns, GSRolesCallBack callback) {
    if (callback == null) {
      LogUtils.e("queryLastLogin\uff1acallback is null");
    } else if (!GSConfig.getInstance().checkConfig()) {
      LogUtils.e("uninitialized");
      callback.onFailure(-615, "uninitialized");
    } else if (cxt == null) {
      LogUtils.e("context is null");
      callback.onFailure(-604, "context is null");
    } else if (TextUtils.isEmpty(gameId)) {
      LogUtils.e("gameId is empty");
      callback.onFailure(-604, "gameId is empty");
    } else if (TextUtils.isEmpty(opId)) {
      LogUtils.e("opId is empty");
      callback.onFailure(-604, "opId is empty");
    } else if (TextUtils.isEmpty(userId)) {
      LogUtils.e("userId is empty");
      callback.onFailure(-604, "userId is empty");
    } else {
      if (opGameId == null) {
        LogUtils.e("opGameId is empty");
      }
      String backJson = null;
      if (backColumns != null && backColumns.length() > 0) {
        backJson = backColumns.toString();
      }
      String md5 = null;
      try {
        JSONObject json = new JSONObject();
        json.put("gameId", gameId);
        json.put("opId", opId);
        json.put("opGameId", opGameId);
        json.put("userId", userId);
        json.put("isMix", is_Mix);
        json.put("backColumns", backJson);
        md5 = Md5.getMD5(json.toString());
      } catch (Exception e) {
        LogUtils.e("queryGameRoles,md5 is empty");
      }
      GSController.getInstance().queryLastLogin(cxt, gameId, opId, userId, opGameId, is_Mix,
          md5, backJson, callback);
    }
  }

  /**
   * Only the context, AppGameId and AppId are checked, and the errors reuse the gameId and opId
   * messages. Userid, AppUid and the page values go to the controller unchecked. GSConfig is not
   * checked here.
   */
  public void queryRecoServers(Context Cxt, String AppGameId, String AppId, String Userid,
      int Pagenum, int Pagesize, String AppUid, GServerCallBack mCallBack, JSONArray backColumns) {
    if (mCallBack == null) {
      LogUtils.e("callback is null, unable callback");
    } else if (Cxt == null) {
      mCallBack.onFailure(-604, "context is null");
    } else if (TextUtils.isEmpty(AppGameId)) {
      mCallBack.onFailure(-604, "gameId is empty");
    } else if (TextUtils.isEmpty(AppId)) {
      mCallBack.onFailure(-604, "opId is empty");
    } else {
      String Json = null;
      if (backColumns != null && backColumns.length() > 0) {
        Json = backColumns.toString();
      }
      GSController.getInstance().queryRecoServers(Cxt, AppGameId, AppId, Userid, Pagenum, Pagesize,
          AppUid, mCallBack, Json);
    }
  }

  /**
   * 设置数据更新时间
   * 
   * @param second
   */
  public void setUpdateInterval(int second) {
    // second is passed on without any range check.
    GSController.getInstance().setUpdateInterval(second);
  }

  /**
   * 更新角色
   * 
   * @param cxt
   *          Context
   * @param role
   *          角色信息
   */
  public void updateRole(Context cxt, GSGameRole role) {
    updateRole(cxt, role, is_Mix);
  }

  /**
   * 创建角色
   * 
   * @param cxt
   *          Context
   * @param role
   *          角色信息
   */
  public void createRole(Context cxt, long createTime, GSGameRole role) {
    // createTime may be zero or negative to mean now, seconds, or a 13-digit millisecond value,
    // which the private overload normalizes to seconds.
    createRole(cxt, createTime, is_Mix, role);
  }

  /**
   * 删除角色
   * 
   * @param cxt
   *          Context
   * @param role
   *          角色信息
   */
  public void deleteRole(Context cxt, GSGameRole role, GSDeleteCallBack callback) {
    // callback may be null. In that case the private overload only logs and nothing else happens.
    deleteRole(cxt, role, is_Mix, callback);
  }

  /**
   * 删除角色
   * 
   * @param cxt
   *          Context
   * @param role
   *          角色信息
   */
  public void deleteRoleNew(Context cxt, GSGameRole role, GSDeleteCallBack callback) {
    deleteRoleNew(cxt, role, is_Mix, callback);
  }

  /**
   * 进入游戏
   * 
   * @param cxt
   *          Context
   * @param role
   *          角色信息
   */
  public void enterGame(Context cxt, GSGameRole role) {
    // Requires the same five non-empty role fields as createRole and updateRole.
    enterGame(cxt, role, is_Mix);
  }
}
