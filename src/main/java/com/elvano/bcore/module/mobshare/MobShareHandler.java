/*
 * Runs a share through the OnekeyShare UI and reports the outcome as a JSON string, with code 1
 * for success, 2 for cancel or 3 for error, to the share module's listener under the name
 * mobShare. mobShare stores the arguments and then checks storage permission. On API 23 and above
 * without it, PermissionActivity is started and dealShare waits for onActivityResult; otherwise
 * dealShare runs at once. dealShare maps a numeric platform code to a platform name and shows the
 * share. For the Wechat and QQ family, setCallBack reports early; other platforms report through
 * callback. As one shared instance, its fields describe only the latest share.
 */
package com.elvano.bcore.module.mobshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MobShareHandler {
    /**
     * Arguments of the latest share, replaced on each mobShare call and read by dealShare,
     * possibly after the permission round trip.
     */
    private Map<String, Object> map;// map

    /**
     * Set only for platform codes 2 to 6 and never cleared, so it keeps the last such name.
     */
    private String platformName;
    OnModuleListener listener;
    /**
     * Result for the current share, recreated by each mobShare call and filled in by the callback
     * methods or by the error path in dealShare.
     */
    JSONObject callBackResult;
    // set while the storage permission asked for a share is open; the H5 page asks with 5917 too
    private boolean waitingPermission;

    // 微信和QQ系列平台的结果已在 setCallBack 中回调，这里不再回调
    PlatformActionListener callback = new PlatformActionListener() {
        // Wechat and QQ family platforms return before the listener call. Other platforms get code
        // 3 with the throwable's text.
        public void onError(Platform platform, int action, Throwable t) {
            try {

                BCoreLog.d("platform====" + platform.getName() + "=====" + t.toString());
                if ("Wechat".equals(platform.getName()) || "WechatMoments".equals(platform.getName()) || "WechatFavorite"
                        .equals(platform.getName()) || "QQ".equals(platform.getName()) || "QZone".equals(platform.getName())) {
                    return;
                } else {
                    BCoreLog.d("分享错误，msg=" + t.toString());
                    callBackResult.put("code", 3);
                    callBackResult.put("msg", t.toString());
                }
            } catch (JSONException e) {
                BCoreLog.d("platform====" + platform.getName() + "=====" + t.toString());
                BCoreLog.d(e.toString());
            }
            // Also reached after a JSONException, so the listener then receives whatever
            // callBackResult holds.
            listener.onModule(MobShareModule.getInstance().getModuleName(), "mobShare", callBackResult
                    .toString());
        }

        // Code 1 is sent only for platforms outside the Wechat and QQ family.
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            try {

                BCoreLog.d("platform====" + platform.getName());
                if ("Wechat".equals(platform.getName()) || "WechatMoments".equals(platform.getName()) || "WechatFavorite"
                        .equals(platform.getName()) || "QQ".equals(platform.getName()) || "QZone".equals(platform.getName())) {
                    return;
                } else {
                    BCoreLog.d("分享成功");
                    callBackResult.put("code", 1);
                    callBackResult.put("msg", "分享成功");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            listener.onModule(MobShareModule.getInstance().getModuleName(), "mobShare", callBackResult
                    .toString());
        }

        // Code 2 is sent for a cancelled share on platforms outside the Wechat and QQ family.
        public void onCancel(Platform platform, int action) {
            try {

                BCoreLog.d("platform====" + platform.getName());
                if ("Wechat".equals(platform.getName()) || "WechatMoments".equals(platform.getName()) || "WechatFavorite"
                        .equals(platform.getName()) || "QQ".equals(platform.getName()) || "QZone".equals(platform.getName())) {
                    return;
                } else {
                    BCoreLog.d("分享取消");
                    callBackResult.put("code", 2);
                    callBackResult.put("msg", "分享取消");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            listener.onModule(MobShareModule.getInstance().getModuleName(), "mobShare", callBackResult
                    .toString());
        }
    };

    private static class InstanceImpl {
        static final MobShareHandler mInstance = new MobShareHandler();

        private InstanceImpl() {
        }
    }

    public static final MobShareHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    public void mobShare(Map<String, Object> map) {
//  参数
//  platform:分享平台编号
//  title:分享的标题
//  titleUrl:标题的链接地址
//  content:分享的内容
//  images:分享的图片：可以是 1.连接   2.图片路径
//  url:分享的超链接

        this.map = map;
        // listener and a fresh callBackResult are set before the permission check, because
        // dealShare may run later from onActivityResult and reads them then.
        listener = MobShareModule.getInstance().getModuleListener();
        callBackResult = new JSONObject();
        isShareNeedRequesetPermission();
    }


    /**
     * Builds and shows the share from the stored map; any exception while doing so is reported to
     * the listener as code 3.
     */
    private void dealShare() {

        BCoreLog.d("enter map:" + this.map);
        try {
            OnekeyShare share = new OnekeyShare();
            // Each value passes through StringUtil.toString, and platform is matched as text; for
            // example, "3" selects WechatMoments.
            String platform = StringUtil.toString(map.get("platform"));
            String title = StringUtil.toString(map.get("title"));
            String titleUrl = StringUtil.toString(map.get("titleUrl"));
            String content = StringUtil.toString(map.get("content"));
            String images = StringUtil.toString(map.get("images"));
            String url = StringUtil.toString(map.get("url"));

            BCoreLog.d("platform=" + platform + ";title=" + title + ";titleUrl=" + titleUrl +
                    ";content=" + content + "--images=" + images + "--url=" + url);
            // An empty title is only logged; the share still goes ahead.
            if (TextUtils.isEmpty(title)) {
                BCoreLog.d("分享标题为空");
            }
            // An empty or unlisted code makes no setPlatform call at all.
            if (!TextUtils.isEmpty(platform)) {
                switch (platform) {
                    /*
                     分享平台	 分享编号
                     SinaWeibo	1
                     Wechat	2
                     WechatMoments	3
                     WechatFavorite	4
                     QQ	5
                     QZone	6
                     Facebook	7
                     Instagram	8
                     KakaoTalk	9
                     KakaoStory	10
                     Line	11
                     Twitter	12
                     VKontakte	13
                     */
                    case "1":
                        share.setPlatform("SinaWeibo");
                        break;
                    case "2":
                        // Codes 2 to 6 also call setCallBack, which notifies the listener at once,
                        // before the share UI is shown.
                        this.platformName = "Wechat";

                        share.setPlatform("Wechat");
                        setCallBack(platformName);

                        break;
                    case "3":
                        this.platformName = "WechatMoments";

                        share.setPlatform("WechatMoments");
                        setCallBack(platformName);

                        break;
                    case "4":
                        this.platformName = "WechatFavorite";

                        share.setPlatform("WechatFavorite");
                        setCallBack(platformName);

                        break;
                    case "5":
                        this.platformName = "QQ";
                        share.setPlatform("QQ");
                        setCallBack(platformName);

                        break;
                    case "6":
                        this.platformName = "QZone";
                        share.setPlatform("QZone");
                        setCallBack(platformName);

                        break;
                    case "7":
                        share.setPlatform("Facebook");
                        break;
                    case "8":
                        share.setPlatform("Instagram");
                        break;
                    case "9":
                        share.setPlatform("KakaoTalk");
                        break;
                    case "10":
                        share.setPlatform("KakaoStory");
                        break;
                    case "11":
                        share.setPlatform("Line");
                        break;
                    case "12":
                        share.setPlatform("Twitter");
                        break;
                    case "13":
                        share.setPlatform("VKontakte");
                        break;
                }
            }
            //关闭sso授权
            share.disableSSOWhenAuthorize();
            // 标题
            share.setTitle(title);
            // 分享文本
            share.setText(content);
            // 标题链接
            if (TextUtils.isEmpty(titleUrl)) {
                BCoreLog.d("titleurl为空");
            } else {
                share.setTitleUrl(titleUrl);
            }
            if (!TextUtils.isEmpty(images)) {
                // A value starting with "http", which covers https too, is sent as an image URL;
                // anything else is treated as a local file path.
                if (images.startsWith("http")) {
                    share.setImageUrl(images);
                } else {
                    share.setImagePath(images);
                }
            } else {
                BCoreLog.d("分享图片地址为空");
            }
            if (!TextUtils.isEmpty(url)) {
                share.setUrl(url);
            } else {
                BCoreLog.d("分享url为空");
            }
            if (TextUtils.isEmpty(content)) {
                BCoreLog.d("分享内容为空");
                // 内容为空时按图片类型分享
                share.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                    @Override
                    public void onShare(Platform platform, Platform.ShareParams
                            paramsToShare) {
                        BCoreLog.d("平台=====" + platform.getName());
                        // Forces the image share type for whichever platform the share goes to.
                        paramsToShare.setShareType(Platform.SHARE_IMAGE);
                    }
                });
            }

            // 启动分享GUI
            share.setCallback(callback);

            // After this the outcome arrives through callback, except for the Wechat and QQ
            // family, whose result setCallBack has already sent.
            share.show(MobShareModule.getInstance().getActivity());
        } catch (Exception e) {
            // Failures while reading arguments or building the share end here and are reported as
            // code 3 with the exception text.
            BCoreLog.d("参数错误:" + e.getStackTrace());
            BCoreLog.d("参数异常:" + e.toString());
            try {
                callBackResult.put("code", 3);
                callBackResult.put("msg", "参数错误:" + e.toString());
                listener.onModule(MobShareModule.getInstance().getModuleName(), "mobShare", callBackResult
                        .toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }
    }

    /**
     * 检查存储权限，未授予时先申请，否则直接分享
     */
    public void isShareNeedRequesetPermission() {
        //判断6.0+
        if (Build.VERSION.SDK_INT >= 23) {
            // checkSelfPermission exists on Activity only from API 23, which is why it is guarded.
            // A result of 0 is PackageManager.PERMISSION_GRANTED.
            int hasWriteContactsPermission = MobShareModule.getInstance().getActivity()
                    .checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
            boolean writePermission;
            if (hasWriteContactsPermission == 0) {
                writePermission = true;
            } else {
                writePermission = false;
            }
            if (!writePermission) {
                Intent intent = new Intent();
                intent.setClass(MobShareModule.getInstance().getActivity(), PermissionActivity.class);
                // 5917 is both the extra and the request code; onActivityResult acts on it only
                // while waitingPermission is set.
                intent.putExtra("REQUEST", 5917);
                waitingPermission = true;
                MobShareModule.getInstance().getActivity().startActivityForResult(intent, 5917);
            } else {
                dealShare();
            }
        } else {
            dealShare();
        }
    }

    /**
     * 检查本地是否集成了支持库中 ActivityCompat.requestPermissions
     *
     * @return true为集成，false为未集成
     */
    private boolean hasRequestMethod() {
        // Returns true only when both the class and its three-argument requestPermissions method
        // resolve; either lookup failing is logged and gives false.
        boolean hasMethod = false;
        try {
            Class<?> compatClass = Class.forName("android.support.v4.app.ActivityCompat");
            if (compatClass != null
                    && compatClass.getMethod("requestPermissions", Activity.class, String[].class, int.class) != null) {
                hasMethod = true;
            }
        } catch (ClassNotFoundException e) {
            BCoreLog.d("|hasRequestMethod,没找到这个类");
        } catch (NoSuchMethodException e) {
            BCoreLog.d("|hasRequestMethod,没找到这个方法");
        }
        return hasMethod;
    }

    /**
     * 申请权限完毕回调
     *
     * @param requestCode  请求码
     * @param resultCode   结果码
     * @param data intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 5917 is handled, and only once per request, because waitingPermission is
        // cleared before anything else.
        switch (requestCode) {
            case 5917:
                if (!waitingPermission) {
                    break;
                }
                waitingPermission = false;
                // The share proceeds only when resultCode equals 5917 and data is present, even if
                // RESULT is not 11; RESULT defaults to 10 when absent. Any other result, such as
                // 0, ends with a log, and the listener is never called.
                if ((resultCode == requestCode && data != null)) {
                    int code = data.getIntExtra("RESULT", 10);
                    if (code != 11) {
                        BCoreLog.d("用户拒绝存储权限授权，仍可以分享，可能会导致图片分享不出去");
                    }
                    dealShare();
                } else {
                    BCoreLog.d("权限申请异常，缺少sd卡权限");
                }
                break;
        }

    }

    /**
     * Reports before the share happens: code 1 if the platform's client app is valid, otherwise
     * code 3. For example, QQ not installed sends code 3 with the install message. It uses a local
     * JSONObject, so the callBackResult field is left untouched.
     */
    public void setCallBack(String platformName) {
        Platform platFormTempQQ = ShareSDK.getPlatform(platformName);

        boolean isClientValid = platFormTempQQ.isClientValid();
        BCoreLog.d("isClientValid====" + isClientValid);
        JSONObject callBackResult = new JSONObject();
        try {
            if (isClientValid) {
                callBackResult.put("code", 1);
                callBackResult.put("msg", "分享成功");
                listener.onModule(MobShareModule.getInstance().getModuleName(), "mobShare", callBackResult
                        .toString());
            } else {
                callBackResult.put("code", 3);
                callBackResult.put("msg", "目前您的客户端版本过低或未安装，需要升级或安装才能使用");
                listener.onModule(MobShareModule.getInstance().getModuleName(), "mobShare", callBackResult
                        .toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCoreLog.d("JSONException====" + e.toString());
        }
    }

}
