/*
 * Click handler that asks UiManager to open registration, passing the application context and the
 * AccountModel class name, and then finishes the current activity.
 */
package com.elvano.sdk.platform.module.login;

import android.view.View;

import com.elvano.sdk.platform.module.UiManager;

class AccountModelClickListener implements View.OnClickListener {
    final AccountModel model;

    AccountModelClickListener(AccountModel model)
    {
        this.model = model;
    }
    @Override
    public void onClick(View view) {
        UiManager.getInstance().register(model.activity.getApplicationContext(), "com.elvano.sdk.platform.module.login.AccountModel");
        model.activity.finish();
    }
}
