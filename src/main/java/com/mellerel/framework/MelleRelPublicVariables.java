package com.mellerel.framework;

import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.config.ConfigHandler;

/**
 * Names and settings plug-ins share with the platform module.
 */
public class MelleRelPublicVariables {

    public static final int SP_URL_TYPE_TEST = 0;
    public static final int SP_URL_TYPE_CHINA = 1;
    /**
     * The host table of the config's sp_url_type, as BCoreUrls picks it: "0" QA, foreign builds
     * (2) neither, anything else China.
     */
    public static final int SP_URL_TYPE = BCoreUrls.getInstance().isForeign() ? 2
            : "0".equals(ConfigHandler.getInstance().getConfigInfo("sp_url_type", "")) ? SP_URL_TYPE_TEST : SP_URL_TYPE_CHINA;

    /** the stats event of a login verify */
    public static final String STAT_EVENT_LOGIN_VERIFY_BEGIN = "LoginVerify";
    public static final String OSDK_CONFIG_ID = "osdk_conf_id";
    public static final String SCHEME_ID = "scheme_id";
}
