/*
 * Click handler that flips an InputFieldView's right icon by its tag. A tag of 1 calls
 * applySecondaryIcon and reports 2 to the optional StateCallback; any other tag calls
 * applyPrimaryIcon and reports 1.
 */
package com.elvano.sdk.platform.common.view;

import android.content.Context;
import android.view.View;

class PasswordToggleListener implements View.OnClickListener {
	final InputFieldView owner;
	final Context context;
	final StateCallback listener;

	PasswordToggleListener(InputFieldView owner, Context context, StateCallback listener) {
		this.owner = owner;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (Integer.parseInt(owner.rightIcon.getTag().toString()) == 1) {
			owner.applySecondaryIcon(context);
			if (listener != null) {
				listener.onState(2);
			}
		} else {
			owner.applyPrimaryIcon(context);
			if (listener != null) {
				listener.onState(1);
			}
		}
	}
}
