/*
 * Click handler for an InputFieldView2 toggle icon. It reads the icon's tag, which showOnIcon and
 * showOffIcon keep at 1 or 2, switches to the other icon, and then reports the new state to the
 * optional ChangeCallback.
 */
package com.elvano.sdk.platform.common.view;

import android.content.Context;
import android.view.View;

class IconToggleListener implements View.OnClickListener {
	final InputFieldView2 editView;
	final Context context;
	final ChangeCallback callback;

	IconToggleListener(InputFieldView2 editView, Context context, ChangeCallback listener) {
		this.editView = editView;
		this.context = context;
		callback = listener;
	}

	@Override
	public void onClick(View v) {
		// A tag of 1 means the on icon is showing, so the click switches to off and reports 2. Any
		// other tag switches to on and reports 1.
		if (Integer.parseInt(editView.toggleIcon.getTag().toString()) == 1) {
			editView.showOffIcon(context);
			if (callback != null) {
				callback.onChanged(2);
			}
		} else {
			editView.showOnIcon(context);
			if (callback != null) {
				callback.onChanged(1);
			}
		}

	}
}
