package com.elvano.sdk.platform.callback;

/**
 * 绑定手机结果通知
 */
public interface BindCallback {

    /**
     * info is null when the account could not be checked.
     */
    public void onComplete(BindInfo info, boolean bind);
}
