/*
 * Overridable no-op hook the unregister dialog calls when its cancel button is tapped.
 */
package com.elvano.sdk.platform.common.view;

public class CancelCallback{
	public void onCancel(){

	}
}
