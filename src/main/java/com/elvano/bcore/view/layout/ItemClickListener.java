/*
 * A click handler for one list row. It keeps the row's index and text, and on click it passes them
 * to ListLayout's current mListener, if set.
 */
package com.elvano.bcore.view.layout;

import android.view.View;

class ListItemClickListener implements View.OnClickListener{
	final ListLayout listLayout;
	final int position;
	final String content;
	ListItemClickListener(ListLayout listLayout, int position, String content) {
		this.listLayout = listLayout;
		this.position = position;
		this.content = content;
	}
	
	@Override
	public void onClick(View view) {
		if(this.listLayout.mListener != null)
			this.listLayout.mListener.onClick(position, content);
	}


}
