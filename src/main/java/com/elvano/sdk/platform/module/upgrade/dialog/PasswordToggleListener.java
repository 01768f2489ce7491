/*
 * Switches UpgradeView's password field between shown and masked text whenever its toggle icon
 * changes state. The field is read fresh on each change.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.elvano.sdk.platform.common.view.ChangeCallback;

class PasswordToggleListener implements ChangeCallback {
	final UpgradeView upgradeView;

	PasswordToggleListener(UpgradeView upgradeView) {
		this.upgradeView = upgradeView;

	}

	@Override
	public void onChanged(int status) {
		EditText editor = upgradeView.passwordField.getEditText();
		// Only status 1 reveals the characters; any other value, such as 0 or 2, masks them.
		if (1 == status) {
			editor.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			editor.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}

}
