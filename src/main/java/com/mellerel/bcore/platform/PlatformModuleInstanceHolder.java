/*
 * Holds the single PlatformModule, created when this class first loads.
 */
package com.mellerel.bcore.platform;

class PlatformModuleInstanceHolder {

	static final PlatformModule mInstance = new PlatformModule();
	
	private PlatformModuleInstanceHolder(){
		super();
	}
}
