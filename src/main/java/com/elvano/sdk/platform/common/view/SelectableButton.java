/*
 * A Button whose setSelected flag sets clickability, while the drawn selected state is the
 * opposite of the flag.
 */
package com.elvano.sdk.platform.common.view;

import android.content.Context;
import android.widget.Button;

public class SelectableButton extends Button {

    public SelectableButton(Context context) {
        super(context);
    }

    @Override
	public void setSelected(boolean selected) {
        setClickable(selected);
        super.setSelected(!selected);
    }

}
