/*
 * Describes a user's binding state: the uuid, the user name and whether the account is bound, as a
 * plain mutable bean.
 */
package com.elvano.sdk.platform.callback;

public class BindInfo  {
	
	/** 用户uuid */
    private String uuid = null;
	/** 用户名称 */
	private String userName = null;
    /** 是否绑定 */
	private boolean bind = false;
	
	
	
	 /**
	  * With this constructor the fields keep their defaults: null uuid and name, and bind false.
	  */
	 public BindInfo() {
		super();
	}

	public BindInfo(String uuid, String userName, boolean bind) {
		super();
		this.uuid = uuid;
		this.userName = userName;
		this.bind = bind;
	}

	
	public String getUserName() {
		return userName;
	}

	public String getUuid() {
		return uuid;
	}

	public boolean isBind() {
		return bind;
	}

	

	public void setBind(boolean bind) {
		this.bind = bind;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	
}
