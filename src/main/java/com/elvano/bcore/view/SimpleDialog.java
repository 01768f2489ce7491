/*
 * AlertDialog that shows a single content view and lets callers replace it before or after the
 * dialog is created.
 */
package com.elvano.bcore.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * A dialog showing one view; the view can be swapped while it shows.
 */
public class SimpleDialog extends AlertDialog {

    private View mView;
    private boolean mCreated;

    public SimpleDialog(Context context, View view) {
        super(context);
        mView = view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCreated = true;
        setContentView(mView);
    }

    @Override
    public void setView(View view) {
        mView = view;
        // Before onCreate the view is only stored and onCreate installs it; after that it is
        // installed at once.
        if (mCreated) {
            setContentView(view);
        }
    }
}
