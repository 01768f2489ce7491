/*
 * Left-button handler for PluginDialog that only dismisses the dialog, without running the confirm
 * listener.
 */
package com.elvano.sdk.platform.common.plugin;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final PluginDialog dialog;

	DismissClickListener(PluginDialog pluginDialog) {
		this.dialog = pluginDialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
