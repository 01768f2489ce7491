/*
 * Overridable no-op hook the unregister dialog calls when its confirm button is tapped.
 */
package com.elvano.sdk.platform.common.view;

public class ConfirmCallback {
	public void onConfirm(){

	}
}
