/*
 * Base for request results: subclasses must handle success and may override either failure hook,
 * both of which do nothing by default.
 */
package com.elvano.sdk.platform.module.base.sendcode;

public abstract class Callback<T> {

	/**
	 * 请求失败
	 */
	public void onFailure(int error_code) {

	}

	public void onFailureWithMessage(int error_code, String msg) {

	}

	public abstract void onSuccess(T t);

}
