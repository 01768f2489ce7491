/*
 * Flips the selected state of the notice view's checkbox image on each click, and isChecked later
 * reads that state.
 */
package com.elvano.sdk.platform.module.toolbar;

import android.view.View;

class CheckBoxClickListener implements View.OnClickListener {
    final HideNoticeView owner;

    CheckBoxClickListener(HideNoticeView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.checkBox.setSelected(!owner.checkBox.isSelected());
    }
}
