/*
 * Handles clicks on the web page's left button by either asking the WebModel to show a confirm
 * dialog or finishing its activity. When no LeftButton is set, or the button does not need
 * confirmation, a click always closes the activity straight away.
 */
package com.elvano.sdk.platform.module.web;

import android.view.View;

public class LeftButtonClickListener implements View.OnClickListener {

    final WebModel model;
    private LeftButton leftButton;

    public LeftButtonClickListener(WebModel model) {
        this.model = model;
    }

    public LeftButtonClickListener(WebModel model, LeftButton leftButton) {
        this.model = model;
        this.leftButton = leftButton;
    }

    public void setLeftButton(LeftButton leftButton) {
        this.leftButton = leftButton;
    }

    /**
     * True only when a button is attached and it asks for confirmation, so a null button never
     * triggers a dialog.
     */
    public boolean shouldConfirm() {
        return leftButton != null && leftButton.needConfirm();
    }

    @Override
    public void onClick(View v) {
        if (shouldConfirm()) {
            // The dialog uses the button's own close title and message; finishing is then up to
            // the dialog's handling in WebModel.
            model.showConfirmDialog(leftButton.getCloseTitle(), leftButton.getCloseMessage());
        } else {
            model.activity.finish();
        }
    }

}
