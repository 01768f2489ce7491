/*
 * Closes the shared ButtonDialog, then forwards the confirm click to the listener last passed to
 * ButtonDialog.show, if it is not null.
 */
package com.elvano.bcore.view;

/**@func 确定按钮的默认监听：先关闭对话框，再回调 */
final class DefaultDefineListener implements ButtonDialog.onDefineListener{

	@Override
	public void onClick() {
		if(ButtonDialog.mDialog != null)
		    ButtonDialog.mDialog.dismiss();
		if(ButtonDialog.mDefineListener != null)
		    ButtonDialog.mDefineListener.onClick();
	}

}
