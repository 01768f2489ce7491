/*
 * Copies role and server data between the forms used by storage, the public API, network requests
 * and JSON. Each method makes a new object and copies fields by hand, so adding a field to an
 * entity means updating every converter that should carry it. Arguments are dereferenced without
 * checks, so a null argument throws NullPointerException.
 */
package com.elvano.gserver.utils;

import com.elvano.gserver.entity.GSDBRole;
import com.elvano.gserver.entity.GSGameRole;
import com.elvano.gserver.entity.GSGameServer;
import com.elvano.gserver.entity.GSRespServer;
import com.elvano.gserver.entity.GSResqRole;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 替换类的转化工具
 */
public class GSConvert {


    /**
     * Turns a stored role into the API form, carrying server info, create time and login time; the
     * device id, modify time, mix flag and updated flag are left behind.
     */
    public static GSGameRole data2GameRole(GSDBRole GSDBRole) {
        GSGameRole gsGameRole = new GSGameRole();
        gsGameRole.setServerId(GSDBRole.getServerId());
        gsGameRole.setRoleId(GSDBRole.getRoleId());
        gsGameRole.setRoleLevel(GSDBRole.getRoleLevel());
        gsGameRole.setRoleName(GSDBRole.getRoleName());
        gsGameRole.setRoleVip(GSDBRole.getRoleVip());
        gsGameRole.setExtend(GSDBRole.getExtend());
        gsGameRole.setGameId(GSDBRole.getGameId());
        gsGameRole.setOpId(GSDBRole.getOpId());
        gsGameRole.setUserId(GSDBRole.getUserId());
        gsGameRole.setRoleCreateTime(GSDBRole.getCreateTime());
        gsGameRole.setServerInfo(GSDBRole.getServerInfo());
        gsGameRole.setLoginTime(GSDBRole.getLoginTime());
        return gsGameRole;
    }

