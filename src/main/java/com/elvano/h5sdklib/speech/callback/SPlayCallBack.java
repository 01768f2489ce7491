package com.elvano.h5sdklib.speech.callback;

/**
 * Result of a playback. code: 1 played to the end, -1050 internal error, -1051 empty id, -1052 no
 * path, -1061 interrupted by another playback.
 */
public interface SPlayCallBack {
    void onCompleted(int code, String msg);
}
