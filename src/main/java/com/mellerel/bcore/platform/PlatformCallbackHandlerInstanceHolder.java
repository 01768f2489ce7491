/*
 * Holds the single PlatformCallbackHandler, created when this class first loads.
 */
package com.mellerel.bcore.platform;

class PlatformCallbackHandlerInstanceHolder {

	static final PlatformCallbackHandler mInstance = new PlatformCallbackHandler();

	private PlatformCallbackHandlerInstanceHolder() {
		super();
	}
}
