/*
 * Receives a role query's result: a list of roles, or a code and message.
 */
package com.elvano.gserver;

import com.elvano.gserver.entity.GSGameRole;

import java.util.List;

/**
 * 角色查询回调
 */
public interface GSRolesCallBack {

  void onSuccess(List<GSGameRole> list);

  void onFailure(int code, String msg);
}
