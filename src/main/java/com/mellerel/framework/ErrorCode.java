package com.mellerel.framework;

/**
 * Result codes plug-ins get, the same values PlatformHttp uses.
 */
public class ErrorCode {

    public static final int SUCCESS = 1;
    /** the login verify reply could not be read */
    public static final int LOGIN_VERIFY_JSON_ERROR = -123;
    /** the order id reply could not be read */
    public static final int GET_ORDER_ID_JSON_ERROR = -140;
}
