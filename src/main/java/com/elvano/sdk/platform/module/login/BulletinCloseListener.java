/*
 * Any click closes the bulletin screen by finishing the activity held by the BulletinModel.
 */
package com.elvano.sdk.platform.module.login;

import android.view.View;

/**
 * Description:
 * 公告关闭点击
 */

class BulletinCloseListener implements View.OnClickListener {

    final BulletinModel model;

    BulletinCloseListener(BulletinModel model) {
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        model.activity.finish();
    }
}
