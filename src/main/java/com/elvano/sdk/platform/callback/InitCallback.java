package com.elvano.sdk.platform.callback;

/**
 * 初始化完成通知
 */
public interface InitCallback {

    /**
     * Called once init has finished, whether the config came from the server or from the stored
     * or bundled copy.
     */
    public void onCompleted();
}
