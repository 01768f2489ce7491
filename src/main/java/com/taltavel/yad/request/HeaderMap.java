/*
 * HashMap of header names to values; the copy constructor copies entries.
 */
package com.taltavel.yad.request;

import java.util.HashMap;

public class HeaderMap extends HashMap<String, String> {

	public HeaderMap() {

	}

	public HeaderMap(HeaderMap paramMap) {
		super(paramMap);
	}
}
