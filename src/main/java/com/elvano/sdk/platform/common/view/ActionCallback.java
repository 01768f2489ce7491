/*
 * Callback interface whose single method, onAction, takes no arguments and returns nothing.
 */
package com.elvano.sdk.platform.common.view;

public interface ActionCallback {
	void onAction();
}
