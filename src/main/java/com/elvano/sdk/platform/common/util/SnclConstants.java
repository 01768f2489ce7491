/*
 * Holds one private login tag string, readable only inside this class.
 */
package com.elvano.sdk.platform.common.util;

public class SnclConstants {

	private static final String LOGIN_TAG = "snclogin";

}
