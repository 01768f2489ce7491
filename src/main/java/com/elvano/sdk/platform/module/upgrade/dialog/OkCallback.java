/*
 * Callback whose onOk does nothing unless a subclass overrides it.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

public class OkCallback {
    public void onOk() {
    }
}
