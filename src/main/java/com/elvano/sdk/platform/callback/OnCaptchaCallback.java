/*
 * Reports a captcha outcome: a code on success, or a failure with no data.
 */
package com.elvano.sdk.platform.callback;

public interface OnCaptchaCallback {

    /**
     * 验证成功
     */
    void onSuccess(String code);

    /**
     * 验证失败
     */
    void onFaile();
}
