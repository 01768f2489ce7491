/*
 * Process-wide facade that a host app uses to open an H5 page in a DialogView and then forward
 * events to it. open checks its inputs, counts calls, and on the first accepted call initializes a
 * share SDK by reflection and shows the view. The three register methods store a host callback and
 * set a matching Config flag. The forwarding methods, for lifecycle, activity results and page
 * responses, reach the view only while Config.isMainViewShowing is true. Permission results arrive
 * from PermissionActivity, which returns the request code as the result code and puts 11 or 10 in
 * "RESULT".
 */
package com.elvano.h5sdklib.WebActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.elvano.h5sdklib.utils.Config;
import com.elvano.h5sdklib.utils.H5SDKLog;
import com.elvano.h5sdklib.view.CloseListener;
import com.elvano.h5sdklib.view.H5SDKPayCallBack;
import com.elvano.h5sdklib.view.H5SDKProtocolCallBack;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class H5SDK {

    /**
     * 打开次数，防止重复打开
     */
    public int clickTime = 0;
    private String tag = "H5SDK";
    /**
     * Null until the first accepted open; every forwarding method below dereferences it.
     */
    protected DialogView view;
    protected CloseListener closeListener;
    protected H5SDKPayCallBack h5SDKPayCallBack;
    protected H5SDKProtocolCallBack h5SDKProtocolCallBack;


    /**
     * The instance lives in H5SDKHolder and is created when that class is first initialized, so
     * every caller shares the same fields and clickTime.
     */
    public static H5SDK getInstance() {
        return H5SDKHolder.instance;
    }

    /**
     * 日志中隐藏敏感值
     */
    private static String maskSecret(String value) {
        // Any non-null value becomes "***", so the ticket and mobAppSecret never reach the log,
        // while a missing value still logs as null.
        return value == null ? null : "***";
    }

    public void open(Map<String, String> userInfo, final String url, Activity activity) {

        // This failure is only logged and shows no toast, because a toast would need the activity.
        if (activity == null || userInfo == null) {
            H5SDKLog.d(tag + "：open|activity,userInfo其中有一个为空");
            return;
        } else {
            //url为空，报错提醒
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(activity, "链接不能为空", Toast.LENGTH_SHORT).show();
                return;
            }

            //url不以http开头，报错提醒
            if (!url.startsWith("http")) {
                Toast.makeText(activity, "链接没有以http开头", Toast.LENGTH_SHORT).show();
                return;
            }

            // The counter rises only after validation, so a rejected call does not use up the
            // single open. A second accepted call makes clickTime 2 and does nothing, and no code
            // in this class lowers it.
            clickTime++;
            if (clickTime <= 1) {
                H5SDKLog.d(tag + "：open|打开链接传递的参数为," + "ticket:" + maskSecret(userInfo.get("ticket")) + ",gameId:"
                        + userInfo.get("gameId") + ",opId:" + userInfo.get("opId") + ",vipGrade:" + userInfo.get("vipGrade")
                        + ",serverId:" + userInfo.get("serverId") + ",serverName:" + userInfo.get("serverName") + ",roleId:"
                        + userInfo.get("roleId") + ",roleName:" + userInfo.get("roleName") + ",level:" + userInfo.get("level")
                        + ",extend:" + userInfo.get("extend") + ",closeNotch:" + userInfo.get("closeNotch") + ",mobAppKey:" + userInfo.get("mobAppKey")
                        + ",mobAppSecret:" + maskSecret(userInfo.get("mobAppSecret")) + ",url:" + url);

                // The share SDK is set up before the DialogView exists. Absent keys are allowed
                // and select the older init path.
                initShareSDK(activity, userInfo.get("mobAppKey"), userInfo.get("mobAppSecret"));
                view = new DialogView(userInfo, url, activity);
                view.show();
            }
        }
    }

    /**
     * Passing null clears the flag but leaves any earlier listener in the field.
     */
    public void viewCloseListener(CloseListener closeListener) {
        if(null != closeListener) {
            this.closeListener = closeListener;
            Config.isCloseListenerAvail = true;
            return;
        }
        Config.isCloseListenerAvail = false;
    }

    /**
     * Same pattern as viewCloseListener: a non-null callback is kept and flagged available, and
     * null only clears the flag.
     */
    public void payProtocol(H5SDKPayCallBack h5SDKPayCallBack) {
        if(null != h5SDKPayCallBack) {
            this.h5SDKPayCallBack = h5SDKPayCallBack;
            Config.isPayCallBackAvail = true;
            return;
        }
        Config.isPayCallBackAvail = false;
    }

    /**
     * Same pattern again, for the general protocol callback.
     */
    public void commonProtocol(H5SDKProtocolCallBack h5SDKProtocolCallBack) {
        if(null != h5SDKProtocolCallBack) {
            this.h5SDKProtocolCallBack = h5SDKProtocolCallBack;
            Config.isProtocolCallBackAvail = true;
            return;
        }
        Config.isProtocolCallBackAvail = false;
    }

    /**
     * value 页面处理的响应值
     *
     */
    public void commonProtocolCallback(String value) {

        // When the view is not showing, the response is dropped silently.
        if(Config.isMainViewShowing) {
            view.commonProtocolCallback(value);
            return;
        }
    }

    /**
     * 获取到订单号
     * orderId 订单号
     */
    public void getOrderIdSuccess(String orderId) {

        // The order id reaches the page only while the view is showing, and is otherwise
        // discarded.
        if(Config.isMainViewShowing) {
            view.getOrderIdSuccess(orderId);
            return;
        }
    }

    /**
     * 关闭页面
     */
    public void closeView() {
        // Removes the view only if it is showing, so a repeated call does nothing.
        if(Config.isMainViewShowing) {
            view.remove();
            return;
        }
    }

    /**
     * onResume
     */
    public void onResume() {
        // The host activity must call this and onPause from its own lifecycle, because the dialog
        // does not receive them itself.
        if(Config.isMainViewShowing) {
            H5SDKLog.d(tag + "|onResume");
            view.onResume();
            return;
        }
    }

    /**
     * onPause
     */
    public void onPause() {
        if(Config.isMainViewShowing) {
            H5SDKLog.d(tag + "|onPause");
            view.onPause();
            return;
        }
    }

    /**
     * 分享，拍照返回
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All results are ignored unless the view is showing.
        if(Config.isMainViewShowing) {

            H5SDKLog.d(tag + ":onActivityResult|requestCode:" + requestCode + ",resultCode:" + resultCode);
            // These request codes are the ones PermissionActivity handles. It finishes with
            // resultCode equal to the request code, so any other resultCode, such as a cancel,
            // counts as a denial.
            switch (requestCode) {
                case 5918://拍照

                    if(resultCode != requestCode || data == null) {
                        H5SDKLog.d(tag + ":onActivityResult|请求权限返回的值不对或者data为null，当做没有SD卡权限");
                        Toast.makeText(view.getContext(), "缺少SD卡或者相机权限", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    // A missing "RESULT" defaults to 10, which is treated as denied; only 11 means
                    // every requested permission was granted.
                    int resultCameraCode = data.getIntExtra("RESULT", 10);
                    if(resultCameraCode == 11) {
                        view.dealCamera();
                    } else {
                        Toast.makeText(view.getContext(), "缺少SD卡或者相机权限", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case 5917://分享

                    // Sharing goes ahead even without the storage permission: dealShare runs on
                    // both the failure and success paths, and only a warning toast is added.
                    if(resultCode != requestCode || data == null) {
                        H5SDKLog.d(tag + ":onActivityResult|请求权限返回的值不对或者data为null，当做没有分享权限");
                        Toast.makeText(view.getContext(), "缺少SD卡权限，微信分享会失败", Toast.LENGTH_SHORT).show();
                        view.dealShare();
                        break;
                    }

                    int resultShareCode = data.getIntExtra("RESULT", 10);
                    if(resultShareCode != 11) {
                        Toast.makeText(view.getContext(), "缺少SD卡权限，微信分享会失败", Toast.LENGTH_SHORT).show();
                    }
                    view.dealShare();
                    break;
                case 5198://录音

                    if(resultCode != requestCode|| data == null) {
                        H5SDKLog.d(tag + ":onActivityResult|请求权限返回的值不对或者data为null，当做没有录音权限");
                        Toast.makeText(view.getContext(), "缺少录音权限", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    int resultRecordCode = data.getIntExtra("RESULT", 10);
                    if(resultRecordCode == 11) {
                        // A grant does not start recording; the user has to tap again.
                        Toast.makeText(view.getContext(), "再次点击开始录音", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(view.getContext(), "缺少录音权限", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 5916://选择图片

                    if(resultCode != requestCode || data == null) {
                        H5SDKLog.d(tag + ":onActivityResult|请求权限返回的值不对或者data为null，当做没有SD卡权限");
                        Toast.makeText(view.getContext(), "缺少SD卡权限", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    int resultPickCode = data.getIntExtra("RESULT", 10);
                    if(resultPickCode == 11) {
                        view.dealPickImage();
                    } else {
                        Toast.makeText(view.getContext(), "缺少SD卡权限", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 5196://裁剪

                    if(resultCode != requestCode || data == null) {
                        H5SDKLog.d(tag + ":onActivityResult|请求权限返回的值不对或者data为null，当做没有SD卡权限");
                        Toast.makeText(view.getContext(), "缺少SD卡或者相机权限", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    int resultCropCode = data.getIntExtra("RESULT", 10);
                    if(resultCropCode == 11) {
                        view.dealCropImage();
                    } else {
                        Toast.makeText(view.getContext(), "缺少SD卡或者相机权限", Toast.LENGTH_SHORT).show();
                    }
                    break;

                // The file chooser result skips the permission check and goes to the view with its
                // raw codes.
                case 1431://文件选择
                    view.onActivityResult(requestCode, resultCode, data);
                    break;
                default:
                    break;
            }
            return;
        }
    }

    private void initShareSDK(Activity activity, String mobAppKey, String mobAppSecret) {
        // The flag becomes true only after a successful invoke, and every caught failure leaves it
        // false.
        if (!Config.isShareSDKInit) {
            // With both keys present, MobSDK.init(Context, String, String) is used as the 3.x
            // entry point; otherwise ShareSDK.initSDK(Context) is used as the 2.x one.
            if (!TextUtils.isEmpty(mobAppKey) && !TextUtils.isEmpty(mobAppSecret)) {//传入的值都不为空，视为3.x的方法
                if (!TextUtils.isEmpty(mobAppKey) && !TextUtils.isEmpty(mobAppSecret)) {
                    H5SDKLog.d("传递的参数不为空,认为是3.x版本的sharesdk");
                    try {
                        // Reflection lets this run without the share library on the classpath; a
                        // missing class ends in ClassNotFoundException and is only logged.
                        Class shareSDKClass = Class.forName("com.mob.MobSDK");
                        if (shareSDKClass != null) {
                            // init is called as a static method, so the receiver passed to invoke
                            // is null.
                            shareSDKClass.getMethod("init", Context.class, String.class, String.class).invoke(null, activity, mobAppKey, mobAppSecret);
                            Config.isShareSDKInit = true;
                            H5SDKLog.d(tag + ":initShareSDK,初始化ShareSdk成功");
                        }
                    } catch (IllegalAccessException e) {
                        Config.isShareSDKInit = false;
                        H5SDKLog.d(tag + ":initShareSDK,初始化ShareSdk失败:IllegalAccessException");
                    } catch (InvocationTargetException e) {
                        Config.isShareSDKInit = false;
                        H5SDKLog.d(tag + ":initShareSDK,初始化ShareSdk失败:InvocationTargetException");
                    } catch (ClassNotFoundException e) {
                        Config.isShareSDKInit = false;
                        H5SDKLog.d(tag + ":initShareSDK,初始化ShareSdk失败:ClassNotFoundException");
                    } catch (NoSuchMethodException e) {
                        Config.isShareSDKInit = false;
                        H5SDKLog.d(tag + ":initShareSDK,初始化ShareSdk失败:NoSuchMethodException");
                    }
                }

            } else {
                H5SDKLog.d("传递的参数为空，默认为2.x版本的sharesdk");
                try {
                    Class shareSDKClass = Class.forName("cn.sharesdk.framework.ShareSDK");
                    if (shareSDKClass != null) {
                        shareSDKClass.getMethod("initSDK", Context.class).invoke(null, activity);
                        Config.isShareSDKInit = true;
                        H5SDKLog.d(tag + ":initShareSDK,初始化ShareSdk成功");
                    }
                } catch (IllegalAccessException e) {
                    Config.isShareSDKInit = false;
                    H5SDKLog.d(tag + ":initShareSDK,初始化ShareSdk失败:IllegalAccessException");
                } catch (InvocationTargetException e) {
                    Config.isShareSDKInit = false;
                    H5SDKLog.d(tag + ":initShareSDK,初始化ShareSdk失败:InvocationTargetException");
                } catch (ClassNotFoundException e) {
                    Config.isShareSDKInit = false;
                    H5SDKLog.d(tag + ":initShareSDK,初始化ShareSdk失败:ClassNotFoundException");
                } catch (NoSuchMethodException e) {
                    Config.isShareSDKInit = false;
                    H5SDKLog.d(tag + ":initShareSDK,初始化ShareSdk失败:NoSuchMethodException");
                }
            }


        }
    }
}
