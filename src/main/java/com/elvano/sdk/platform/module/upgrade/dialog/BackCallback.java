/*
 * Back callback whose default onBack does nothing; subclasses override it.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

public class BackCallback {

	public void onBack() {
		
	}

}
