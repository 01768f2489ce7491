/*
 * String keys shared by the login code; wxFlagKey names the boolean intent extra ElvanoWXActivity
 * reads.
 */
package com.elvano.sdk.platform.common.oauth;

public class AuthConstants {

	// qq登录key值
	public final static String qqUserKey = "qquser";
	// 微信登录key值
	public final static String wxUserKey = "wxuser";
	// 是否发起微信登录的标记
	public final static String wxFlagKey = "wxFlag";
}
