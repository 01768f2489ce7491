/*
 * Keeps one shared GameParams record for the current player. The update methods write role,
 * payment and login values into it, getGameData returns it, and getStatsData flattens it into a
 * string map for statistics. The update methods write into whichever record is current, while
 * clear swaps in a fresh one. getStatsData combines these values with config lookups, the channel
 * id, the module version, the login SDK id and two values fetched through RepairOut.invoke by
 * class and method name.
 */
package com.mellerel.bcore.platform.internal;

import android.text.TextUtils;

import com.mellerel.bcore.platform.PlatformHandler;
import com.mellerel.bcore.platform.PlatformModule;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.repair.RepairOut;
import com.elvano.bcore.utils.AppUtils;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户游戏数据参数
 */
public class PlatformData {

    /**
     * Because clear replaces this field, a reference a caller got earlier from getGameData keeps
     * pointing at the old record.
     */
    private GameParams mGameParams;

    PlatformData() {
        mGameParams = new GameParams();
    }

    private static class InstanceImpl {
        static final PlatformData mInstance = new PlatformData();

        private InstanceImpl() {
        }
    }

    public static final PlatformData getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * 清空游戏数据
     */
    public void clear() {
        // A new object is built rather than resetting fields, so every stored value, including
        // generic setData entries, is dropped at once.
        mGameParams = new GameParams();
    }

    /**
     * 更新用户游戏数据参数值
     * @param params 游戏参数
     */
    public void updateRoleData(Map<String, Object> params) {
        if (params == null) {
            BCoreLog.d("data params is null, update failed");
            return;
        }

        // Only five keys go to dedicated setters, and "level" feeds the role level. Every other
        // key lands in generic data. For example, {"vip": 5} is stored under "vip", which
        // getStatsData later reads as the vip_grade fallback.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();

            if ("role_id".equals(key)) {
                mGameParams.setRoleId(StringUtil.toString(entry.getValue()));
            }
            else if ("role_name".equals(key)) {
                mGameParams.setRoleName(StringUtil.toString(entry.getValue()));
            }
            else if ("level".equals(key)) {
                mGameParams.setRoleLevel(StringUtil.toString(entry.getValue()));
            }
            else if ("server_id".equals(key)) {
                mGameParams.setServerId(StringUtil.toString(entry.getValue()));
            }
            else if ("server_name".equals(key)) {
                mGameParams.setServerName(StringUtil.toString(entry.getValue()));
            }
            else {
                mGameParams.setData(key, StringUtil.toString(entry.getValue()));
            }
        }
    }

    /**
     * 更新用户支付参数
     * @param params 支付参数
     */
    public void updatePayData(Map<String, Object> params) {
        // Each payment entry goes to generic data, so payment keys share one namespace with the
        // extra role keys.
        for (Map.Entry<String, Object> entry: params.entrySet()) {
            mGameParams.setData(entry.getKey(), StringUtil.toString(entry.getValue()));
        }
    }

    /**
     * 更新用户登录参数
     * @param params 登录参数
     */
    public void updateLoginData(String params) {
        // If parsing gives null, nothing is updated and the earlier login values stay.
        JSONObject paramsJson = JsonUtils.parseObject(params);

        if (paramsJson != null) {
            mGameParams.setLoginData(paramsJson.getString("data"));

            // The osdk_ticket field is Base64-decoded and then parsed as JSON. Its user_id becomes
            // the account id that getStatsData reports as "account".
            JSONObject ticketJson = JsonUtils.parseObject(com.mellerel.framework.util.StringUtil.deBase64fromString(paramsJson.getString("osdk_ticket")));

            if (ticketJson != null) {
                mGameParams.setAccountId(ticketJson.getString("user_id"));
                mGameParams.setOsdkUserId(ticketJson.getString("osdk_user_id"));
            }
        }
    }

    /**
     * 更新Google的登录数据
     * @param params 登录数据
     */
    public void addGoogleLoginData(Map<String, Object> params) {
        // The keys data, user_id and osdk_user_id must all be present with non-null values,
        // because toString is called on each value directly.
        mGameParams.setLoginData(params.get("data").toString());
        mGameParams.setAccountId(params.get("user_id").toString());
        mGameParams.setOsdkUserId(params.get("osdk_user_id").toString());
    }

    /**
     * 返回用户游戏数据参数
     */
    public GameParams getGameData() {
        // This is the live record, not a copy, so changes made through it show up in later
        // getStatsData results.
        return mGameParams;
    }

    /**
     * 返回统计数据参数
     */
    public Map<String, String> getStatsData() {
        Map<String, String> params = new HashMap<>();
        // Null role and account values become "" so these five entries never hold null.
        params.put("server_id", mGameParams.getServerId() == null ? "" : mGameParams.getServerId());
        params.put("account", mGameParams.getAccountId() == null ? "" : mGameParams.getAccountId());
        params.put("role_id", mGameParams.getRoleId() == null ? "" : mGameParams.getRoleId());
        params.put("role_name", mGameParams.getRoleName() == null ? "" : mGameParams.getRoleName());
        params.put("role_level", mGameParams.getRoleLevel() == null ? "" : mGameParams.getRoleLevel());
        // Config lookups default to "" when the key is absent.
        params.put("os_config_id", ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", ""));
        params.put("channel_id", AppUtils.getChannelId());
        params.put("framework_version", PlatformModule.getInstance().getModuleVersion());
        params.put("game_id", ConfigHandler.getInstance().getConfigInfo("yz_game_id", ""));

        // One map is reused for both calls. The second put replaces "key", so the second invoke
        // sees only "opgameid".
        Map<String, Object> tempParams = new HashMap<>();

        tempParams.put("key", "opid");
        Object value = RepairOut.invoke("com.elvano.bcore.module.elvano.ElvanoModule", "getValue", tempParams);
        // A null result is reported as "0", not "" as for the fields above.
        params.put("op_id", value == null ? "0" : value.toString());

        tempParams.put("key", "opgameid");
        value = RepairOut.invoke("com.elvano.bcore.module.elvano.ElvanoModule", "getValue", tempParams);
        params.put("op_game_id", value == null ? "0" : value.toString());

        // vip_grade wins when non-empty. Otherwise the generic "vip" entry is used, and if neither
        // exists the value is "".
        String vipGrade = mGameParams.getData("vip_grade", "");
        params.put("vip_grade", TextUtils.isEmpty(vipGrade) ? mGameParams.getData("vip", "") : vipGrade);
        params.put("login_sdk_id", PlatformHandler.getInstance().getLoginSdkId());
        params.put("osdk_game_id", ConfigHandler.getInstance().getConfigInfo("osdk_game_id", ""));

        // The full map is logged at verbose level, including account, role id and role name.
        BCoreLog.v("getStatsData: " + params);

        return params;
    }
}
