/*
 * Forwards a tap on a dropdown row to AccountSelectorView, which selects the account at the tapped
 * position and closes the list.
 */
package com.elvano.sdk.platform.module.login.view;

import android.view.View;
import android.widget.AdapterView;

class AccountItemClickListener implements AdapterView.OnItemClickListener {
	final AccountSelectorView owner;

	AccountItemClickListener(AccountSelectorView view) {
		this.owner = view;
	}

	public void onItemClick(AdapterView adapterview, View accountinputview,
			int i, long l) {
		AccountSelectorView.showAccountAt(this.owner, this.owner.adapter,
				i);
	}

}
