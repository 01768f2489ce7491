/*
 * Backs the account dropdown with a list of Accounts and keeps that list in step with the
 * database. Each row is an AccountInputView whose clear button carries an
 * AccountRemoveClickListener. Removing an entry deletes it from the list, from the database and,
 * for non-guest accounts, from AccountCache. Afterwards the new first entry is selected or, once
 * the list is empty, the dropdown is hidden and the selection listener is told.
 */
package com.elvano.sdk.platform.module.login.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvano.android.framework.exception.DbException;
import com.elvano.sdk.platform.common.util.AccountCache;
import com.elvano.sdk.platform.module.base.Accounts;

import java.util.List;

class AccountListAdapter extends BaseAdapter {
	final AccountSelectorView owner;
	private List<Accounts> accounts;

	public AccountListAdapter(AccountSelectorView paramAccountSelectorView,
			List accounts) {
		this.owner = paramAccountSelectorView;
		this.accounts = accounts;
	}

	public Accounts getAccount(int paramInt) {
		return (Accounts) this.accounts.get(paramInt);
	}

	public void removeAccount(Accounts paramAccounts) {
		// Membership is tested with contains, so removing the same entry a second time does
		// nothing.
		if (this.accounts == null || !this.accounts.contains(paramAccounts)) {
            return;
        }

		try {
			this.accounts.remove(paramAccounts);
			// The list entry is removed before the database delete. If the delete throws, the
			// exception is printed, the cache entry is kept and the list stays shortened.
			this.owner.database.delete(paramAccounts);
            if (!paramAccounts.isGuest() && owner.context != null) {
                AccountCache.removeAccount(owner.context, paramAccounts.getUsername());
            }
		} catch (DbException localDbException) {
			localDbException.printStackTrace();
		}

		// Example: removing the only account leaves size 0, so the list and the arrow image are
		// hidden and onConfirm is called.
		if (this.accounts.size() < 1) {
			this.owner.dropdownList.setVisibility(8);
			this.owner.avatarView.setVisibility(8);
			if (this.owner.selectionListener != null)
				this.owner.selectionListener.onConfirm();
		} else {
			// Otherwise the new first entry becomes the selection and the rows are redrawn.
			this.owner.setSelectedAccount(getAccount(0));
			notifyDataSetChanged();
        }
	}

	public void setAccounts(List<Accounts> paramList) {
		this.accounts = paramList;
		notifyDataSetChanged();
	}

	public int getCount() {
		int i = 0;
        // A null list, as left by a failed query, counts as zero rows.
        if (this.accounts != null) {
            i = this.accounts.size();
        }
		return i;
	}

	public Object getItem(int paramInt) {
		return getAccount(paramInt);
	}

	public long getItemId(int paramInt) {
		// Ids are just positions, so they shift when entries are removed.
		return paramInt;
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		// Only freshly created rows get a remove listener and recycled rows keep theirs, so every
		// row passed back here must be an AccountInputView built by this branch.
		if (paramView == null) {
			paramView = new AccountInputView(this.owner.context);
			((AccountInputView) paramView)
					.setClearListener(new AccountRemoveClickListener(this.owner));
		}
		AccountInputView localAccountInputView = (AccountInputView) paramView;
		Accounts localAccounts = getAccount(paramInt);
		// Rebinding on every call also points the row's remove listener at this position's
		// account, so a recycled row never deletes the account it showed before.
		localAccountInputView.bindAccount(this.owner.context, localAccounts.getUsername(), localAccounts.getType());
		((AccountRemoveClickListener) localAccountInputView.getClearListener()).setAccount(localAccounts);
		return localAccountInputView;
	}
}
