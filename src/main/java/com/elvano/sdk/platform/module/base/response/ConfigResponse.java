/*
 * Carries the startup configuration returned by the server as a list of InitConfig entries read
 * from the JSON field data. The class is annotated for storage in a table named config, keyed by
 * id. The string constants are config keys that match InitConfig entries, and several InitConfig
 * predicates test the same literals.
 */
package com.elvano.sdk.platform.module.base.response;

import com.elvano.android.framework.db.annotation.Id;
import com.elvano.android.framework.db.annotation.Table;
import com.elvano.android.framework.json.annotation.JSONField;

import java.util.List;

@Table(name = "config")
public class ConfigResponse extends BaseResponse {

    private static final long serialVersionUID = 2588959691355355419L;

    /**
     * These values must equal the server's key strings exactly. For example, FLOAT_CLOSE is the
     * literal checked by InitConfig.floatClosed, and NOTICE the one checked by isNoticeItem.
     */
    public static final String FLOAT_CLOSE = "floatWindow";
    public static final String LOGIN = "loginStatus";
    public static final String LOGIN_MOB = "isMobLogin";
    public static final String ALLOW_PAY = "limitPurchase";
    public static final String REAL_NAME = "authenticate";// 广告
    public static final String REAL_NAME_FLOAT = "authentication";// 浮标
    public static final String BIND_MOBILE = "registerBindMobile";
    public static final String LOGIN_QQ = "qq";
    public static final String LOGIN_WX = "weixin";
    public static final String REGISTER_TYPE = "perferLoginType";
    public static final String ACCOUNT_PROTECT = "protectStatus";
    public static final String SUPPORT = "supportUrl";
    public static final String NOTICE = "notes";
    public static final String BBS = "forumStatus";
    public static final String OFFICIAL_WEBSITE = "portalWebsite";
    public static final String SUPPORT_XY = "support";
    public static final String YZPLAY = "yzplay";
    public static final String CHARGE = "gameChargeUrl";
    public static final String REGISTER = "contractUrl";
    // app外跳转地址
    public static final String ELVANO_WAP = "elvanoWap";

    public static final String ABNORMAL = "abnormal";

    // 客服电话
    public static final String KFTEL = "kf_tel";
    public static final String YMHY = "ymblUrl";
    // 快登
    public static final String FAST_LOGIN = "fastlogin";
    /**
     * Marked as the stored table's primary key.
     */
    @Id
    private int id;

    @JSONField(name = "data")
    private List<InitConfig> config;

    public List<InitConfig> getConfig() {
        return config;
    }

    public int getId() {
        return id;
    }

    public void setConfig(List<InitConfig> config) {
        this.config = config;
    }

    public void setId(int id) {
        this.id = id;
    }


}
