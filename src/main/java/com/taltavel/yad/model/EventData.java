/*
 * One event record inside an Event's data list: event group et, event id eid, ts, ip, and optional
 * payload objects attached with the setters. The payload fields are private and have no getters,
 * so they reach the output only through Gson, which reads fields by reflection and uses the field
 * names as JSON keys. The constructor requires a timestamp.
 */
package com.taltavel.yad.model;

/**
事件信息，对应事件的详细定义、事件时间、IP等
各 event 专属的数据对象。不同类型数据的参数为 data 内的主要参数，具体定义详见各事件的具体定义
 */
public class EventData {
    // 时间戳 毫秒
    public Long ts;

    //事件组字段： 0-基础事件、1-登录事件、2-注册角色创建、3-主流事件、7-增值付费、8-页面事件、13-界面操作、9-关卡任务、10-头袋、12-聊天组队好友。
//    具体看定义，目前10000之前事件先保留
    public String et;

    //事件id: 1-20000 详细事件定义看事件定义
    public String eid;

    private Device device;

    // event 专属的数据对象数据的参数为 data 内的主要参数
    private Identity identity;    //10001

    private Operate operate;      //13000
    private Pay pay;              //14000
    private ThirdpartyAd thirdparty_ad; //10002

    /**
     * Typed as Object, so Gson serializes it by its runtime class.
     */
    private Object pr;             		//10002

    private Object ulink_info;         //10002

    private ClickInfo click_info;     //10002

    //ip
    public String ip;

    /**
     * A null ts throws IllegalArgumentException with the message "ts: null"; a null et, eid or ip
     * leaves that field null.
     */
    public EventData(String et, String eid, Long ts, String ip) {
        if(ts == null)
            throw new IllegalArgumentException("ts: " + ts);

        if(et != null) {
            this.et = et;
        }

        if(eid != null) {
            this.eid = eid;
        }

        this.ts = ts;

        if(ip != null) {
            this.ip = ip;
        }
    }

    /**
     * This path skips the ts check, so a record built this way has a null ts until it is set.
     */
    public EventData() {

    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public void setPay(Pay pay) {
        this.pay = pay;
    }

    public void setThirdpartyAd(ThirdpartyAd info){
        this.thirdparty_ad = info;
    }

    public void setClickInfo(ClickInfo info) {
        this.click_info = info;
    }

    /**
     * Despite the method name, the value goes into the ulink_info field, which is also its JSON
     * key.
     */
    public void setUnlinkInfo(Object info) {
        this.ulink_info = info;
    }

    public void setPr(Object pr) {
        this.pr = pr;
    }

    public void setOperate(Operate operate){this.operate = operate;}
}
