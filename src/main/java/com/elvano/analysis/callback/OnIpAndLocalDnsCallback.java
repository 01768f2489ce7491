package com.elvano.analysis.callback;

public interface OnIpAndLocalDnsCallback {

	/**
	 * @param result the exit IP lookup's answer, or "" when it failed
	 */
	void onResult(String result);
}
