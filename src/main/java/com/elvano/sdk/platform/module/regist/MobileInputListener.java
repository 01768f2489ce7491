/*
 * Callback that receives a phone number entered by the user.
 */
package com.elvano.sdk.platform.module.regist;

public interface MobileInputListener {
    void onInput(String phone);
}
