/*
 * Receives submitted code text; the base onSubmit does nothing.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

public class PhoneSubmitCallback {
    public void onSubmit(String code) {
    }
}
