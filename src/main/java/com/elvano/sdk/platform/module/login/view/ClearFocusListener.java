/*
 * On the name field's NEXT or unspecified editor action, clears that field's focus. Returning true
 * for every action marks it as handled, so the TextView skips its default handling, such as moving
 * focus onward.
 */
package com.elvano.sdk.platform.module.login.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ClearFocusListener implements TextView.OnEditorActionListener {
    final IdentityAuthView owner;

    ClearFocusListener(IdentityAuthView view) {
        owner = view;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_NEXT == actionId || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            owner.nameInput.getEditText().clearFocus();
        }
        return true;
    }
}
