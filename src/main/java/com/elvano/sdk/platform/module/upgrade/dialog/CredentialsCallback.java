/*
 * Receives the account and password once UpgradeView's input checks pass.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

public interface CredentialsCallback {

	public void onSubmit(String account, String password);
	
}
