/*
 * Runs one countdown tick on SendCodeView: it shows the current value, decrements it and reposts
 * itself a second later. Once the count reaches zero, after the tick that showed 1, it restores
 * the resend state and stops.
 */
package com.elvano.sdk.platform.module.base.sendcode;

class CountdownTask implements Runnable {

	final SendCodeView view;

	CountdownTask(SendCodeView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.countdown <= 0) {
			view.updateState(SendCodeView.STATE_RESEND);
		} else {
			view.resendView.setText(view.countdown-- + "秒后重发");
			view.handler.postDelayed(view.countdownTask, 1000);
		}
	}

}
