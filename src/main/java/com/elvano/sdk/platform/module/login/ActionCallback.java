package com.elvano.sdk.platform.module.login;

/**
 * Description:
 * 确认，取消回调
 */

public interface ActionCallback {

    /**
     * 确认操作
     */
    void onConfirm();

    /**
     * 取消操作
     */
    void onCancel();
}
