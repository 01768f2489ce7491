/*
 * Builds the account-login screen. It creates four listeners around this model, installs an
 * AccountLoginView as the activity's content, wires the listeners to it and pre-fills the account
 * field from the local database. The same LoginManager account-model parameter decides whether the
 * tip is shown and is also returned as the model name.
 */
package com.elvano.sdk.platform.module.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.exception.DbException;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.module.BaseModule;
import com.elvano.sdk.platform.module.base.Accounts;

public class AccountModel extends BaseModule {

	private View.OnClickListener loginClickListener;
	private com.elvano.sdk.platform.module.login.view.LoginCallback accountChangeListener;
	ErrorCallback changeListener;
	private View.OnClickListener registerClickListener;
	com.elvano.sdk.platform.module.login.view.AccountLoginView accountView;
	String pendingName = "";

	public static final String ACCOUNT_TAG = "yzaccount";

	/**
	 * 初始化，设置监听
	 * 
	 * @param activity
	 * @param intent
	 */
	public AccountModel(SdkActivity activity, Intent intent) {
		this.loginClickListener = new AccountModelClickListener(this);
		this.accountChangeListener = new AccountModelInputListener(this);
		this.changeListener = new AccountErrorHandler(this);
		this.registerClickListener = new ForgotClickListener(this);
		this.activity = activity;
		accountView = new com.elvano.sdk.platform.module.login.view.AccountLoginView(
				activity);
		// Buttons start disabled, and nothing in this constructor enables them.
		accountView.setButtonsEnabled(false);
		this.activity.setContentView(accountView);
		if (TextUtils.isEmpty(LoginManager.getInstance().getAccountModelParam())) {
			accountView.setTipShown(false);
		}

		accountView.setOtherAccountClickListener(loginClickListener);

		accountView.setCallback(accountChangeListener);

		accountView.setLoginClickListener(registerClickListener);

		try {
			// Queries yzsdk.db for the first non-guest row whose type is not 11, ordered by
			// login_time with the flag set to true. Only a non-empty username is copied into the
			// view. A DbException prints its trace and leaves the field unfilled.
			Accounts account = DbUtils
					.create(this.activity, "yzsdk.db")
					.findFirst(
							Selector.from(Accounts.class).where("is_guest", "=",
									false).and("type", "<>", 11)
									.orderBy("login_time", true));
			if ((null != account)) {
				String name = account.getUsername();
				if (!TextUtils.isEmpty(name)) {
					accountView.setAccount(name);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getModelName() {
		return LoginManager.getInstance().getAccountModelParam();
	}
	
}
