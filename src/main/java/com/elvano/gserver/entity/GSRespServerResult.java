package com.elvano.gserver.entity;

/**
 * Reply of queryServerList: {retCode, data:{totalCount, list}}. CacheUtils stores it as its JSON
 * text and reads it back.
 */
public class GSRespServerResult {

    private int retCode;

    private GSRespServerItem data;

    public GSRespServerItem getData() {
        return data;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setData(GSRespServerItem data) {
        this.data = data;
    }
}
