/*
 * Mutable holder for the game's app credentials, channel, orientation and current server and role
 * details, plus several feature switches. Setters store values as given without validation, and
 * only some of them return this for chaining.
 */
package com.elvano.sdk.platform.config;

public final class GameConfig {
  /**
   * All three switches default to true and stay that way until a setter clears them.
   */
  private boolean thirdLogin = true;
  private boolean enableGuest = true;
  private boolean enableDevice = true;

  /**
   * Getter for enableGuest without the usual is prefix; setEnableGuest is its chainable setter.
   */
  public boolean enableGuest() {
    return enableGuest;
  }

  /**
   * Orientation defaults to 1 and the string fields in this group default to empty strings, so
   * their getters return non-null values unless a setter passes null.
   */
  private int orientation = 1;
  private String appId = "";
  private String appKey = "";
  private String channel = "";
  private String serverName = "";
  private String roleName = "";
  /**
   * These fields have no default and read as null until their setters run.
   */
  private String gameId;
  private String opId;
  private String serverId;
  private String roleId;
  private String ticket;
  private String grade;
  private String vipGrade;
  /**
   * Defaults to true, while toolbarMemory below defaults to false.
   */
  private boolean initLoadingFlag = true;

  private boolean toolbarMemory = false;

  public String getAppId() {
    return appId;
  }

  public String getAppKey() {
    return appKey;
  }

  public String getChannel() {
    return channel;
  }

  public String getGameId() {
    return gameId;
  }

  public String getGrade() {
    return grade;
  }

  public String getOpId() {
    return opId;
  }

  public int getOrientation() {
    return orientation;
  }

  public String getRoleId() {
    return roleId;
  }

  public String getRoleName() {
    return roleName;
  }

  public String getServerId() {
    return serverId;
  }

  public String getServerName() {
    return serverName;
  }

  public String getTicket() {
    return ticket;
  }

  public String getVipGrade() {
    return vipGrade;
  }

  public boolean isInitLoadingFlag() {
    return initLoadingFlag;
  }

  public boolean isThirdLogin() {
    return thirdLogin;
  }

  /**
   * Returns this so calls can be chained, as do setAppKey, setChannel, setEnableGuest,
   * setOrientation and setServerName; the other setters return void.
   */
  public GameConfig setAppId(String appId) {
    this.appId = appId;
    return this;
  }

  public GameConfig setAppKey(String appKey) {
    this.appKey = appKey;
    return this;
  }

  public GameConfig setChannel(String channel) {
    this.channel = channel;
    return this;
  }

  /**
   * Returns void, unlike setEnableGuest, so it cannot be used inside a setter chain.
   */
  public void setEnableDevice(boolean enableDevice) {
    this.enableDevice = enableDevice;
  }

  public GameConfig setEnableGuest(boolean enableGuest) {
    this.enableGuest = enableGuest;
    return this;
  }

  public void setGameId(String gameId) {
    this.gameId = gameId;
  }

  public void setGrade(String grade) {
    this.grade = grade;
  }

  public void setInitLoadingFlag(boolean initLoadingFlag) {
    this.initLoadingFlag = initLoadingFlag;
  }

  public void setOpId(String opId) {
    this.opId = opId;
  }

  public GameConfig setOrientation(int orientation) {
    this.orientation = orientation;
    return this;
  }

  public void setRoleId(String roleId) {
    this.roleId = roleId;
  }

  public void setRoleName(String roleName) {
    this.roleName = roleName;
  }

  public void setServerId(String serverId) {
    this.serverId = serverId;
  }

  public GameConfig setServerName(String serverName) {
    this.serverName = serverName;
    return this;
  }

  public void setThirdLogin(boolean thirdLogin) {
    this.thirdLogin = thirdLogin;
  }

  public void setTicket(String ticket) {
    this.ticket = ticket;
  }

  public void setVipGrade(String vipGrade) {
    this.vipGrade = vipGrade;
  }

  public boolean isToolbarMemory() {
    return toolbarMemory;
  }

  public void setToolbarMemory(boolean toolbarMemory) {
    this.toolbarMemory = toolbarMemory;
  }

  public boolean isEnableDevice() {
    return enableDevice;
  }
}
