/*
 * Moves the rebind view to state 2 when the code request from BindCheckCallback succeeds, or to
 * state 3 when it fails.
 */
package com.elvano.sdk.platform.module.upgrade;

import com.elvano.sdk.platform.common.util.PreferenceUtils;
import com.elvano.sdk.platform.module.base.sendcode.Callback;

class ReBindCodeSendCallback extends Callback<String> {
	
	final BindCheckCallback parent;

	ReBindCodeSendCallback(BindCheckCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onFailure(int errCode) {
		parent.model.view.switchState(3);
	}

	@Override
	public void onSuccess(String mobilecode) {
		// Records the send time in whole seconds under a key that ends with the model type, so
		// each type keeps its own timestamp.
		PreferenceUtils.putLong2(parent.model.activity, "captcha_time" + parent.model.type, System.currentTimeMillis() / 1000l, true);
		parent.model.view.switchState(2);
	}

}
