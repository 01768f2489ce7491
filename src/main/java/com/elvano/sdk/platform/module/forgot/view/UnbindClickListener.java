/*
 * Runs the given UnbindAction when the button is clicked; with a null action, the click does
 * nothing.
 */
package com.elvano.sdk.platform.module.forgot.view;

import android.view.View;

class UnbindClickListener implements View.OnClickListener {

    final UnbindHintView owner;
    final UnbindAction action;

    UnbindClickListener(UnbindHintView owner, UnbindAction action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (this.action != null) {
            this.action.onAction();
        }
    }
}
