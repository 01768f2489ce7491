/*
 * Code-submission callback whose default onCodeSubmit ignores the code; subclasses override it.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

public class CodeCallback {

	public void onCodeSubmit(String code) {
		
	}
}
