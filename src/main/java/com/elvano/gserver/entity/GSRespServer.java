/*
 * Holds one server entry decoded from a network response: each JSON key is bound to a field by its
 * JSONField name, and the JSON library fills or reads the object through the getters and setters.
 * GSConvert.respServer2GameServer copies all fifteen fields one to one into a GSGameServer. Every
 * field is a String, including the port, the flags and the times, so callers must parse them and
 * handle null when a key is absent.
 */
package com.elvano.gserver.entity;

import com.elvano.android.framework.json.annotation.JSONField;

import java.io.Serializable;

/**
 * 服务器网络请求返回的数据对象
 */
public class GSRespServer implements Serializable {

    /**
     * Fixed so that instances written with Java serialization can still be read after the class
     * changes; altering it makes previously serialized copies fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -734499717849860129L;

    @JSONField(name = "server_id")
    private String serverId;

    @JSONField(name = "server_name")
    private String serverName;

    /**
     * The only field without a JSONField annotation, so its JSON key comes from the library's
     * default naming for the field rather than an explicit name.
     */
    private String type;

    @JSONField(name = "new_style")
    private String newStyle;

    /**
     * Like is_recommend below, this is a string flag rather than a boolean, so checks must compare
     * string values.
     */
    @JSONField(name = "is_active")
    private String isActive;

    @JSONField(name = "is_recommend")
    private String isRecommend;

    /**
     * The opening times here and below are plain strings, and this class enforces no format on
     * them.
     */
    @JSONField(name = "first_opentime")
    private String firstOpentime;

    @JSONField(name = "server_url")
    private String serverUrl;

    @JSONField(name = "socket_domain")
    private String socketDomain;

    /**
     * Kept as a string rather than an int, so turning it into a port number needs parsing that can
     * fail on a null or non-numeric value.
     */
    @JSONField(name = "socket_port")
    private String socketPort;

    @JSONField(name = "op_sid")
    private String opSid;

    @JSONField(name = "recharge_url")
    private String rechargeUrl;

    @JSONField(name = "recharge_opentime")
    private String rechargeOpentime;

    @JSONField(name = "notice_opentime")
    private String noticeOpentime;

    @JSONField(name = "fcm_time")
    private String fcmTime;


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

    public void setSocketPort(String socketPort) {
        this.socketPort = socketPort;
    }

    public void setType(String type) {
        this.type = type;
    }
}
