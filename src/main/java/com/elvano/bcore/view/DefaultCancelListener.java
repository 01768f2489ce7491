/*
 * Closes the shared ButtonDialog, then forwards the click to the caller's stored cancel listener
 * if one is set.
 */
package com.elvano.bcore.view;

/**@func 有两个按钮的默认监听，取消 */
final class DefaultCancelListener implements ButtonDialog.onCancelListener{

	@Override
	public void onClick() {
		if(ButtonDialog.mDialog != null)
		    ButtonDialog.mDialog.dismiss();
		if(ButtonDialog.mCancelListener != null)
		    ButtonDialog.mCancelListener.onClick();
	}

}
