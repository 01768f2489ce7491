/*
 * Names the payment event strings: top-up, success for each pay channel, close and record. The
 * private TOPUP_PRIVATE holds the same value as TOPUP.
 */
package com.elvano.sdk.platform.common.util;

public class PayEventConstants {

	private static final String TOPUP_PRIVATE = "topup";

	public static final String TOPUP = "topup";
	public static final String ALIPAY_SUCCESS = "alipaysuccess";
	public static final String WECHAT_SUCCESS = "wechatpaysuccess";
	public static final String EASYOWN_SUCCESS = "easyownpaysuccess";
	public static final String UBPAY_SUCCESS = "ubpaysuccess";
	public static final String CLOSE = "close";
	public static final String RECORD = "record";
}
