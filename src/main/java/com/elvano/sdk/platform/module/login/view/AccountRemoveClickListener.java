/*
 * Clear-button handler for one dropdown row. The adapter sets the account each time it binds the
 * row, and a click removes that account through the selector's adapter; a click before any account
 * is set does nothing.
 */
package com.elvano.sdk.platform.module.login.view;

import android.view.View;

import com.elvano.sdk.platform.module.base.Accounts;

class AccountRemoveClickListener implements View.OnClickListener {
	private Accounts account;
	final AccountSelectorView owner;

	AccountRemoveClickListener(AccountSelectorView view) {
		this.owner = view;
	}

	public void setAccount(Accounts account) {
		this.account = account;
	}

	public void onClick(View view) {
        if (account != null) {
            owner.adapter.removeAccount(account);
        }
	}
}
