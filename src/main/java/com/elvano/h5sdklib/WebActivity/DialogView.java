/*
 * Shows a full-screen web overlay above an activity. The view inflates a layout with a WebView, a
 * notch spacer, a progress bar and a back/forward/refresh/close toolbar. show() attaches it
 * straight to the window's decor view and remove() detaches it. Page scripts reach native code
 * through a JSWebObject registered as "H5SDK", which is handed the Handler; the Handler dispatches
 * on msg.what to play media, pick or crop images, record and play audio, share, upload and relay
 * protocol messages. Results go back to the page as "javascript:" URLs posted as message 0, using
 * JS function names stored in fields by earlier messages.
 */
package com.elvano.h5sdklib.WebActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elvano.android.framework.crypt.Base64;
import com.elvano.h5sdklib.PlayerActivity.MyPlayer;
import com.elvano.h5sdklib.bean.JSWebObject;
import com.elvano.h5sdklib.imagepicker.AndroidImagePicker;
import com.elvano.h5sdklib.imagepicker.bean.ImageItem;
import com.elvano.h5sdklib.share.SharePage;
import com.elvano.h5sdklib.speech.SpeechSdk;
import com.elvano.h5sdklib.speech.callback.SAudioCallBack;
import com.elvano.h5sdklib.speech.callback.SPlayCallBack;
import com.elvano.h5sdklib.utils.BitmapBase64;
import com.elvano.h5sdklib.utils.BitmapUpload;
import com.elvano.h5sdklib.utils.Config;
import com.elvano.h5sdklib.utils.DialogUtil;
import com.elvano.h5sdklib.utils.FringeUtils;
import com.elvano.h5sdklib.utils.H5SDKLog;
import com.elvano.h5sdklib.utils.JSCache;
import com.elvano.h5sdklib.utils.OtherUtils;
import com.elvano.h5sdklib.utils.RecordUpload;
import com.elvano.h5sdklib.utils.ResourceKey;
import com.elvano.h5sdklib.view.H5SDKWebView;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The overlay is itself the root RelativeLayout, and it handles clicks for the four toolbar
 * buttons.
 */
public class DialogView extends RelativeLayout implements View.OnClickListener {

    /**
     * Session values are copied from the params map in the constructor, and a missing key leaves
     * the field null. Handler message 8 sends them back to the page, and JSONObject.put with a
     * null value removes the key, so absent values are simply left out of that JSON.
     */
    String ticket = "";
    String gameId = "";
    String opId = "";
    String vipGrade = "";
    String serverId = "";
    String serverName = "";
    String roleId = "";
    String roleName = "";
    String level = "";
    String extend = "";

    private ImageView backToGame;

    /**
     * This is true only when params holds exactly "true". On a notched screen it sizes the notch
     * spacer to the status bar height.
     */
    private boolean closeNotch;//是否为刘海区域留出占位

    private RelativeLayout mainView;

    /**
     * The window decor view that show() adds this overlay to and remove() takes it from.
     */
    private FrameLayout decorView;
    /**
     * The start page loaded by show(). Its host also decides in openOutside which links stay
     * inside the WebView.
     */
    private String url = "";

    String tag = "DialogView";

    /**
     * All session values are read before init, because the Handler built there reads them later.
     * If the decor view can't be obtained as a FrameLayout, the constructor returns before init,
     * so no views, Handler or WebView are set up.
     */
    public DialogView(Map<String, String> params, String url, Activity activity) {
        super(activity);

        ticket = params.get("ticket");
        gameId = params.get("gameId");
        opId = params.get("opId");
        vipGrade = params.get("vipGrade");
        serverId = params.get("serverId");
        serverName = params.get("serverName");
        roleId = params.get("roleId");
        roleName = params.get("roleName");
        level = params.get("level");
        closeNotch = "true".equals(params.get("closeNotch"));//默认不关闭，使用SDK中的刘海屏幕
        extend = params.get("extend");
        this.url = url;

        this.activity = activity;

        try {
            decorView = (FrameLayout) activity.getWindow().getDecorView();
        } catch (Exception e) {
            H5SDKLog.d(tag+"|获取decorView的时候发生报错");
            return;
        }
        init();


    }

    /**
     * The page's message is forwarded to the host's protocol callback only when Config says one is
     * registered; otherwise it is dropped. A reply can come back through commonProtocolCallback,
     * which uses the function name stored by message 21.
     */
    final void dealCommonProtocol(String msg) {
        if (Config.isProtocolCallBackAvail) {
            H5SDK.getInstance().h5SDKProtocolCallBack.commonProtocol(msg);
        }
    }

