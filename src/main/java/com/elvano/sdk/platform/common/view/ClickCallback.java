/*
 * Callback interface whose single method, onComplete, takes no arguments and returns nothing.
 */
package com.elvano.sdk.platform.common.view;

public interface ClickCallback {
	void onComplete();
}
