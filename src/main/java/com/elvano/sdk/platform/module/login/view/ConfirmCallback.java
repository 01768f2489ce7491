/*
 * Callback with an empty onConfirm default. CloseLoginView passes it to the account panel as its
 * selection listener.
 */
package com.elvano.sdk.platform.module.login.view;

public class ConfirmCallback {

    public void onConfirm() {

    }
}
