package com.elvano.gserver.entity;

import java.util.List;

/**
 * Reply of queryAppointServer; each data item is the JSON text of one server, with server_id.
 */
public class GSRespServerAppointResult {

    private int retCode;

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public int getRetCode() {
        return retCode;
    }
}
