/*
 * Switches the RegisterView password field between shown and masked text when the toggle changes.
 * Index 1 shows the characters, and any other index masks them.
 */
package com.elvano.sdk.platform.module.regist.form;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.elvano.sdk.platform.common.view.ChangeCallback;

class PasswordToggleListener implements ChangeCallback {

    final RegisterView view;

    PasswordToggleListener(RegisterView registerView) {
        view = registerView;
    }

    @Override
    public void onChanged(int index) {
        // Reads passwordInput at each change, so createView must already have run.
        EditText input = view.passwordInput.getEditText();
        if (1 == index) {
            input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            input.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
