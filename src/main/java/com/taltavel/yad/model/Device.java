/*
 * Plain holder for device identifiers and hardware, OS and network details that an event record
 * carries. The long constructor copies each argument that is not null into the matching public
 * field, so a null argument leaves that field null. The no-argument constructor gives an empty
 * instance whose public fields can be set one by one. An instance is attached to an event record
 * through EventData.setDevice and serialized with it.
 */
package com.taltavel.yad.model;

/**
 
 设备中取得的一些唯一标识和设备信息


 */
public class Device {
    public String idfa;         //IOS设备ID（需由设备提供）
    public String idfv;         //IOS设备ID（需由设备提供）
    public String imei;         //android信息
    public String oaid;         //android信息
    public String yzid;         //唯一标识id
    public String ua;
    public String android_id;   //android信息
    public String device_name;  //手机设备名称(GoogleGoogle Mi9 Pro 5G)
    public String device_type;  //设备型号(Redmi)
    public String device_factory;  //手机厂商(Google Inc.)
    public String device_model; //手机型号(QAND660)
    public String os_version;   //操作系统版本(Android 9.0)
    public String network;      //网络类型(client_ip)
    public String operator;     //运营商(运营商（1-中国移动，2-中国联通，3-中国电信，4-其他）)
    public String operator_code; //运营商code（若有，相关广告商会统一从通道进行上报，可能会默认作为唯一值之一，其他SDK不用关心，广告上报由服务端处理）
    public String language;     // 系统语言
    public Integer width;       //手机默认分辨率宽
    public Integer height;      //手机默认分辨率高
    public Integer cps_id;
    public String install_at;

    /**
     * All twenty arguments are positional and most are Strings, so two swapped arguments still
     * compile and land in the wrong fields. The last argument, installAt, fills the field
     * install_at.
     */
    public Device(String idfa, String idfv, String imei, String oaid, String yzid, String ua, String android_id,
                  String device_name, String device_type, String device_factory, String device_model,
                  String os_version, String network, String operator, String operator_code, String language,
                  Integer width, Integer height, Integer cps_id, String installAt) {
        // Every field starts as null, so each guard only matters for non-null input: a null
        // argument leaves its field null, and Gson's default settings leave null fields out of the
        // JSON.
        if(idfa != null) {
            this.idfa = idfa;
        }

        if(idfv != null)
        {
            this.idfv = idfv;
        }

        if(imei != null)
        {
            this.imei = imei;
        }

        if(oaid != null)
        {
            this.oaid = oaid;
        }

        if(yzid != null)
        {
            this.yzid = yzid;
        }

        if(ua != null)
        {
            this.ua = ua;
        }

        if(android_id != null)
        {
            this.android_id = android_id;
        }

        if(device_name != null) {
            this.device_name = device_name;
        }

        if(device_type != null) {
            this.device_type = device_type;
        }

        if(device_factory != null) {
            this.device_factory = device_factory;
        }

        if(device_model != null)
        {
            this.device_model = device_model;
        }
        
        if(os_version != null) {
            this.os_version = os_version;
        }

        if(network != null) {
            this.network = network;
        }

        if(operator != null) {
            this.operator = operator;
        }

        if(operator_code != null)
        {
            this.operator_code = operator_code;
        }

        if(language != null) {
            this.language = language;
        }

        // Width, height and cps_id are boxed Integers, so null here means no value and is kept
        // apart from 0.
        if(width != null) {
            this.width = width;
        }

        if(height != null) {
            this.height = height;
        }

        if(cps_id != null) {
            this.cps_id = cps_id;
        }

        // 安装时间
        if(installAt != null) {
            this.install_at = installAt;
        }
    }

    /**
     * Every field stays null until it is assigned directly.
     */
    public Device() {
    }
}
