package com.elvano.h5sdklib.utils;

/**
 * Global state of the H5 SDK, shared by H5SDK and DialogView.
 */
public class Config {
    /** the page is on screen; the Handler and the callbacks to the page act only then */
    public static boolean isMainViewShowing = false;
    public static boolean isShareSDKInit = false;
    public static boolean isSpeechInit = false;
    /** a listener of each kind has been registered with H5SDK */
    public static boolean isCloseListenerAvail = false;
    public static boolean isPayCallBackAvail = false;
    public static boolean isProtocolCallBackAvail = false;
}
