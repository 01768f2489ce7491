package com.elvano.adsdk;

/**
 * State of the READ_PHONE_STATE request that PluginImplAds reads in onActivityResult.
 */
public class PermissionConstant {
    //是否强制申请 READ_PHONE_STATE 权限: 每次 ad_open 都申请, 权限页未正常关闭时再次申请
    public static boolean isForce = false;
    //PermissionActivity 是否正常关闭 (得到授权或用户选择离开)
    public static boolean isFinish = false;
}
