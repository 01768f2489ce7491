/*
 * A stored role row in table gsdk_roles_server, mapped to short column names through the
 * framework's Table, Column and Id annotations. It holds the same role fields as GSGameRole, plus
 * a device id, the mix flag, flags for whether createRole and updateRole have been called, a
 * legality flag, and creation and modification times. It has no logic beyond plain getters and
 * setters.
 */
package com.elvano.gserver.entity;

import com.elvano.android.framework.db.annotation.Column;
import com.elvano.android.framework.db.annotation.Id;
import com.elvano.android.framework.db.annotation.Table;

import java.io.Serializable;

@Table(name = "gsdk_roles_server")
public class GSDBRole implements Serializable {

  /**
   * A fixed value, so serialized rows stay readable as long as it does not change.
   */
  private static final long serialVersionUID = -8972266867977183583L;

  /**
   * The primary key. As an int it reads 0 until it is set.
   */
  @Id
  private int id;

  @Column(column = "d_id")
  private String deviceId;

  @Column(column = "g_id")
  private String gameId;

  /**
   * Defaults to true, the same value GServerSDK always sends.
   */
  @Column(column = "is_m")
  private boolean isMix = true;

  /**
   * Holds the role's extend text, as in GSGameRole.
   */
  @Column(column = "ex")
  private String extend;

  /**
   * A long that holds the role's login time.
   */
  @Column(column = "l_t")
  private long loginTime;

  @Column(column = "o_id")
  private String opId;

  @Column(column = "r_id")
  private String roleId;

  @Column(column = "r_l")
  private int roleLevel;

  @Column(column = "r_n")
  private String roleName;

  @Column(column = "r_v")
  private int roleVip;

  @Column(column = "s_id")
  private String serverId;

  @Column(column = "serverInfo")
  private String serverInfo;

  @Column(column = "u_id")
  private String userId;

  /**
   * 是否已经调用updateRole
   */
  @Column(column = "up")
  private boolean updated = false;

  /**
   * 是否已经调用createRole
   */
  @Column(column = "cr")
  private boolean created = false;

  /**
   * 该角色是否合法
   */
  @Column(column = "is_legal")
  private boolean isLegal = true;

  /**
   * 该角色创建时间
   */
  @Column(column = "c_t")
  private long createTime;

  public long getCreateTime() {
    return createTime;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getExtend() {
    return extend;
  }

  public String getGameId() {
    return gameId;
  }

  public int getId() {
    return id;
  }

  public long getLoginTime() {
    return loginTime;
  }

  /**
   * Reads modifyTime, which is declared at the end of the class but is still an ordinary mapped
   * column.
   */
  public long getModifyTime() {
    return modifyTime;
  }

  public String getOpId() {
    return opId;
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

  public boolean isCreated() {
    return created;
  }

  public boolean isLegal() {
    return isLegal;
  }

  public boolean isMix() {
    return isMix;
  }

  public boolean isUpdated() {
    return updated;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public void setCreated(boolean created) {
    this.created = created;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setExtend(String extend) {
    this.extend = extend;
  }

  public void setGameId(String gameId) {
    this.gameId = gameId;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setLegal(boolean isLegal) {
    this.isLegal = isLegal;
  }

  public void setLoginTime(long loginTime) {
    this.loginTime = loginTime;
  }

  public void setMix(boolean isMix) {
    this.isMix = isMix;
  }

  public void setModifyTime(long modifyTime) {
    this.modifyTime = modifyTime;
  }

  public void setOpId(String opId) {
    this.opId = opId;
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

  public void setRoleVip(int roleVip) {
    this.roleVip = roleVip;
  }

  public void setServerId(String serverId) {
    this.serverId = serverId;
  }

  public void setServerInfo(String serverInfo) {
    this.serverInfo = serverInfo;
  }

  public void setUpdated(boolean updated) {
    this.updated = updated;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  /**
   * Placed after the accessors. Field order has no effect on the mapping, which depends only on
   * the Column annotation.
   */
  @Column(column = "m_t")
  private long modifyTime;
}
