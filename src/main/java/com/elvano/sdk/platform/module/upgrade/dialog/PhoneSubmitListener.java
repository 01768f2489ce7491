/*
 * Receives a phone number that SubmitClickListener has already validated.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

public interface PhoneSubmitListener {
    void onSubmit(String str);
}
