/*
 * Holds the player's role, server and account identifiers as plain string fields. serverId, roleId
 * and accountId are exposed through GameData, so plug-ins can read them without depending on this
 * class. Values outside these fields go through the IData base class.
 */
package com.mellerel.bcore.platform.internal.data;

import com.mellerel.framework.data.GameData;

/**
 * The player's role, server and login data; any other game value goes to the IData map.
 */
public class GameParams extends IData implements GameData {

    /**
     * Every field is a String that stays null until its setter runs; getters return the stored
     * value as is, with no default.
     */
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String loginData;
    private String accountId;
    private String osdkUserId;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setLoginData(String loginData) {
        this.loginData = loginData;
    }

    /**
     * The account id the platform gave at login (the osdk ticket's user_id).
     */
    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setOsdkUserId(String osdkUserId) {
        this.osdkUserId = osdkUserId;
    }
}
