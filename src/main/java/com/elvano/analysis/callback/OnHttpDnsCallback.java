package com.elvano.analysis.callback;

public interface OnHttpDnsCallback {

	/**
	 * @param result the HTTP-DNS answer as JSON text {"host","ipv4","ipv6"}, or "" when the lookup failed
	 */
	void onResult(String result);
}
