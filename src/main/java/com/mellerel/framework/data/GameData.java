package com.mellerel.framework.data;

/**
 * The player's ids that plug-ins send with their requests.
 */
public interface GameData {

    String getServerId();

    String getRoleId();

    String getAccountId();
}
