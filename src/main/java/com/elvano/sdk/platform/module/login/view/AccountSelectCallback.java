/*
 * Callback with an empty default. Subclasses override onAccountSelected to receive the account
 * chosen when login is pressed.
 */
package com.elvano.sdk.platform.module.login.view;

import com.elvano.sdk.platform.module.base.Accounts;

public class AccountSelectCallback {

    public void onAccountSelected(Accounts selectedAccount) {

    }

}
