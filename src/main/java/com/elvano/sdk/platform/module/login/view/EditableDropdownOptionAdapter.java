/*
 * Supplies EditableDropdownView's labels to its list by reading owner.options on every call, so
 * after setOptions swaps the array and sets this adapter again, the count and rows follow the new
 * array. Each row is a fixed-height TextView showing the label at its position.
 */
package com.elvano.sdk.platform.module.login.view;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DisplayUtil;

class EditableDropdownOptionAdapter extends BaseAdapter {

    final EditableDropdownView owner;

    EditableDropdownOptionAdapter(EditableDropdownView owner) {
        this.owner = owner;
    }

    /**
     * position must lie in 0..options.length-1, or the array access throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getOption(int position) {
        return owner.options[position];
    }

    @Override
    public int getCount() {
        return owner.options.length;
    }

    @Override
    public Object getItem(int position) {
        return getOption(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbsListView.LayoutParams viewParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(owner.getContext(), 30));
        TextView view = new TextView(owner.context);
        view.setLayoutParams(viewParams);
        int paddingValue =  DisplayUtil.dpToPx(owner.getContext(),4);
        // The left padding (15) is larger than the other sides (4), both through dpToPx, which
        // indents each row's label like the 15 left padding of the selected text.
        view.setPadding(DisplayUtil.dpToPx(owner.getContext(), 15), paddingValue, paddingValue, paddingValue);
        view.setText(owner.options[position]);
        view.setTextColor(0xff595656);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        return view;
    }
}
