/*
 * HashMap of request parameter names to values, merged into requests by putAll.
 */
package com.taltavel.yad.request;

import java.util.HashMap;

public class ParamMap extends HashMap<String, String> {

	public ParamMap() {

		super();
	}

	public ParamMap(ParamMap paramMap) {
		super(paramMap);
	}
}
