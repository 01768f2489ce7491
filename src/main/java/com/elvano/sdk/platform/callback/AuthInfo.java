/*
 * Holds what the platform returns to the game after third-party authorization: a token, a user id,
 * a guest flag and a login time, all as mutable bean fields.
 */
package com.elvano.sdk.platform.callback;

/**
 * 第三方平台授权后给网游方返回结果实体
 */
public class AuthInfo {

	/** 平台token */
	private String token;
	/** 平台用户ID */
	private String uuid;
	/** 是否游客 */
	private boolean guest;
	/** 登录时间 */
    private String loginTs;
	
	
	
	
	public AuthInfo() {
		super();
	}
	
	 /**
	  * The guest flag is not set here, so it stays false until setGuest is called.
	  */
	 public AuthInfo(String token, String uuid, String loginTs) {
		super();
		this.token = token;
		this.uuid = uuid;
		this.loginTs = loginTs;
	}
	
	public String getLoginTs() {
		return loginTs;
	}

	public String getToken() {
		return token;
	}
	public String getUuid() {
		return uuid;
	}
	public boolean isGuest() {
		return guest;
	}
	
	
	
	public void setGuest(boolean guest) {
		this.guest = guest;
	}
	public void setLoginTs(String loginTs) {
		this.loginTs = loginTs;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
}
