package com.elvano.sdk.platform.callback;

/**
 * 实现填写实名信息功能
 */
public interface RealNameCallback {

	/**
	 * 提交实名信息
	 * 
	 * @param success
	 *            提交是否成功
	 * @param realName
	 *            真实姓名
	 * @param idCode
	 *            身份证号码
	 */
	public void onResult(boolean success, String realName, String idCode);




}
