package com.taltavel.yad.response;

/**
 * The collector's answer: HTTP status, message and (for 200) the body.
 */
public class Response {
    public int statusCode;
    public String strMessage;
    public String strResponseBody;
}
