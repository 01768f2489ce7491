package com.elvano.sdk.platform.module.forgot.view;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.elvano.sdk.platform.common.view.ChangeCallback;

class PasswordVisibilityToggle implements ChangeCallback {

    final PasswordSetView view;

    PasswordVisibilityToggle(PasswordSetView view) {
        this.view = view;
    }

    @Override
    public void onChanged(int state) {
        EditText editText = this.view.passwordInput.getEditText();
        // State 1 shows the password as plain text, and every other state masks it. The field is
        // looked up on each call, so createView must have run.
        if(1 == state) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

    }
}
