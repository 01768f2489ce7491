/*
 * Forwards a cancel click to the dialog's current cancel callback, read at click time; null means
 * no action.
 */
package com.elvano.sdk.platform.common.view;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final UnregisterDialogView dialog;

	CancelClickListener(UnregisterDialogView dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.cancelCallback != null) {
			dialog.cancelCallback.onCancel();
		}
	}
}
