/*
 * Right-button handler for PluginDialog: runs the dialog's confirm listener if one is set, then
 * dismisses the dialog.
 */
package com.elvano.sdk.platform.common.plugin;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final PluginDialog dialog;

	ConfirmClickListener(PluginDialog pluginDialog) {
		this.dialog = pluginDialog;
	}

	@Override
	public void onClick(View view) {
		// Read at click time, so a listener set after construction still applies.
		View.OnClickListener listener = dialog.confirmListener;
		if (listener != null) {
			listener.onClick(view);
		}
		dialog.dismiss();
	}
}
