/*
 * Forwards a confirm click to the dialog's current confirm callback, read at click time; null
 * means no action.
 */
package com.elvano.sdk.platform.common.view;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
	final UnregisterDialogView dialog;

	ConfirmClickListener(UnregisterDialogView dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.confirmCallback != null) {
			dialog.confirmCallback.onConfirm();
		}
	}
}
