package com.elvano.gserver.entity;

import java.util.List;

/**
 * Reply of queryRecoServerList; each data item is the JSON text {"serverId":…,"new_style":…}.
 */
public class GSRespServerRecoResult {

    private int retCode;

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public int getRetCode() {
        return retCode;
    }
}
