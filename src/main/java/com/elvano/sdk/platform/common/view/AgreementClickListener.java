/*
 * Click handler that flips the agreement view's checkbox, so tapping either agreement link text
 * toggles acceptance.
 */
package com.elvano.sdk.platform.common.view;

import android.view.View;

final class AgreementClickListener implements View.OnClickListener {
	final AgreementView agreementView;

	AgreementClickListener(AgreementView agreementView) {
		this.agreementView = agreementView;
	}

	@Override
	public void onClick(View view) {
		agreementView.checkBox.setChecked(!agreementView.checkBox.isChecked());
	}
}
