/*
 * Gathers the string names used by the xsdk module: the module name, keys for parameter maps and
 * JSON fields, and function names. XSDKModule returns MODULE_NAME from getModuleName and passes it
 * to ClassUtils.invoke. It also reads KEY_APP_ID and KEY_APP_KEY from the extr object of the
 * config.
 */
package com.elvano.bcore.module.xsdk;

/**
 * XSDK公用常量类
 * 
 */
public class XSDKConstant {

    /**
     * Changing this value renames the module as callers see it and as it appears in failure
     * reports.
     */
    public static final String MODULE_NAME = "xsdk";

    public static final String KEY_PAGE_NO = "pageNo";
    public static final String KEY_PAGE_SIZE = "pageSize";
    /**
     * KEY_CODE and KEY_MSG equal the code and msg keys that ClassUtils.invoke writes into its
     * failure JSON.
     */
    public static final String KEY_CODE = "code";
    public static final String KEY_MSG = "msg";
    public static final String KEY_DATA = "data";

    /** 游戏ID的key **/
    public static final String KEY_APP_ID = "appid";
    /** 游戏KEY的key **/
    public static final String KEY_APP_KEY = "appkey";
    public static final String KEY_NEW_STYLE = "new_style";

    public static final String KEY_OPID = "opid";
    public static final String KEY_OP_SID = "opSid";
    public static final String KEY_SERVER_INFO = "serverInfo";
    /** 运营商游戏ID **/
    public static final String KEY_OP_GAME_ID = "opgameid";
    public static final String KEY_YZ_GAME_ID = "yz_game_id";

    public static final String KEY_USER_ID = "osdk_user_id";
    public static final String KEY_SERVER_NAME = "server_name";
    public static final String KEY_ROLE_ID = "role_id";
    public static final String KEY_SERVER_ID = "server_id";
    public static final String KEY_ROLE_NAME = "role_name";
    public static final String KEY_LEVEL = "level";
    public static final String KEY_VIP_GRADE = "vip_grade";
    /** 角色创建时间 **/
    public static final String KEY_CREAT_TIME = "roleCreateTime";
    /** 角色登录时间 **/
    public static final String KEY_LOGIN_TIME = "roleLoginTime";
    /** first_opentime的key **/
    public static final String KEY_FIRST_OPEN_TIME = "first_opentime";
    /** backColums的key */
    public static final String KEY_BACK_COLUMS = "backColums";
    public static final String KEY_TYPE = "type";
    /** 扩展字段的Key */
    public static final String KEY_EXTEND = "extend";
    /** 是否缓存的key **/
    public static final String KEY_IS_CACHE = "isCache";

    public static final String KEY_SECONDS = "seconds";

    /**
     * When one of these is used as funcName for XSDKModule.callFunction, it must match a public
     * XSDKHandler method that takes a single Map, because ClassUtils.invoke looks methods up by
     * name with exactly that parameter type. A mismatch yields null.
     */
    public static final String FUNC_INIT = "init";
    public static final String FUNC_QUERY_SERVERS = "queryServers";
    public static final String FUNC_QUERY_ROLES = "queryRoles";
    public static final String FUNC_CREAT_ROLE = "createRole";
    public static final String FUNC_UPDATA_ROLE = "updateRole";
    public static final String FUNC_ENTER_GAME = "enterGame";
    public static final String FUNC_QUERY_RECO_SERVERS = "queryRecoServers";
    public static final String FUNC_QUERY_LAST_ROLES = "queryLastRole";
    public static final String FUNC_SET_INTERVAL = "setUpdateInterval";
    public static final String FUNC_DELETE_ROLD = "deleteRole";
    public static final String FUNC_DELETE_ROLD_NEW ="deleteRoleNew";

}
