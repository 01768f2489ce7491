/*
 * Empties the input field's text in place through its editable buffer when the clear icon is
 * tapped.
 */
package com.elvano.sdk.platform.common.view;

import android.view.View;

final class ClearTextClickListener implements View.OnClickListener {
	final InputFieldView inputView;

	ClearTextClickListener(InputFieldView inputView) {
		this.inputView = inputView;
	}

	@Override
	public void onClick(View v) {
		inputView.editText.getEditableText().clear();
	}
}
