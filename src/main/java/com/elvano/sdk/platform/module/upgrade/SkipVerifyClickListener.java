/*
 * Leaves the bound-phone verification screen for the no-SMS tip screen, passing the current number
 * and type 5, and finishes the activity.
 */
package com.elvano.sdk.platform.module.upgrade;

import android.view.View;

class SkipVerifyClickListener implements View.OnClickListener {
        final ChangeMobileModel model;

        SkipVerifyClickListener(ChangeMobileModel model) {
            this.model=model;
        }

        @Override
        public void onClick(View v) {
            UpgradeManager.getInstance().openFindSmsTip(model.activity, model.mobile, 5);
            model.activity.finish();
        }
    }
