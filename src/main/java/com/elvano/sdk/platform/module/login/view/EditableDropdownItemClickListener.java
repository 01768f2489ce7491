/*
 * Forwards each tapped list row to EditableDropdownView.selectItem with the owner's adapter and
 * position, which shows that label and closes the list.
 */
package com.elvano.sdk.platform.module.login.view;

import android.view.View;
import android.widget.AdapterView;

class EditableDropdownItemClickListener implements AdapterView.OnItemClickListener {

    final EditableDropdownView owner;

    EditableDropdownItemClickListener(EditableDropdownView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.selectItem(owner.adapter, position);
    }

}
