/*
 * Click handler placed on the captcha image; each tap asks its CaptchaView to load a fresh
 * captcha.
 */
package com.elvano.sdk.platform.common.view;

import android.view.View;

class CaptchaClickListener implements View.OnClickListener {
    final CaptchaView captchaView;

    CaptchaClickListener(CaptchaView captchaView) {
        this.captchaView = captchaView;
    }

    @Override
	public void onClick(View v) {
        captchaView.refreshCaptcha();
    }
}
