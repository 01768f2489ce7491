package com.elvano.h5sdklib.speech.callback;

/**
 * Result of a recording. code: 2 stopped at the time limit, 3 stopped by the caller, -1010 not
 * initialised, -1021 shorter than a second, -1022 already recording, -1050 internal error.
 */
public interface SAudioCallBack {
    void onCompleted(int code, String msg, int seconds, String localId);

    /** the volume in dB while recording */
    void onLoading(Double db);
}
