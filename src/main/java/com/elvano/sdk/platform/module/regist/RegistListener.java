/*
 * Receives the outcome of registration: either the loaded user or an integer error code.
 */
package com.elvano.sdk.platform.module.regist;

import com.elvano.sdk.platform.module.base.User;

public interface RegistListener {

    void onUserLoaded(User user);

    void onError(int errorCode);

}
