/*
 * Lets the host stop and later restore game sound through two callbacks.
 */
package com.elvano.sdk.platform.callback;

/**
 * 游戏声音接口，停止与恢复游戏声音
 */

public interface GameSoundListener {

    public void onStop();

    public void onRecover();

}