    /**
     * This only logs. Message 6 ends here without starting any payment, while payment messages
     * from the page go through message 20 and dealPayProtocol.
     */
    final void dealPay(Map<String, String> payParam) {
        H5SDKLog.d(tag+":dealPay|再1.1版本中，这方法无效");
    }

    /**
     * The page's payment message goes to the host's pay callback when one is registered. An order
     * id comes back through getOrderIdSuccess.
     */
    final void dealPayProtocol(String msg) {
        if (Config.isPayCallBackAvail) {
            H5SDK.getInstance().h5SDKPayCallBack.paymentBlock(msg);
        }
    }


    Activity activity;

    /**
     * 判断用于动态请求权限的方法有没有
     */
    private boolean hasRequestMethod() {
        // Looks up ActivityCompat.requestPermissions in the support library by reflection. Only
        // when both the class and the method exist do the deal methods launch PermissionActivity;
        // otherwise they show a toast and stop.
        boolean hasMethod = false;
        try {
            Class cla = Class.forName("android.support.v4.app.ActivityCompat");
            if (cla != null) {
                java.lang.reflect.Method method = cla.getMethod("requestPermissions", Activity.class, String[].class, int.class);
                if (method != null) {
                    hasMethod = true;
                }
            }
        } catch (ClassNotFoundException e) {
            H5SDKLog.d(tag+"|hasRequestMethod,没找到这个类");
        } catch (NoSuchMethodException e) {
            H5SDKLog.d(tag+"|hasRequestMethod,没找到这个方法");
        }
        return hasMethod;

    }

    /**
     * The toolbar holding the navigation buttons. Scrolling hides and shows it unless isMenuFixed
     * pins it.
     */
    LinearLayout controlMenu;
    ProgressBar progressBar;
    H5SDKWebView webView;

    ImageView backButton;
    ImageView forwardButton;
    private ImageView refreshButton;
    private ImageView closeButton;

    // 用于接收其他线程的消息
    Handler handler;

    /**
     * A spacer at the top of the inflated layout that either reserves room for a screen notch or
     * is hidden.
     */
    private RelativeLayout notchView;

    /**
     * Builds the view tree, then the Handler, then the WebView. initHandler must run before
     * initWebView, because the JSWebObject registered there captures the handler reference, which
     * would otherwise still be null.
     */
    private void init() {
        hasNotchInScreen = FringeUtils.hasNotchInScreen(activity); //刘海屏

        // The overlay fills its parent and is clickable, so touches are consumed here rather than
        // reaching the views underneath.
        RelativeLayout.LayoutParams paramThis = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(paramThis);
        this.setClickable(true);

         mainView = this;
        // Layout and view ids are resolved by name through ResourceKey, so these names must match
        // the resource names in the inflated layout.
        View view = LayoutInflater.from(activity).inflate(ResourceKey.getLayoutIdentifier(activity,"h5sdk_webview_activity"), null);

        int id_notch = ResourceKey.getIdIdentifier(activity,"h5sdk_webAc_Notch");
        int id_webView = ResourceKey.getIdIdentifier(activity,"h5sdk_webAc_wv");
        int id_progressBar = ResourceKey.getIdIdentifier(activity,"webview_progress_bar");

        int id_control_manu = ResourceKey.getIdIdentifier(activity,"h5sdk_webAc_lLay_control");
        int id_back_button = ResourceKey.getIdIdentifier(activity,"h5sdk_webAc_backBt");
        int id_forward_button = ResourceKey.getIdIdentifier(activity,"h5sdk_webAc_forwardBt");
        int id_reload_button = ResourceKey.getIdIdentifier(activity,"h5sdk_webAc_refreshBt");
        int id_close_view01 = ResourceKey.getIdIdentifier(activity,"h5sdk_webAc_closeBt");

        int id_backToGame = ResourceKey.getIdIdentifier(activity,"image_back_to_game");

        notchView = (RelativeLayout) view.findViewById(id_notch);
        webView = (H5SDKWebView) view.findViewById(id_webView);
        progressBar = (ProgressBar) view.findViewById(id_progressBar);

        controlMenu = (LinearLayout) view.findViewById(id_control_manu);
        backButton = (ImageView) view.findViewById(id_back_button);
        forwardButton = (ImageView) view.findViewById(id_forward_button);
        refreshButton = (ImageView) view.findViewById(id_reload_button);
        closeButton = (ImageView) view.findViewById(id_close_view01);
        backToGame = (ImageView) view.findViewById(id_backToGame);


        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // For example, on a notched screen with closeNotch true and an 80 px status bar, the
        // spacer becomes a full-width 80 px strip above the page. In every other case it is gone.
        if (hasNotchInScreen && closeNotch) {//刘海屏且需要关闭刘海区域时，用状态栏高度占位
            int statusBarHeight = FringeUtils.getStatusBarHeight(activity);
            LinearLayout.LayoutParams paramTemp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
            notchView.setLayoutParams(paramTemp);
        } else {
            //否则隐藏刘海占位
            notchView.setVisibility(GONE);
        }

        mainView.addView(view);

        // The speech SDK is a shared singleton. Config.isSpeechInit keeps it initialised once
        // across overlays, and a failed init leaves the flag false so the next overlay tries
        // again.
        speechSdk = SpeechSdk.getInstance();

        if (!Config.isSpeechInit) {
            try {
                speechSdk.init(activity);
                H5SDKLog.d(tag + ":init|语音SDK初始化完成");
                Config.isSpeechInit = true;
            } catch (Exception e) {
                H5SDKLog.d(tag + ":init|语音SDK初始化异常");
            }

        }

        initHandler();

        initWebView();


    }

