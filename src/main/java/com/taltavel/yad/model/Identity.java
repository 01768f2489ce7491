/*
 * Account and role details of a user, used as the 10001 payload. The full constructor requires a
 * non-empty account and, for every other argument that is null, keeps the field default: "" for
 * text, 0 for level, -1 for role type and career. The four-argument and copy constructors both
 * delegate to it, so the account check runs on every construction path.
 */
package com.taltavel.yad.model;

import com.taltavel.yad.util.MiscUtils;

/**
用户身份信息，包括用户账号 ,大区id  等级  角色id   角色类型id  角色职业
YADSDK有大区id 角色职业id 以及角色id 角色昵称 



 */
public class Identity {
    public String account;//字符串
    public String server_id = "";//字符串
    public Integer level = 0;//整数, 默认0
    public String role_id = ""; //字符串
    public Integer role_type = -1; //整数,不传为-1
    public Integer role_career = -1; //整数,默认 -1
    public String role_name = ""; //字符串

    public Identity(String account, 
    		String server_id, 
    		Integer level, 
    		String role_id, 
    		Integer role_type, 
    		Integer role_career, 
    		String role_name) {
    	
    	// Emptiness is decided by MiscUtils.isEmpty; a rejected value throws with its value in the
    	// message, for example "account: null".
    	if(MiscUtils.isEmpty(account))
    		throw new IllegalArgumentException("account: " + account);
    	this.account = account;
    	
        if(server_id != null) {
            this.server_id = server_id;
        }

        if(level != null) {
            this.level = level;
        }

        if(role_id != null) {
            this.role_id = role_id;
        }

        if(role_type != null) {
            this.role_type = role_type;
        }

        if(role_career != null) {
            this.role_career = role_career;
        }

        if(role_name != null) {
            this.role_name = role_name;
        }
    }

    public Identity(String account,
                    String server_id,
                    Integer level,
                    String role_id
                    )
    {
        // Passes the same values as the field defaults, so the result matches calling the full
        // constructor with nulls for the last three.
        this(account, server_id, level, role_id, -1, -1, "");
    }


    public Identity(Identity identity)
    {
        // The copy goes back through the full constructor, so copying an Identity whose account is
        // empty throws, and a null identity throws NullPointerException.
        this(identity.account, identity.server_id, identity.level, identity.role_id, identity.role_type, identity.role_career, identity.role_name);
    }
}
