/*
 * Holds one private tag string, readable only from inside this class.
 */
package com.elvano.sdk.platform.common.util;

public class AccountConstants {

	private static final String ACCOUNT_TAG = "yzaccount";

}
