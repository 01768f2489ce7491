/*
 * Role data the game fills in and passes to GServerSDK. There, gameId, opId, userId, serverId and
 * roleId must all be non-empty before any create, update, enter or delete call is forwarded. The
 * class is a plain serializable bean with a getter and setter per field. roleLevel and roleVip are
 * annotated with the JSON names grade and vipGrade, so their field names differ from the names
 * given by those annotations.
 */
package com.elvano.gserver.entity;

import com.elvano.android.framework.json.annotation.JSONField;

import java.io.Serializable;

/**
 * 游戏角色
 */
public class GSGameRole implements Serializable {

  /**
   * A fixed value, so serialized roles stay compatible as long as it does not change.
   */
  private static final long serialVersionUID = -775050014346454318L;

  /**
   * Free-form text, not checked by GServerSDK.
   */
  private String extend;
  /**
   * 游戏ID
   */
  private String gameId;

  /**
   * 登录时间戳（秒）
   */
  private long loginTime;

  /**
   * 渠道ID
   */
  private String opId;

  /**
   * 角色创建时间(时间戳格式，秒)
   */
  private long roleCreateTime;

  /**
   * 角色ID
   */
  private String roleId;

  /**
   * 角色等级
   */
  @JSONField(name = "grade")
  private int roleLevel;

  /**
   * 角色名称
   */
  private String roleName;

  /**
   * 角色VIP等级
   */
  @JSONField(name = "vipGrade")
  private int roleVip;

  /**
   * 区服ID
   */
  private String serverId;

  /**
   * 区服名称
   */
  private String serverInfo;

  /**
   * 用户ID
   */
  private String userId;

  public String getExtend() {
    return extend;
  }

  public String getGameId() {
    return gameId;
  }

  /**
   * Documented above as seconds, but nothing here enforces the unit.
   */
  public long getLoginTime() {
    return loginTime;
  }

  public String getOpId() {
    return opId;
  }

  /**
   * GServerSDK.createRole takes the creation time as its own argument and does not read this
   * field.
   */
  public long getRoleCreateTime() {
    return roleCreateTime;
  }

  public String getRoleId() {
    return roleId;
  }

  public int getRoleLevel() {
    return roleLevel;
  }

  public String getRoleName() {
    return roleName;
  }

  public int getRoleVip() {
    return roleVip;
  }

  public String getServerId() {
    return serverId;
  }

  public String getServerInfo() {
    return serverInfo;
  }

  public String getUserId() {
    return userId;
  }

  /**
   * 游戏方扩展字段
   */
  public void setExtend(String extend) {
    this.extend = extend;
  }

  public void setGameId(String gameId) {
    this.gameId = gameId;
  }

  public void setLoginTime(long loginTime) {
    this.loginTime = loginTime;
  }

  public void setOpId(String opId) {
    this.opId = opId;
  }

  public void setRoleCreateTime(long roleCreateTime) {
    this.roleCreateTime = roleCreateTime;
  }

  public void setRoleId(String roleId) {
    this.roleId = roleId;
  }

  public void setRoleLevel(int roleLevel) {
    this.roleLevel = roleLevel;
  }

  public void setRoleName(String roleName) {
    this.roleName = roleName;
  }

  /**
   * Stores its argument into roleVip, despite the shorter parameter name.
   */
  public void setRoleVip(int rolVip) {
    this.roleVip = rolVip;
  }

  public void setServerId(String serverId) {
    this.serverId = serverId;
  }

  public void setServerInfo(String serverInfo) {
    this.serverInfo = serverInfo;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }
}
