package com.taltavel.yad.model;

/**
 推广点击信息，即用户在广告/外链/WEB的点击记录。 10002时必填

 */
public class ClickInfo {
    /**
     * Both positions are null until set; only click_event starts non-null, as an empty string.
     */
    public Double click_pos_x;

    public Double click_pos_y;

    //点击事件
    //dlink：深度链接
    //startup：正常启动(正常点击安装是这个字段）
    //-ad：点击广告
    //-external：点击外链
    //-web 组合
    public String click_event = "";

}
