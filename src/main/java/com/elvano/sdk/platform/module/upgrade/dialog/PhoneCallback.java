/*
 * Phone-submission callback whose default onPhoneSubmit does nothing; subclasses override it.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

public class PhoneCallback {

	public void onPhoneSubmit(String phone) {
	}
}
