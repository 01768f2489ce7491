/*
 * Declares one callback reporting a real-name check result with the name and id used.
 */
package com.elvano.sdk.platform.callback;

public interface ExtRealNameCallback {

    /**
     * 认证结果
     *
     * @param success 认证成功
     */
    public void onResult(boolean success, String name, String idCode, String msg);
}
