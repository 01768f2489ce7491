package com.elvano.sdk.platform.module.forgot.view;

/**
 * 字符串回调
 *
 */
public class StringCallback {

	/**
	 * 字符串结果回调
	 * 
	 * @param result 字符串结果
	 */
	public void onResult(String result) {
	}

}
