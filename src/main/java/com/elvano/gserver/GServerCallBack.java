/*
 * Receives a server query's result: a count and list, or a failure code.
 */
package com.elvano.gserver;

import java.util.List;

/**
 * 区服查询回调：list 中每一项是一个区服的 JSON 文本
 */
public interface GServerCallBack {

  void onSuccess(int totalCount, List<String> list);

  void onFailure(int code, String msg);
}
