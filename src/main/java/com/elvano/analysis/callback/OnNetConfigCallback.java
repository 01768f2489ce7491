package com.elvano.analysis.callback;

public interface OnNetConfigCallback {

	/**
	 * The network details are gathered; DeviceInfo.toJsonNetData now carries them.
	 */
	void onResult();
}
