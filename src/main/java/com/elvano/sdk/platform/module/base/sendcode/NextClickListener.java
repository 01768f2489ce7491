/*
 * Click handler for the tip line under the code input; it calls SendCodeModel.onNext, which each
 * subclass defines.
 */
package com.elvano.sdk.platform.module.base.sendcode;

import android.view.View;

class NextClickListener implements View.OnClickListener {

	final SendCodeModel model;

	NextClickListener(SendCodeModel model) {
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		model.onNext();
	}

}
