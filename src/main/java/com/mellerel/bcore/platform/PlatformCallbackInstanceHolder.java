/*
 * Holds the single PlatformCallback, created when this class first loads.
 */
package com.mellerel.bcore.platform;

class PlatformCallbackInstanceHolder {

	static final PlatformCallback mInstance = new PlatformCallback();

	private PlatformCallbackInstanceHolder() {
		super();
	}

}
