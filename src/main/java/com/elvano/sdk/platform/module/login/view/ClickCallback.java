/*
 * Callback whose onDone does nothing unless a subclass overrides it.
 */
package com.elvano.sdk.platform.module.login.view;

public class ClickCallback {
	public void onDone() {
	}
}
