/*
 * Runs one countdown tick. While seconds remain, it shows them on the code button and reposts
 * itself after 1000 ms; at zero it switches the view to STATE_FINISHED.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

class CountdownTask implements Runnable {
	final NewPhoneVerifyView view;

	CountdownTask(NewPhoneVerifyView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.remainingSeconds <= 0) {
			view.switchState(NewPhoneVerifyView.STATE_FINISHED);
		} else {
			// The value is shown before it is decremented: 3 displays "3s" and leaves 2.
			String currentText = view.remainingSeconds-- + "s";
			view.codeButton.setText(currentText);
			view.handler.postDelayed(view.countdownTask, 1000);
		}
	}
}
