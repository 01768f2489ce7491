package com.taltavel.yad.response;

/**
 * The body of an upload answer; status 0 means the events were taken.
 */
public class EventResp {
    public int status;
}
