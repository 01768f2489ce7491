/*
 * Click handler that empties the text of an InputFieldView2's EditText, which in turn fires that
 * view's onTextChanged handling.
 */
package com.elvano.sdk.platform.common.view;

import android.view.View;

class ClearTextListener implements View.OnClickListener {
	final InputFieldView2 editView;

	ClearTextListener(InputFieldView2 editView) {
		this.editView = editView;
	}

	@Override
	public void onClick(View v) {
		editView.inputEditText.getEditableText().clear();
	}

}
