/*
 * AlertDialog that shows a PluginPromptView with two buttons: the left one dismisses, the right
 * one runs the listener from setConfirmListener and then dismisses. The view is built in the
 * constructor, so setContent can be called before show; onCreate attaches the view and centers the
 * window.
 */
package com.elvano.sdk.platform.common.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.elvano.sdk.platform.common.plugin.prompt.PluginPromptView;

public class PluginDialog extends AlertDialog {

    private PluginPromptView pluginView;

    public PluginDialog(Activity context) {
        super(context);
        initView(context);
    }
    /**
     * Package-private so ConfirmClickListener can read it; null means the right button only
     * dismisses.
     */
    View.OnClickListener confirmListener;

    private void initView(Activity context) {
        pluginView = new PluginPromptView(context);
        pluginView.setLeftClickListener(new DismissClickListener(this));
        pluginView.setRightClickListener(new ConfirmClickListener(this));
    }

    public void setConfirmListener(View.OnClickListener confirmListener){
        this.confirmListener = confirmListener;

    }

    public void setContent(String leftText, String rightText) {
        pluginView.setMessageAndLeftText(leftText, rightText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(pluginView);
        getWindow().setGravity(Gravity.CENTER);
    }

}
