/*
 * ListView that caps its own measured height, used for the EditableDropdownView list.
 */
package com.elvano.sdk.platform.module.login.view;

import android.content.Context;
import android.widget.ListView;

class EditableDropdownListView extends ListView {

    final EditableDropdownView owner;
    final int maxHeight;

    EditableDropdownListView(EditableDropdownView owner, Context context, int maxHeight) {
        super(context);
        this.owner = owner;
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A maxHeight of zero or more replaces the parent's height spec with AT_MOST maxHeight, so
        // short lists wrap and long ones stop at the cap; a negative value keeps the parent's
        // spec.
        heightMeasureSpec = maxHeight > -1 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