    /**
     * Builds the JSON for one stored role, writing level under "grade" and VIP under "vipGrade".
     * org.json's put drops a key whose value is null, and on a JSONException the trace is printed
     * and the object is returned with only the keys added before it.
     */
    public static JSONObject data2Obj(GSDBRole role) {
        JSONObject result = new JSONObject();
        try {
            result.put(Constant.USER_ID, role.getUserId());
            result.put(Constant.SERVER_ID, role.getServerId());
            result.put(Constant.ROLE_ID, role.getRoleId());
            result.put(Constant.ROLE_NAME, role.getRoleName());
            result.put(Constant.GTADE, role.getRoleLevel());
            result.put(Constant.EXTEND, role.getExtend());

            result.put(Constant.DEVICE_ID, role.getDeviceId());

            result.put(Constant.CREATE_TIME, role.getCreateTime());

            result.put(Constant.MODIFY_TIME, role.getModifyTime());

            result.put(Constant.VIP_GRADE, role.getRoleVip());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Makes a new stored role from API data, and create, modify and login time all get
     * currentTime, so one call at 5,000 ms stamps all three with 5,000. Server info is not set
     * here.
     */
    public static GSDBRole gameRole2Data(GSGameRole gsGameRole, long currentTime,
                                         String imei, boolean isMix, boolean isUpdated) {
        GSDBRole gsGameRole1 = new GSDBRole();
        gsGameRole1.setGameId(gsGameRole.getGameId());
        gsGameRole1.setUserId(gsGameRole.getUserId());
        gsGameRole1.setOpId(gsGameRole.getOpId());
        gsGameRole1.setCreateTime(currentTime);
        gsGameRole1.setModifyTime(currentTime);

        gsGameRole1.setLoginTime(currentTime);

        gsGameRole1.setMix(isMix);
        gsGameRole1.setDeviceId(imei);

        gsGameRole1.setServerId(gsGameRole.getServerId());
        gsGameRole1.setRoleId(gsGameRole.getRoleId());
        gsGameRole1.setRoleName(gsGameRole.getRoleName());
        gsGameRole1.setRoleLevel(gsGameRole.getRoleLevel());
        gsGameRole1.setRoleVip(gsGameRole.getRoleVip());
        gsGameRole1.setExtend(gsGameRole.getExtend());
        gsGameRole1.setUpdated(isUpdated);
        return gsGameRole1;
    }

    /**
     * Builds an API role from report data plus ids from the caller; grade maps to role level and
     * vipGrade to role VIP, and the report's create and login times are not copied.
     */
    public static GSGameRole reRole2GameRole(String gameId, String opId, String userId,
                                             GSResqRole relRole) {
        GSGameRole gsGameRole = new GSGameRole();

        gsGameRole.setServerId(relRole.getServerId());
        gsGameRole.setRoleId(relRole.getRoleId());
        gsGameRole.setRoleName(relRole.getRoleName());
        gsGameRole.setExtend(relRole.getExtend());
        gsGameRole.setRoleLevel(relRole.getGrade());
        gsGameRole.setRoleVip(relRole.getVipGrade());

        gsGameRole.setGameId(gameId);
        gsGameRole.setOpId(opId);
        gsGameRole.setUserId(userId);
        return gsGameRole;
    }

    /**
     * Stores a reported role with its own times, and the modify time takes the create time.
     */
    public static GSDBRole reqRole2Data(String gameId, String opId, String userId, String deviceId,
                                        boolean isMix, GSResqRole role, boolean isUpdated) {
        GSDBRole gsGameRole1 = new GSDBRole();

        gsGameRole1.setGameId(gameId);
        gsGameRole1.setOpId(opId);
        gsGameRole1.setMix(isMix);
        gsGameRole1.setUserId(userId);
        gsGameRole1.setServerId(role.getServerId());
        gsGameRole1.setRoleId(role.getRoleId());
        gsGameRole1.setRoleName(role.getRoleName());
        gsGameRole1.setRoleLevel(role.getGrade());
        gsGameRole1.setRoleVip(role.getVipGrade());

        gsGameRole1.setDeviceId(deviceId);
        gsGameRole1.setCreateTime(role.getCreateTime());
        gsGameRole1.setModifyTime(role.getCreateTime());

        gsGameRole1.setLoginTime(role.getLoginTime());

        gsGameRole1.setExtend(role.getExtend());

        // An empty JSONObject serializes to "{}", so the stored server info is an empty object
        // rather than null.
        gsGameRole1.setServerInfo(new JSONObject().toString());

        gsGameRole1.setUpdated(isUpdated);
        return gsGameRole1;
    }

    /**
     * Copies all fifteen server fields one to one with no parsing, so every value stays a String.
     */
    public static GSGameServer respServer2GameServer(GSRespServer gsRespServer) {
        GSGameServer gsGameServer = new GSGameServer();
        gsGameServer.setServerId(gsRespServer.getServerId());
        gsGameServer.setServerName(gsRespServer.getServerName());
        gsGameServer.setType(gsRespServer.getType());
        gsGameServer.setNewStyle(gsRespServer.getNewStyle());
        gsGameServer.setFirstOpentime(gsRespServer.getFirstOpentime());
        gsGameServer.setIsActive(gsRespServer.getIsActive());
        gsGameServer.setIsRecommend(gsRespServer.getIsRecommend());
        gsGameServer.setServerUrl(gsRespServer.getServerUrl());
        gsGameServer.setSocketDomain(gsRespServer.getSocketDomain());
        gsGameServer.setSocketPort(gsRespServer.getSocketPort());
        gsGameServer.setOpSid(gsRespServer.getOpSid());
        gsGameServer.setRechargeUrl(gsRespServer.getRechargeUrl());
        gsGameServer.setRechargeOpentime(gsRespServer.getRechargeOpentime());
        gsGameServer.setNoticeOpentime(gsRespServer.getNoticeOpentime());
        gsGameServer.setFcmTime(gsRespServer.getFcmTime());
        return gsGameServer;
    }
}
