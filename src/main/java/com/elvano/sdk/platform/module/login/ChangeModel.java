/*
 * Builds a CloseLoginView for the login type passed in the intent, wires three listeners to it and
 * fills it with an account read from yzsdk.db. Construction also clears the LoginManager login
 * flag and the notice repository's unread mark. Each onPause syncs the account table first and
 * then clears and refills the view, so the refill reads the synced rows.
 */
package com.elvano.sdk.platform.module.login;

import android.content.Intent;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.exception.DbException;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.common.util.AccountDbManager;
import com.elvano.sdk.platform.module.BaseModule;
import com.elvano.sdk.platform.module.base.Accounts;
import com.elvano.sdk.platform.module.notice.NoticeRepository;

public class ChangeModel extends BaseModule {

	private com.elvano.sdk.platform.module.login.view.AccountSelectCallback changeAccountListener;
	private com.elvano.sdk.platform.module.login.view.ResultCallback changeLoginListener;
	private com.elvano.sdk.platform.module.login.view.ConfirmCallback changeRemoveListener;
	private com.elvano.sdk.platform.module.login.view.CloseLoginView changeView;
	int loginType;

	public ChangeModel(SdkActivity activity, Intent intent)
	{
		this.changeAccountListener = new RetryLoginListener(this);
		this.changeLoginListener = new OtherAccountListener(this);
		this.changeRemoveListener = new LogoutListener(this);
		this.activity = activity;
		// A missing inner_real_type extra gives 0, and the view is built with that value.
		loginType = intent.getIntExtra("inner_real_type", 0);
		changeView = new com.elvano.sdk.platform.module.login.view.CloseLoginView( activity, loginType );
		this.activity.setContentView( changeView );
		changeView.setCallback( changeAccountListener );
		changeView.setCloseListener( changeLoginListener );
		changeView.setAccountListener( changeRemoveListener );

		try {
            // Unlike the account-login query, this one includes guest rows. Only type 11 is
            // excluded, and the first row by login_time (flag true) is shown.
            Accounts latestAccounts = DbUtils.create( this.activity, "yzsdk.db" )
                            .findFirst(
                                    Selector.from(Accounts.class)
                                            .where("type", "<>", 11)
                                            .orderBy("login_time", true) );
            if( null != latestAccounts )
            {
				changeView.fillAccounts( latestAccounts );
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

		LoginManager.getInstance().setLoginFlag( activity, false );
		NoticeRepository.getInstance().setHasUnread( false );
	}

	@Override
	public void onPause() {
		// The sync has to run before the query below, otherwise the refill would read rows from
		// before the sync. A failed query leaves the view with its input cleared and not refilled.
		AccountDbManager.getInstance().syncAccounts( activity );
		changeView.clearInput();

		try {
			Accounts latestAccounts = DbUtils.create(activity,
					"yzsdk.db").findFirst(
					Selector.from(Accounts.class).where("type", "<>", 11)
							.orderBy("login_time", true));
			if (null != latestAccounts) {
				changeView.fillAccounts(latestAccounts);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
