/*
 * Callback with an empty default. onResult receives true when the account panel has no account
 * history.
 */
package com.elvano.sdk.platform.module.login.view;

public class ResultCallback {

    public void onResult(boolean noAccountHistory) {

    }
}
