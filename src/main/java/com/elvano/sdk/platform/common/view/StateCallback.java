package com.elvano.sdk.platform.common.view;

/** 右侧图标状态回调 */

public interface StateCallback {

	/** 回调图标状态 1: on, 2: off */
	void onState(int state);
}
