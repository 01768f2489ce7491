/*
 * Supplies DropdownView's labels to its list by reading owner.options on every call, so the count,
 * items and rows follow whatever array the owner holds at that moment; each row is a new TextView
 * as tall as the owner's rowHeight.
 */
package com.elvano.sdk.platform.module.login.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

class DropdownOptionAdapter extends BaseAdapter {

    final DropdownView owner;

    DropdownOptionAdapter(DropdownView owner) {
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
        AbsListView.LayoutParams viewParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, owner.rowHeight);
        TextView view = new TextView(owner.context);
        view.setLayoutParams(viewParams);
        // Integer math: a 1080 px screen gives 5*1080/625 = 8, so the left padding is 7+8 = 15 px
        // and the other sides 8 px.
        int paddingValue =  5 * owner.screenWidth / 625;
        view.setPadding(7 + paddingValue, paddingValue, paddingValue, paddingValue);
        view.setText(owner.options[position]);
        view.setTextColor(0xff595656);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }
}