    Map<String, String> shareParameter;

    SpeechSdk speechSdk;

    /**
     * The Handler binds to the looper of the thread that builds this view. Every loadUrl and UI
     * change below therefore runs there, even when the message was sent from a worker thread or a
     * JS bridge call.
     */
    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // While the overlay isn't showing (before show() finishes or after remove()
                // starts), every message is dropped, so late results never reach a destroyed
                // WebView.
                if (!Config.isMainViewShowing) {
                    return false;
                }
                if (activity == null) {
                    return true;
                }
                String url;
                Intent intent;
                switch (msg.what) {
                    // Message 0 is the shared return path. obj is a complete URL, usually a
                    // "javascript:" callback built elsewhere in this class, and it is loaded into
                    // the page.
                    case 0:
                        url = (String) msg.obj;
                        if (webView == null) {
                            return true;
                        }
                        webView.loadUrl(url);
                        break;
                    // Opens the given media URL in the MyPlayer activity.
                    case 1:
                        url = (String) msg.obj;
                        intent = new Intent(activity, MyPlayer.class);
                        intent.putExtra("URL", url);
                        activity.startActivity(intent);
                        break;
                    // The share parameters are kept in a field so dealShare can still use them
                    // after a storage permission request.
                    case 2: {
                        if (!Config.isShareSDKInit) {
                            H5SDKLog.d(tag + ":initHandler|ShareSdk初始化失败,不调用");
                            return false;
                        }
                        shareParameter = (Map<String, String>) msg.obj;
                        isShareNeedRequesetPermission();
                    }
                    break;
                    // Shows a native dialog and passes the tapped button's label to the named JS
                    // function as a quoted string. For example, a function onOk and a button OK
                    // produce javascript:onOk('OK').
                    case 3: {
                        Map<String, String> tipsParameter = (Map<String, String>) msg.obj;
                        final String tipMessage = tipsParameter.get("msg");
                        final String fuc = tipsParameter.get("jsFuc");
                        final DialogUtil dialogUtil = new DialogUtil(activity);
                        dialogUtil.show(activity, tipMessage, new OtherUtils.onButtonClickListener() {
                            @Override
                            public void onClick(String btnMsg) {
                                dialogUtil.remove();
                                String params = "javascript:" + fuc + "('" + btnMsg + "')";
                                if (webView != null) {
                                    webView.loadUrl(params);
                                }
                            }
                        });
                    }
                    break;
                    // arg1 becomes the picker's selection limit, and obj names the JS function
                    // that receives the images.
                    case 4: {
                        pickImageJSFunc = (String) msg.obj;
                        imageCount = msg.arg1;
                        dealPickImage();
                    }
                    break;
                    case 5: {
                        cameraJsFunc = (String) msg.obj;
                        dealCamera();
                    }
                    break;
                    // This reaches dealPay, which only logs.
                    case 6: {
                        Map<String, String> orderParam = (Map<String, String>) msg.obj;
                        dealPay(orderParam);
                    }
                    break;
                    // Closes the overlay, the same way the back key or the close button does.
                    case 7:
                        remove();
                        break;
                    // Returns the session values to the page. The JSON is Base64 encoded and
                    // stripped of whitespace and line breaks so it fits in one URL, then wrapped
                    // by JSCache.getCallBackUrl. serverId and serverName are sent under both
                    // lower-case and upper-case first-letter keys.
                    case 8: {
                        String fuc = (String) msg.obj;
                        JSONObject object = new JSONObject();
                        try {
                            object.put("ticket", ticket);
                            object.put("gameId", gameId);
                            object.put("serverId", serverId);
                            object.put("ServerId", serverId);
                            object.put("serverName", serverName);
                            object.put("ServerName", serverName);
                            object.put("roleId", roleId);
                            object.put("roleName", roleName);
                            object.put("level", level);
                            object.put("vipGrade", vipGrade);
                            object.put("opId", opId);
                            object.put("extend", extend);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String newParams = Base64.encode(object.toString().getBytes()).replaceAll("[\\s*\t\n\r]", "");
                        String javaScriptUrl = JSCache.getCallBackUrl(fuc, newParams);
                        if (webView != null) {
                            webView.loadUrl(javaScriptUrl);
                        }
                    }
                    break;
                    // Uploads with the parameters from the page, and BitmapUpload is handed the
                    // WebView as well.
                    case 9: {
                        Map<String, String> uploadParams = (Map<String, String>) msg.obj;

                        new BitmapUpload().upLoad(activity, uploadParams, webView);
                    }
                    break;
                    // Stores the JS function to call when recording ends, then starts recording
                    // through dealRecord.
                    case 10: {
                        recordFinishJsFuc = (String) msg.obj;
                        dealRecord();
                    }
                    break;
                    // Stops the current recording. The page only hears about the result through
                    // the callback given in dealRecord.
                    case 11:
                        speechSdk.stopRecord();
                        break;
                    // The playing resource is recorded before playback starts, so messages 13 and
                    // 14 act only on that id. When playback completes with code 1, the JS function
                    // is called with the id through message 0; any other code calls nothing.
                    case 12: {
                        Map<String, String> map = (Map<String, String>) msg.obj;
                        final String localId = map.get("resId");
                        final String fuc = map.get("jsFuc");
                        currentRecordId = localId;
                        speechSdk.startPlay(localId, new SPlayCallBack() {
                            @Override
                            public void onCompleted(int code, String msg) {
                                if (code == 1) {
                                    String url = JSCache.getCallBackUrl(fuc, localId);
                                    Message message = new Message();
                                    message.what = 0;
                                    message.obj = url;
                                    handler.sendMessage(message);
                                }
                            }
                        });
                    }
                    break;
                    // Pauses only when the id matches the one started by message 12. Any other id
                    // is logged and ignored.
                    case 13: {
                        String localId = (String) msg.obj;
                        if (localId.equals(currentRecordId)) {
                            speechSdk.pausePlay();
                        } else {
                            H5SDKLog.d("WebViewActivity：initHandler|要暂停的与正在播放的不一致,无操作");
                        }
                    }
                    break;
                    case 14: {
                        String localId = (String) msg.obj;
                        // Stops playback under the same id-matching rule as pause.
                        if (localId.equals(currentRecordId)) {
                            speechSdk.stopPlay();
                        } else {
                            H5SDKLog.d("WebViewActivity：initHandler|要停止的与正在播放的不一致,无操作");
                        }
                    }
                    break;
                    // Uploads a recording, with the WebView passed along to RecordUpload.
                    case 15: {
                        Map<String, String> map = (Map<String, String>) msg.obj;
                        new RecordUpload().startUpload(map, activity, webView);
                    }
                    break;
                    // Stores the JS function for the cropped image, then starts the crop flow.
                    case 16: {
                        cropImageJsFunc = (String) msg.obj;
                        dealCropImage();
                    }
                    break;
                    // Message 17 shows the toolbar and lets scrolling hide and show it again.
                    // Messages 18 and 19 both hide it and keep it hidden.
                    case 17: {
                        isMenuFixed = false;
                        controlMenu.setVisibility(VISIBLE);
                    }
                    break;
                    case 18: {
                        isMenuFixed = true;
                        controlMenu.setVisibility(GONE);
                    }
                    break;
                    case 19: {
                        isMenuFixed = true;
                        controlMenu.setVisibility(GONE);
                    }
                    break;
                    // Keeps the page's payment callback name for getOrderIdSuccess, then hands the
                    // message to the host.
                    case 20: {
                        H5SDKLog.d("Handler,HandleConstant.PAY_PROTOCOL");
                        Map<String, String> result = (Map<String, String>) msg.obj;
                        String _msg = result.get("msg");
                        payProtocolJsFunc = result.get("jsFuc");
                        dealPayProtocol(_msg);
                    }
                    break;
                    // Keeps the callback name for commonProtocolCallback, then hands the message
                    // to the host.
                    case 21: {
                        H5SDKLog.d("Handler,HandleConstant.COMMON_PROTOCOL");
                        Map<String, String> result = (Map<String, String>) msg.obj;
                        String _msg = result.get("msg");
                        commonProtocolJsFunc = result.get("jsFuc");
                        dealCommonProtocol(_msg);
                    }
                    break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * The back key closes the whole overlay instead of going back in page history; the toolbar's
     * back button is what steps through history.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        // 设置拦截WebView返回事件
        webView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    H5SDKLog.d(" webView.setOnKeyListener");
                    remove();
                    return true;
                }
                return false;
            }
        });
        WebSettings ws = webView.getSettings();
        webView.setPadding(0, 0, 0, 0);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The layer type depends on the API level: below 21 and from 24 up it uses a hardware
        // layer, and from 21 to 23 it uses none.
        if (Build.VERSION.SDK_INT < 24) {
            if (Build.VERSION.SDK_INT < 21) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webView.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        } else {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }


        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        // Pages are always fetched fresh rather than served from the WebView cache.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setSupportZoom(true);

        // 自适应屏幕
        if (Build.VERSION.SDK_INT > 18) {
            ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        // From API 21, mixed content follows compatibility mode, so an HTTPS page can still load
        // some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setRenderPriority(WebSettings.RenderPriority.LOW);
        // Page scripts see the bridge as window.H5SDK. It posts to handler, which is why
        // initHandler had to run first.
        webView.addJavascriptInterface(new JSWebObject(handler, activity), "H5SDK");

        // Scrolling changes toolbar visibility only while isMenuFixed is false.
        webView.setOnScrollChangedCallback(new H5SDKWebView.OnScrollChangedCallback() {
            @Override
            public void hide() {
                if (!isMenuFixed) {
                    controlMenu.setVisibility(GONE);
                }
            }

            @Override
            public void show() {
                if (!isMenuFixed) {
                    controlMenu.setVisibility(VISIBLE);
                }
            }
        });

        // Both overloads route links through openOutside, so API levels that call only the String
        // version behave the same way.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return openOutside(request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String target) {
                return openOutside(target);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, final int newProgress) {
                // Progress for empty URLs and "javascript:" URLs is ignored, so callback loads
                // don't flash the bar. At 100 the bar hides and the back and forward buttons are
                // enabled from the WebView's history.
                String url = view.getUrl();
                H5SDKLog.d("WebViewActivity:setWebChromeClient|加载的URL为：" + url + ",进度为：" + newProgress);
                if (TextUtils.isEmpty(url) || url.startsWith("javascript:")) {
                    return;
                }

                progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                    backButton.setEnabled(webView.canGoBack());
                    forwardButton.setEnabled(webView.canGoForward());
                }
            }
        });
    }

    /**
     * This is true after message 18 or 19, and it stops scrolling from changing the toolbar until
     * message 17 clears it.
     */
    boolean isMenuFixed = false;

    /**
     * Returns false to keep a link in the WebView when its host equals the start page's host,
     * ignoring case. Any other link, including one with no host, goes to an ACTION_VIEW intent and
     * returns true even if no app could open it. For example, start host "a" and link host "A"
     * match and stay, while a tel: link has no host and leaves.
     */
    private boolean openOutside(String target) {
        String host = Uri.parse(target).getHost();
        String home = Uri.parse(url).getHost();
        if (host != null && host.equalsIgnoreCase(home)) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
        } catch (Exception e) {
            H5SDKLog.d(tag + ":openOutside|无法打开链接");
        }
        return true;
    }

    /**
     * Handles the host's reply: the message is Base64 encoded, stripped of whitespace and passed
     * to the function stored by message 21. Posting through the handler moves the loadUrl onto the
     * handler's thread, whichever thread calls this.
     */
    public void commonProtocolCallback(String msg) {
        String params = Base64.encode(msg.getBytes()).replaceAll("[\\s*\t\n\r]", "");
        String js = JSCache.getCallBackUrl(commonProtocolJsFunc, params);
        Message message = new Message();
        message.what = 0;
        message.obj = js;
        handler.sendMessage(message);
    }

    /**
     * JS function names set by Handler messages and read later by the asynchronous results below.
     * Each one holds only the most recent request's name.
     */
    String pickImageJSFunc = "";
    String cameraJsFunc = "";
    String cropImageJsFunc = "";
    String recordFinishJsFuc = "";
    String payProtocolJsFunc = "";
    String commonProtocolJsFunc = "";

    /**
     * From API 23, both storage and camera permissions are needed. If either is missing, it
     * launches PermissionActivity with code 5918 and returns without opening the camera, so the
     * page has to ask again. The photo comes back to onActivityResult under code 1431.
     */
    public void dealCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查是否有SD卡权限
            boolean permission1 = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            //检查是否有相机权限
            boolean permission2 = activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

            if (!(permission1 && permission2)) {
                //没有权限,进行权限请求
                if (hasRequestMethod()) {
                    Intent intent = new Intent();
                    intent.setClass(activity, PermissionActivity.class);
                    intent.putExtra("REQUEST", 5918);
                    activity.startActivityForResult(intent, 5918);
                } else {
                    Toast.makeText(activity, "缺少SD卡或者相机权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            }
        }
        try {
            AndroidImagePicker.getInstance().takePicture(activity, 1431);
        } catch (IOException e) {
            H5SDKLog.d(tag + ":dealCamera|打开相机异常");
        }


    }

    /**
     * The selection limit for dealPickImage. It stays 9 until message 4 sets it from arg1.
     */
    int imageCount = 9;

    //打开相册的剪裁
    public void dealCropImage() {
        // Uses the same two-permission check as dealCamera, but with request code 5196.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查是否有SD卡权限
            boolean permission1 = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            //检查是否有相机权限
            boolean permission2 = activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

            if (!(permission1 && permission2)) {
                //没有权限,进行权限请求
                if (hasRequestMethod()) {
                    Intent intent = new Intent();
                    intent.setClass(activity, PermissionActivity.class);
                    intent.putExtra("REQUEST", 5196);
                    activity.startActivityForResult(intent, 5196);
                } else {
                    Toast.makeText(activity, "缺少SD卡或者相机权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            }
        }
        try {
            // The picker is a shared singleton, so it is torn down before a new crop starts and
            // again after the result is posted.
            AndroidImagePicker.getInstance().onDestroy();
            AndroidImagePicker.getInstance().pickAndCrop(activity, true, 800, new AndroidImagePicker.OnImageCropCompleteListener() {
                @Override
                public void onImageCropComplete(final Bitmap bitmap, float ratio) {
                    H5SDKLog.d("WebViewActivity:dealCropImage|剪裁图片的回到");
                    // Compression and JSON building run on a new thread, and only the posted
                    // message touches the WebView. The key is the current time in whole seconds;
                    // for example, 5000 ms gives "5".
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            String img = BitmapBase64.compressImage(bitmap);
                            String cropKey = "" + System.currentTimeMillis() / 1000;
                            JSONObject object = new JSONObject();
                            try {
                                object.put("imageKey", cropKey);
                                object.put("image", img);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String params = object.toString();
                            // Removes every whitespace character from the whole URL, then every
                            // backslash-n pair left by JSON escaping, so the call stays on a
                            // single line.
                            final String javaScriptUrl = ("javascript:" + cropImageJsFunc + "('" + params + "')").toString().replaceAll("\\s+", "").replace("\\n", "");
                            Message message = new Message();
                            message.what = 0;
                            message.obj = javaScriptUrl;
                            handler.sendMessage(message);
                            AndroidImagePicker.getInstance().onDestroy();
                        }
                    };
                    thread.start();
                }
            });
        } catch (Exception e) {
            H5SDKLog.d(tag + ":dealCropImage|打开裁剪图片异常");
        }
    }

    /**
     * Needs only storage permission from API 23. If it is missing, it launches PermissionActivity
     * with code 5916 and returns.
     */
    public void dealPickImage() {
        H5SDKLog.d(tag + ":dealPickImage");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean permission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!permission) {
                //没有权限,进行权限请求
                if (hasRequestMethod()) {
                    Intent intent = new Intent();
                    intent.setClass(activity, PermissionActivity.class);
                    intent.putExtra("REQUEST", 5916);
                    activity.startActivityForResult(intent, 5916);
                } else {
                    Toast.makeText(activity, "缺少SD卡权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            }
        }
        try {
            AndroidImagePicker.getInstance().onDestroy();
            AndroidImagePicker.getInstance().setSelectLimit(imageCount);
            AndroidImagePicker.getInstance().pickMulti(activity, false, new AndroidImagePicker.OnImagePickCompleteListener() {
                @Override
                public void onImagePickComplete(final List<ImageItem> items) {
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            JSONArray jsonArray = new JSONArray();
                            for (int i = 0; i < items.size(); i++) {
                                // Each key is whole seconds, then the index, then a fixed suffix;
                                // for example, seconds 1000 and index 2 give
                                // 10002IMAGE_SELECT_PATH. The index keeps keys in one batch
                                // distinct within the same second, and the path is stored in
                                // JSCache.imagePathMap under the same key the page receives.
                                String imageKey = "" + System.currentTimeMillis() / 1000;
                                String path = items.get(i).path;
                                JSCache.imagePathMap.put(imageKey + i + "IMAGE_SELECT_PATH", path);
                                String img = BitmapBase64.getImageBase64(path, true);
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("imageKey", imageKey + i + "IMAGE_SELECT_PATH");//因为可能有多张图片，所以加上序号i
                                    object.put("image", img);
                                    jsonArray.put(i, object);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            String params = jsonArray.toString();
                            // The result is a JSON array with one object per picked image. It is
                            // cleaned of whitespace the same way as the crop result and sent to
                            // the function stored by message 4.
                            final String javaScriptUrl = ("javascript:" + pickImageJSFunc + "('" + params + "')").toString().replaceAll("\\s+", "").replace("\\n", "");
                            Message message = new Message();
                            message.what = 0;
                            message.obj = javaScriptUrl;
                            handler.sendMessage(message);
                        }
                    };
                    thread.start();
                }
            });
        } catch (Exception e) {
            H5SDKLog.d(tag + ":dealPickImage|打开相册异常");
        }

    }

    /**
     * Needs RECORD_AUDIO from API 23. If it is missing, it launches PermissionActivity with code
     * 5198 and returns.
     */
    public void dealRecord() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean permission = activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            if (!permission) {
                //没有权限,进行权限请求
                if (hasRequestMethod()) {
                    Intent intent = new Intent();
                    intent.setClass(activity, PermissionActivity.class);
                    intent.putExtra("REQUEST", 5198);
                    activity.startActivityForResult(intent, 5198);
                } else {
                    Toast.makeText(activity, "缺少录音权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            }
        }

        try {
            speechSdk.startRecord(new SAudioCallBack() {
                @Override
                public void onCompleted(int code, String msg, int time, String localId) {
                    H5SDKLog.d("WebViewActivity:dealRecord|录音结束,code:" + code + ",msg：" + msg + ",time" + time + ",filePath=" + localId);
                    // Result code 2 reports auto as 1 and code 3 reports auto as 0. Any other code
                    // shows a toast, and the page gets no callback.
                    int autoType = 1;
                    switch (code) {
                        case 2:
                            break;
                        case 3:
                            autoType = 0;
                            break;
                        default:
                            H5SDKLog.d("WebViewActivity:dealRecord|录音异常:" + msg);
                            Toast.makeText(activity, "录音异常，请检查录音权限是否开启", Toast.LENGTH_SHORT).show();
                            return;
                    }
                    //回调
                    JSONObject object = new JSONObject();
                    try {
                        object.put("localId", localId);
                        object.put("auto", autoType);
                        // The page receives plain JSON with localId and auto, without Base64,
                        // through the function stored by message 10.
                        String javaScriptUrl = JSCache.getCallBackUrl(recordFinishJsFuc, object.toString());
                        Message message = new Message();
                        message.what = 0;
                        message.obj = javaScriptUrl;
                        handler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onLoading(Double db) {
                    H5SDKLog.d(tag + ":dealRecord|录音中，音量大小为：" + db);
                }
            });
        } catch (Exception e) {
            H5SDKLog.d(tag + ":dealCropImage|打开录音异常");
        }

    }

    /**
     * The id last passed to playback by message 12. Pause and stop compare against it.
     */
    String currentRecordId = "";

    //分享功能
    public void dealShare() {
        // Without parameters from message 2, nothing is shared.
        if (null == shareParameter) {
            H5SDKLog.d("DialogView:dealShare|shareParameter参数为空");
            return;
        }
        new SharePage(shareParameter, activity, handler);
    }

    //获取订单成功
    public void getOrderIdSuccess(String orderId) {
        // Passes the order id to the function stored by message 20. Going through the handler
        // keeps the loadUrl on the handler's thread.
        String javaScriptUrl = JSCache.getCallBackUrl(payProtocolJsFunc, orderId);
        Message message = new Message();
        message.what = 0;
        message.obj = javaScriptUrl;
        handler.sendMessage(message);
    }

    public void isShareNeedRequesetPermission() {
        // Storage permission matters only when the "types" channel list holds 1 or 2. For example,
        // [3,4] shares at once while [3,1] requests permission with code 5917. Below API 23, or
        // once permission is granted, it shares directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean permission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!permission) {
                //没有权限,判断哪些分享需要请求权限
                if (null == shareParameter) {
                    H5SDKLog.d("DialogView:dealShare|shareParameter参数为空");
                    return;
                }
                //获取分享渠道列表
                String types = shareParameter.get("types");
                boolean needPermission = false;
                try {
                    JSONArray array = new JSONArray(types);
                    for (int i = 0; i < array.length(); i++) {
                        if (array.getInt(i) == 1 || array.getInt(i) == 2) {
                            H5SDKLog.d("DialogView:dealShare|分享需要请求权限");
                            needPermission = true;
                            break;
                        }
                    }

                } catch (Exception e) {
                    // A missing or malformed types list, or a non-integer entry, ends here without
                    // sharing.
                    H5SDKLog.d("DialogView:dealShare|获取分享渠道列表json错误");
                    return;
                }
                if (!needPermission) {
                    H5SDKLog.d("DialogView:dealShare|分享不需要请求权限");
                    dealShare();
                    return;
                }

                if (hasRequestMethod()) {
                    Intent intent = new Intent();
                    intent.setClass(activity, PermissionActivity.class);
                    intent.putExtra("REQUEST", 5917);
                    activity.startActivityForResult(intent, 5917);
                } else {
                    Toast.makeText(activity, "缺少SD卡权限，微信分享会失败", Toast.LENGTH_SHORT).show();
                    return;
                }

            } else {
                dealShare();
            }
        } else {
            dealShare();
        }
    }


    //回调方法
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        H5SDKLog.d("WebViewActivity:onActivityResult|requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Only code 1431, the camera result, is handled; the permission request codes fall
        // through. With RESULT_OK and a saved photo path, the photo is added to the gallery, then
        // encoded on a new thread and sent to the function stored by message 5.
        switch (requestCode) {
            case 1431:
                if (resultCode == Activity.RESULT_OK) {
                    //拍摄回到
                    if (!TextUtils.isEmpty(AndroidImagePicker.getInstance().getCurrentPhotoPath())) {
                        AndroidImagePicker.galleryAddPic(activity, AndroidImagePicker.getInstance().getCurrentPhotoPath());
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                String path = AndroidImagePicker.getInstance().getCurrentPhotoPath();
                                String img = BitmapBase64.getImageBase64(path, true);
                                File file = new File(AndroidImagePicker.getInstance().getCurrentPhotoPath());
                                // The key is whole seconds plus CAMERA_SELECT_PATH, and the
                                // photo's absolute path is stored under it in
                                // JSCache.imagePathMap.
                                String imageKey = "" + System.currentTimeMillis() / 1000;
                                JSCache.imagePathMap.put(imageKey + "CAMERA_SELECT_PATH", file.getAbsolutePath());
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("imageKey", imageKey + "CAMERA_SELECT_PATH");
                                    object.put("image", img);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                String params = object.toString();
                                final String javaScriptUrl = ("javascript:" + cameraJsFunc + "('" + params + "')").toString().replaceAll("\\s+", "").replace("\\n", "");
                                Message message = new Message();
                                message.what = 0;
                                message.obj = javaScriptUrl;
                                handler.sendMessage(message);
                            }
                        };
                        thread.start();
                    }
                }
                break;

        }
    }

    @Override
    public void onClick(View v) {

        // Ids are resolved by name on each click. Any view that isn't back, forward or refresh
        // closes the overlay, which is how the close button works.
        int m_id = v.getId();
        if (m_id == ResourceKey.getIdIdentifier(activity, "h5sdk_webAc_backBt")) {
            webView.goBack();
        } else if (m_id == ResourceKey.getIdIdentifier(activity, "h5sdk_webAc_forwardBt")) {
            webView.goForward();
        } else if (m_id == ResourceKey.getIdIdentifier(activity, "h5sdk_webAc_refreshBt")) {
            webView.reload();
        } else {
            remove();
        }

    }

    public void onPause() {
        H5SDKLog.d(tag + ":onPause");
        // Calls the page's own stopAudio function before the WebView is paused, then pauses speech
        // playback as well.
        webView.loadUrl("javascript:stopAudio()");
        webView.onPause();
        speechSdk.pausePlay();
    }

    public void onResume() {
        H5SDKLog.d(tag + "onResume");
        // Resumes the WebView and speech playback that onPause paused.
        webView.onResume();
        speechSdk.rePlay();
    }

    /**
     * The showing flag is cleared first so queued Handler messages are dropped, then the overlay
     * is detached, the WebView destroyed and speech stopped. A failure inside the try skips the
     * remaining teardown steps, but the click time reset and close listener below still run.
     */
    public void remove() {

        try {
            Config.isMainViewShowing = false;
            decorView.removeView(mainView);
            mainView.removeAllViews();
            webView.onPause();
            webView.destroy();
            webView = null;
            H5SDK.getInstance().view = null;
            speechSdk.stopRecord();
            speechSdk.stopPlay();
        } catch (Exception e) {
            H5SDKLog.d("remove,停止播放音频");
        }

        H5SDK.getInstance().clickTime = 0;
        if (Config.isCloseListenerAvail) {
            H5SDK.getInstance().closeListener.close();
        }
    }

    private long exitTime = 0;
    private boolean hasNotchInScreen;
    public View.OnKeyListener mOnKeyListener = null;


    /**
     * Attaches the overlay to the decor view and loads the start page, and only then marks it as
     * showing, so any Handler message handled earlier is dropped. On a notched screen the params
     * ask for layout attached in the decor; otherwise they ask for full screen.
     */
    public void show() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        if (hasNotchInScreen) {
            params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_ATTACHED_IN_DECOR;
        } else {
            params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }

        decorView.addView(mainView, params);
        webView.loadUrl(url);

        // History is usually empty at this point, so both buttons normally start disabled.
        // onProgressChanged updates them each time a page finishes loading.
        backButton.setEnabled(webView.canGoBack());
        forwardButton.setEnabled(webView.canGoForward());

        Config.isMainViewShowing = true;

    }


}
