/*
 * Declares a one-method listener that is handed a single string.
 */
package com.elvano.sdk.platform.module.base.sendcode;

public interface CodeSentListener {
	void onCodeSent(String param);
}
