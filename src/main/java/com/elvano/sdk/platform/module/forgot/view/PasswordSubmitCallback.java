/*
 * Receives a new password after a password view's checks have passed.
 */
package com.elvano.sdk.platform.module.forgot.view;

public interface PasswordSubmitCallback {

	void onPasswordSubmit(String password);

}
