/*
 * Receives an integer state; IconToggleListener passes 2 after showing the off icon and 1 after
 * the on icon.
 */
package com.elvano.sdk.platform.common.view;

public interface ChangeCallback {
	void onChanged(int state);
}
