/*
 * Holds the single PlatformHandler that getInstance returns, created when first read.
 */
package com.mellerel.bcore.platform;

class PlatformHandlerInstanceHolder {

	static final PlatformHandler mInstance = new PlatformHandler();

	private PlatformHandlerInstanceHolder() {
		super();
	}

}
