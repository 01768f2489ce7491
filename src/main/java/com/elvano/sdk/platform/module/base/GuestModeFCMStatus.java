/*
 * Holds a guest account's status values: the account name plus raw int fields for status, game
 * time, adult, warning and remaining time. Every member is a plain getter or setter. Unlike
 * AccountStatus, none of the flags is turned into a boolean here, so callers decide which values
 * count as set, and the units of the time fields are left to them as well.
 */
package com.elvano.sdk.platform.module.base;

public class GuestModeFCMStatus {

    private String account;
    private int fcm_status;
    private int game_time;
    private int is_adult;
    private int is_fcm;
    private int is_warning;
    private int remaining_time;

    public String getAccount() {
        return account;
    }

    public int getFcm_status() {
        return fcm_status;
    }

    public int getGame_time() {
        return game_time;
    }

    public int getIs_adult() {
        return is_adult;
    }

    public int getIs_fcm() {
        return is_fcm;
    }

    public int getIs_warning() {
        return is_warning;
    }

    public int getRemaining_time() {
        return remaining_time;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setFcm_status(int fcm_status) {
        this.fcm_status = fcm_status;
    }

    public void setGame_time(int game_time) {
        this.game_time = game_time;
    }

    public void setIs_adult(int is_adult) {
        this.is_adult = is_adult;
    }

    public void setIs_fcm(int is_fcm) {
        this.is_fcm = is_fcm;
    }

    public void setIs_warning(int is_warning) {
        this.is_warning = is_warning;
    }

    public void setRemaining_time(int remaining_time) {
        this.remaining_time = remaining_time;
    }
}
