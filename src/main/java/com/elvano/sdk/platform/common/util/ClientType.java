package com.elvano.sdk.platform.common.util;

/**
 * Who asked for an account upgrade: the game (SdkManager.bind) or the server's menu.
 */
public enum ClientType {
    GAME, SERVER_AC, SERVER_DEFAULT
}
