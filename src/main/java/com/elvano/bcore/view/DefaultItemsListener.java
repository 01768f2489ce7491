/*
 * Closes the shared ListDialog, then passes the tapped item's position and text to the listener
 * last given to ListDialog.show, if any.
 */
package com.elvano.bcore.view;

/**@func 默认点击的监听 */
final class DefaultItemsListener implements ListDialog.onItemsListener {

	@Override
	public void onClick(int position, String content) {
		if(ListDialog.mDialog != null)
		    ListDialog.mDialog.dismiss();
		if(ListDialog.mItemListener != null)
		    ListDialog.mItemListener.onClick(position, content);
	}

}
