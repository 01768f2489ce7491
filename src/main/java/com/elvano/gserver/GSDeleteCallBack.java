package com.elvano.gserver;

/**
 * 角色删除回调：success 为 true 时 code 为 1
 */
public interface GSDeleteCallBack {

  void onComplete(boolean success, int code, String msg);
}
