package com.elvano.sdk.platform.module.forgot.view;

/**
 * 联系客服,拨打客服电话
 *
 */
public class UnbindAction {

    /**
     * 联系客服,拨打客服电话
     */
    public void onAction() {
    }
}
