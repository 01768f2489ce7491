/*
 * Upload envelope that groups one or more event records under a shared header of SDK version,
 * timestamp, game id, business id, platform and version fields. The argument constructor copies
 * each non-null argument and then computes an MD5 sign from ts and gameId. Records are added with
 * addData, which creates the list on first use. The sign is set only by calcSign, so after ts or
 * gameId is changed through the public fields, calcSign must be called again before sending. Gson
 * then serializes the whole object into a request body.
 */
package com.taltavel.yad.model;

import com.taltavel.yad.core.Config;
import com.elvano.android.framework.CryptUtils;

import java.util.ArrayList;
import java.util.List;

/**
广告事件 目前使用到的有安装(20000)，激活(20001)，注册(2)，下单(3)，支付成功(4)，登入成功(7)，用户信息(10001)，渠道信息(10002)。

 */
public class Event {
    //yad-app-sdk版本
    public String source = Config.SDK_VERSION;

    // 时间戳 毫秒
    public Long ts;

    //云27的gameId 运营管理平台的appId
    public Integer gameId;

    // 业务id
    public String bizid;

    //区分ios和android,0:ios;1:android
    public Integer opid;

    //客户端版本
    public String game_version;

    public String key;

    //区分是否为发行，ios特供，0:越狱包；1:发行包
    public Integer apptype;

    //ios特供，应用程序的唯一标识
    public String bundle_id;

    //云27标准临时用法id
    public  Integer platformId;

    //默认值(为0之后做对不同debug包测试,1是用于测试,1以上可作为版本其它标记) 是否为调试模式需要
    public String debug;

    //这里名字固定为data, 多事件数组放到里面去
    private List<EventData> data ;

    //签名
    public String sign;

    /**
     * calcSign is not run here, so sign stays null until ts and gameId are set and calcSign is
     * called.
     */
    public Event() {

    }

    /**
     *
     * @param ts 时间戳
     * @param gameId 云27的gameId 运营管理平台的appId
     * @param bizId 业务id
     * @param opid 区分ios和android,0:ios;1:android
     * @param game_version 客户端版本
     * @param key key
     * @param apptype 区分是否为发行，ios特供，0:越狱包；1:发行包
     * @param bundle_id ios特供，应用程序的唯一标识
     * @param platformId 云27标准临时用法id
     * @param debug 是否为调试模式需要
     */
    public Event(Long ts, Integer gameId, String bizId, Integer opid, String game_version, String key, Integer apptype, String bundle_id,
                 Integer platformId, String debug) {
        if(ts != null) {
            this.ts = ts;
        }

        if(gameId != null) {
            this.gameId = gameId;
        }

        if(bizId != null) {
            this.bizid = bizId;
        }

        if(opid != null) {
            this.opid = opid;
        }

        if(game_version != null) {
            this.game_version = game_version;
        }

        if(key != null)
        {
            this.key = key;
        }

        if(apptype != null) {
            this.apptype = apptype;
        }

        if(bundle_id != null)
        {
            this.bundle_id = bundle_id;
        }

        if(platformId != null) {
            this.platformId = platformId;
        }

        if(debug != null)
        {
            this.debug = debug;
        }

        // The sign depends only on ts and gameId, so it is computed last, after both have been
        // assigned.
        calcSign();
    }

    /**
     * 添加事件
     * @param eventData
     */
    public void addData(EventData eventData)
    {
        // The list is created lazily; while no record has been added it stays null and Gson leaves
        // the data key out.
        if(data == null)
        {
            data = new ArrayList<>();
        }
        data.add(eventData);
    }

    /**
     * 添加事件
     * @param eventdatas
     */
    public void addData(List<EventData> eventdatas)
    {
        // A null or empty list returns at once and leaves data as it was, null included.
        if(eventdatas == null || eventdatas.size() == 0)
            return;

        if(data == null)
        {
            data = new ArrayList<>();
        }
        // The list keeps the caller's EventData objects themselves, so later changes to them still
        // show up in this event.
        data.addAll(eventdatas);
    }

    /**
     * 计算签名
     */
    public void calcSign() {

        // With either value missing, sign keeps its previous value, which is null for a new event.
        if(ts != null && gameId != null) {
            // The leading empty string makes + join as text: ts 1000 and gameId 27 give "100027"
            // followed by the fixed suffix, where Long plus Integer alone would add to 1027.
            String source = "" + ts + gameId + "YOUR_SIGN_SALT";
            sign = CryptUtils.getMD5(source);
        }
    }

}
