package com.elvano.bcore.module.mobpush;

/**
 * The push module's name and version, and the actions MobPushModule dispatches to its
 * implementation: each action is the MobPushBase method it runs, the DELETE* names being aliases.
 */
public class BcorePushConst {
    public static final String MODULE_NAME = "mobpushsdk";
    public static final String pushModelName = MODULE_NAME;
    public static final String pushModelVersion = "1.0.0";

    public static final String REGISTERPUSH = "registerPush";
    public static final String BINDUSER = "bindUser";
    public static final String UNBINDUSER = "unBindUser";
    public static final String DELETEUSER = "deleteUser";
    public static final String GETBINDUSER = "getBindUserId";
    public static final String GETREGISTRATIONID = "getRegistrationId";
    public static final String ADDLOCALNOTIFICATION = "addLocalNotification";
    public static final String REMOVELOCALNOTIFICATION = "removeLocalNotification";
    public static final String DELETELOCALNOTIFICATION = "deleteLocalNotification";
    public static final String CLEARLOCALNOTIFICATIONS = "clearLocalNotifications";
    public static final String DELETEALLLOCALNOTIFICATIONS = "deleteAllLocalNotifications";
}
