/*
 * Holds one page of cached server results, a total count and a list of string entries, which
 * CacheUtils.isCallBackData passes together to the callback's onSuccess.
 */
package com.elvano.gserver.entity;

import java.util.List;

public class GSRespServerItem{

    private int totalCount;

    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
