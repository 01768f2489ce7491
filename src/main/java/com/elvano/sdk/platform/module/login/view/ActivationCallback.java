/*
 * Receives activation input; the base onActivate does nothing until a subclass overrides it.
 */
package com.elvano.sdk.platform.module.login.view;

public class ActivationCallback {
	public void onActivate(String paramString1, String paramString2,
			String paramString3) {
	}
}
