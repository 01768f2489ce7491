package com.elvano.analysis.callback;

public interface OnNewNetConfigCallback {

	/**
	 * @param pingInfo the ping results as a JSON array text
	 */
	void onResult(String pingInfo);
}
