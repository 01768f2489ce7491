/*
 * Holds the one AccountDbManager, created when this class is loaded.
 */
package com.elvano.sdk.platform.common.util;

class AccountDbManagerHolder {
	static final AccountDbManager INSTANCE = new AccountDbManager();

	private AccountDbManagerHolder() {

	}
}
