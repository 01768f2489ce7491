/*
 * A serializable bean describing one game server. Every field is a String, including the times,
 * the port and the flag-like fields, so any numeric or boolean meaning must be parsed by the
 * caller. It has no logic: each of its 15 fields has one getter and one setter.
 */
package com.elvano.gserver.entity;

import java.io.Serializable;

public class GSGameServer implements Serializable {
  /**
   * A fixed value, so serialized servers stay compatible as long as it does not change.
   */
  private static final long serialVersionUID = -734499717849860129L;
  private String fcmTime;
  private String firstOpentime;
  /**
   * Stored as text, not a boolean. It is held exactly as set, with no parsing.
   */
  private String isActive;
  /**
   * Also text, with no conversion applied.
   */
  private String isRecommend;
  private String newStyle;
  private String noticeOpentime;
  private String opSid;
  private String rechargeOpentime;
  private String rechargeUrl;
  private String serverId;
  private String serverName;
  private String serverUrl;
  private String socketDomain;
  /**
   * Text as well. It must be parsed before use as a number, and may be null if it was never set.
   */
  private String socketPort;
  private String type;

  /**
   * Returns the raw string unchanged.
   */
  public String getFcmTime() {
    return fcmTime;
  }

  public String getFirstOpentime() {
    return firstOpentime;
  }

  public String getIsActive() {
    return isActive;
  }

  public String getIsRecommend() {
    return isRecommend;
  }

  public String getNewStyle() {
    return newStyle;
  }

  public String getNoticeOpentime() {
    return noticeOpentime;
  }

  public String getOpSid() {
    return opSid;
  }

  public String getRechargeOpentime() {
    return rechargeOpentime;
  }

  public String getRechargeUrl() {
    return rechargeUrl;
  }

  public String getServerId() {
    return serverId;
  }

  public String getServerName() {
    return serverName;
  }

  public String getServerUrl() {
    return serverUrl;
  }

  public String getSocketDomain() {
    return socketDomain;
  }

  public String getSocketPort() {
    return socketPort;
  }

  public String getType() {
    return type;
  }

  public void setFcmTime(String fcmTime) {
    this.fcmTime = fcmTime;
  }

  public void setFirstOpentime(String firstOpentime) {
    this.firstOpentime = firstOpentime;
  }

  public void setIsActive(String isActive) {
    this.isActive = isActive;
  }

  public void setIsRecommend(String isRecommend) {
    this.isRecommend = isRecommend;
  }

  public void setNewStyle(String newStyle) {
    this.newStyle = newStyle;
  }

  public void setNoticeOpentime(String noticeOpentime) {
    this.noticeOpentime = noticeOpentime;
  }

  public void setOpSid(String opSid) {
    this.opSid = opSid;
  }

  public void setRechargeOpentime(String rechargeOpentime) {
    this.rechargeOpentime = rechargeOpentime;
  }

  public void setRechargeUrl(String rechargeUrl) {
    this.rechargeUrl = rechargeUrl;
  }

  public void setServerId(String serverId) {
    this.serverId = serverId;
  }

  public void setServerName(String serverName) {
    this.serverName = serverName;
  }

  public void setServerUrl(String serverUrl) {
    this.serverUrl = serverUrl;
  }

  public void setSocketDomain(String socketDomain) {
    this.socketDomain = socketDomain;
  }

  /**
   * Accepts any string, and no format check is made.
   */
  public void setSocketPort(String socketPort) {
    this.socketPort = socketPort;
  }

  public void setType(String type) {
    this.type = type;
  }
}
