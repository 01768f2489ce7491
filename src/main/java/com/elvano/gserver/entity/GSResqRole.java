/*
 * Carries one role as used in a role report; GSConvert copies it into a GSGameRole or a GSDBRole,
 * where grade becomes the role level and vipGrade becomes the role VIP.
 */
package com.elvano.gserver.entity;

/**
 * 角色上报网络请求参数的一部分
 */
public class GSResqRole {

    /**
     * GSConvert.reqRole2Data writes this one value into both the create time and the modify time
     * of the stored role.
     */
    private long createTime;  //角色创建时间
    private String extend;    //角色信息
    private int grade; //角色等级
    /**
     * Copied by reqRole2Data but dropped by reRole2GameRole, which also skips createTime.
     */
    private long loginTime; //登陆角色时间
    private String roleId;    //角色id
    private String roleName;  //角色名字
    private String serverId; //服务器号

    private int vipGrade; //角色VIP

    public long getCreateTime() {
        return createTime;
    }

    public String getExtend() {
        return extend;
    }

    public int getGrade() {
        return grade;
    }

    public long getLoginTime() {
        return loginTime;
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

    public int getVipGrade() {
        return vipGrade;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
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

    public void setVipGrade(int vipGrade) {
        this.vipGrade = vipGrade;
    }
}
