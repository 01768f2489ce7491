package com.taltavel.yad.model;

/**
退出游戏id

 */
public class ExitCustom {
    //退出游戏id，12000专用，用于关联当次登入id。近期登入时间戳
    public Long last_login;
}
