/*
 * Forwards a completed code from the input view to SendCodeModel.checkCode, which starts
 * verification.
 */
package com.elvano.sdk.platform.module.base.sendcode;

class CodeInputForwarder implements CodeCompleteListener {

	final SendCodeModel model;

	CodeInputForwarder(SendCodeModel model) {
		this.model = model;
	}

	@Override
	public void onComplete(String code) {
		model.checkCode(code);
	}

}
