package com.elvano.h5sdklib.speech;

/**
 * Settings of the speech SDK: an optional root directory for the audio files.
 */
public class SpeechConfig {
    private static SpeechConfig instance = null;
    private String mLocalPath;

    private SpeechConfig() {
    }

    public static synchronized SpeechConfig getInstance() {
        if (instance == null) {
            instance = new SpeechConfig();
        }
        return instance;
    }

    public String getmLocalPath() {
        return mLocalPath;
    }

    public void setmLocalPath(String mLocalPath) {
        this.mLocalPath = mLocalPath;
    }
}
