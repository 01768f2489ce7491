/*
 * Read-only holder of a role reply with its code, message and role list; it has only getters and
 * no setters or constructor arguments.
 */
package com.elvano.gserver.entity;

import java.util.List;

/**
 * Reply of the role host: {retCode, retMsg, data:[role...]}.
 */
public class GSRespRoleResult {

    private int retCode;

    private String retMsg;

    private List<GSResqRole> data;

    public List<GSResqRole> getData() {
        return data;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }
}
