package com.elvano.analysis.callback;

public interface OnHttpRequestCallback {

	/**
	 * @param ret the body of a GET, or "" when the request failed
	 */
	void onResult(String ret);
}
