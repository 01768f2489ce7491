/*
 * A centered alert dialog whose body is an UnregisterDialogView. Its cancel button dismisses the
 * dialog, and its confirm button leaves the page through ExitClickListener. The content view is
 * built in the constructor, so setButtons and setMessage work before the dialog is first shown.
 */
package com.elvano.sdk.platform.module.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;

import com.elvano.sdk.platform.common.view.UnregisterDialogView;

public class WebAlertDialog extends AlertDialog {
    /**
     * Package-visible so ExitClickListener can call it; when null, that listener skips the
     * callback.
     */
    ExitCallback exitCallback;
    private UnregisterDialogView contentView;

    public WebAlertDialog(Activity activity) {
        super(activity);
        initContent(activity);
    }

    private void initContent(Activity activity) {
        contentView = new UnregisterDialogView(activity);
        contentView.setCancelListener(new DismissClickListener(this));
        contentView.setConfirmListener(new ExitClickListener(this, activity));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        getWindow().setGravity(Gravity.CENTER);
    }

    public void setButtons(String leftLabel, String rightLabel) {
        contentView.setButtonTexts(leftLabel, rightLabel);
    }

    public void setMessage(String tips) {
        contentView.setMessage(tips);
    }
}
