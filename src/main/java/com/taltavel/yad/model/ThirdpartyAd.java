package com.taltavel.yad.model;

/**
视频广告记录信息(10002专用)
ad id 头条穿山甲激励广告
ad广告展示次数
播放结束（0未播放结束、1播放结束）
观看广告时间

 */
public class ThirdpartyAd {
    //第三方广告id(10002专用，不一定全部都有，若有会上报给对应的广告商作为归因（unique));
    //头条穿山甲激励广告id(服务器不解析,作为参数下发)
    public String thirdparty_ad_id = "";

    //广告展示次数（10002专用，S2S事件，不一定全部都有，若有会上报给对应的广告商作为归因（unique));
    public Integer ad_show_time;

    //播放结束（0未播放结束、1播放结束）(10002专用)
    public Integer is_finished;

    //观看广告时间（10002专用，S2S事件，不一定全部都有，若有会上报给对应的广告商作为归因（unique));
    public Integer ad_view_time;
}
