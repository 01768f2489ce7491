/*
 * WebViewClient that keeps the title bar in step with navigation and routes payment, close and
 * phone links out of the WebView. On each page start it trims titleStack back to the entry for
 * that URL, reads the title config encoded in the URL's extend_params value, inherits missing
 * button styles from the previous entry, pushes the result and applies it to the
 * WebContainerLayout; page finish reapplies it and hides the spinner. setLeftBarStyler and
 * setRightBarStyler must be called before the first page starts, because applying a title hands
 * buttons to both. A load error swaps in a bundled error page and keeps the failed URL for reload.
 */
package com.elvano.sdk.platform.module.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvano.android.framework.BitmapUtils;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.pay.PayManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class WebPageClient extends WebViewClient {

    /**
     * URL fragments that shouldOverrideUrlLoading checks in pairs: both the status path and the
     * text path must appear for a success or failure match.
     */
    public static final  String SUCCESS_STATUS_PATH = "/result/status/0/";
    public static final String SUCCESS_TEXT_PATH = "/支付成功/";
    public static final String FAILURE_STATUS_PATH = "/result/status/1/";
    public static final String FAILURE_TEXT_PATH= "/支付失败/";
    /**
     * 关闭窗口
     */
    public static final String CLOSE_WINDOW = "closeWin";
    /**
     * 应用间跳转
     */
    public static final String TEL_SCHEME = "tel:";

    /**
     * Query key whose value holds the Base64-encoded JSON title config read by parseTitle.
     */
    private static final String EXTRA_PARAMS_KEY = "extend_params";
    /**
     * URL of the last load error; package-visible so ReloadPageTask can load it again.
     */
    String failedUrl;
    /**
     * Package-visible so ReloadPageTask and ShowErrorPageTask can load pages into it, and
     * AlipayInstallListener can start activities from the activity field.
     */
    WebView webView;
    Activity activity;
    /**
     * Title last applied; onPageFinished reapplies it once the page has loaded.
     */
    private WebTitle currentTitle;
    private WebContainerLayout container;
    /**
     * One WebTitle per visited URL, in navigation order. The top entry is the parent for the next
     * new URL, and popTitlesAfter trims the stack when an earlier URL is loaded again.
     */
    private Stack<WebTitle> titleStack = new Stack<WebTitle>();
    private LeftButtonClickListener leftBarStyler;
    private RightButtonClickListener rightBarStyler;
    private BitmapUtils bitmapUtils;

    public WebPageClient(Activity activity, WebContainerLayout container) {
        this.activity = activity;
        this.container = container;
        webView = container.getWebView();
    }

    /**
     * Builds the entry for a URL that differs from the top of the stack. It uses the URL's own
     * config, or the parent entry when there is none; a missing left style, and a missing right
     * button or right style, are taken from the parent. In the fallback case the parent object
     * itself is reused, so its url is overwritten and the same instance is pushed again.
     */
    private WebTitle resolveTitle(String url,WebTitle parentTitle) {
        WebTitle currentTitle = parseTitle(url);
        if (currentTitle == null) {
            currentTitle = parentTitle;
        }
        LeftButton leftButtonCurrent = currentTitle.getLeftButton();
        if (leftButtonCurrent.getStyle() == null) {
            leftButtonCurrent.setStyle(parentTitle.getLeftButton().getStyle());
        }
        RightButton rightButton = currentTitle.getRightButton();
        if (rightButton == null || rightButton.getStyle() == null) {
            currentTitle.setRightButton(parentTitle.getRightButton());
        }
        currentTitle.setUrl(url);
        titleStack.push(currentTitle);
        return currentTitle;
    }


    /**
     * Maps the left style to the title-bar buttons shown: -1 depends on WebView history (back and
     * close when there is back history, otherwise close only), 0 shows neither, 1 back only, 2
     * close only and 3 both. Any other value leaves the bar unchanged.
     */
    private void applyLeftButton(LeftButton leftButton) {
        if (leftButton != null) {
            int style = leftButton.getStyle();
            if (style == -1) {
                updateBackButton(leftButton);
            } else if (style == 0) {
                applyLeftButtonStyle(false, false, leftButton);
            } else if (style == 1) {
                applyLeftButtonStyle(true, false, leftButton);
            } else if (style == 2) {
                applyLeftButtonStyle(false, true, leftButton);
            } else if (style == 3) {
                applyLeftButtonStyle(true, true, leftButton);
            }
        }
    }
    /**
     * Sets the right-hand text and icon. Null or empty text is sent as "" with the flag false, a
     * non-empty asset path loads the icon from assets, and an empty path hides the icon.
     */
    private void applyTitleBar(String title,String imagePath){
        String titleTmp = TextUtils.isEmpty(title) ? "" : title;
        container.setTitleWithIcon(titleTmp,!TextUtils.isEmpty(title));
        if (!TextUtils.isEmpty(imagePath)) {
            container.setTitleIcon(DrawableUtils.loadDrawableFromAssets(activity, imagePath), true);
        } else {
            container.setTitleIcon((Drawable) null, false);
        }
    }
    /**
     * Shows the chosen buttons, records the choice on the button and hands the updated button to
     * leftBarStyler.
     */
    private void applyLeftButtonStyle(boolean showBack, boolean showClose, LeftButton button) {
        container.setTitleButtonsVisible(showClose,showBack);
        button.setShowBack(showBack);
        button.setShowClose(showClose);
        if(button != null){
            leftBarStyler.setLeftButton(button);
        }
    }

    /**
     * Runs on each applyTitle, including the one in onPageFinished, so style -1 gains the back
     * button once the WebView has history.
     */
    private void updateBackButton(LeftButton button) {
        if (webView.canGoBack()) {
            applyLeftButtonStyle(true, true, button);
        } else {
            applyLeftButtonStyle(false, true, button);
        }
    }



    /**
     * Applies the left buttons, the right button, the title text and the background color. A head
     * value of 0 hides the bar, and nothing in this class makes it visible again.
     */
    private void applyTitle(WebTitle title) {
        if (title != null) {
            applyLeftButton(title.getLeftButton());
            applyRightButton(title);
            String currentTitle = title.getTitle();
            currentTitle = TextUtils.isEmpty(currentTitle) ? "" : currentTitle;
            container.setTitle(currentTitle);
            if (title.getHead() == 0) {
                container.setTitleBarVisible(false);
            }
            String titleBgColor = title.getHeadBgColor();
            container.setTitleBackgroundColor(titleBgColor);
        }
    }

    /**
     * Chooses the title for a starting page. An empty stack builds the root with createTitle, a
     * URL equal to the top entry's URL reuses that entry, and any other URL derives a new entry
     * from the top through resolveTitle. Example: with the stack [A, B], loading A again first
     * pops B in popTitlesAfter, so A is on top and is reused.
     */
    private void updateTitleForUrl(String url) {
        WebTitle tempTitle = null;
        if (titleStack.size() > 0) {
            tempTitle = titleStack.get(titleStack.size() - 1);
        }
        if (titleStack.empty()) {
            this.currentTitle = createTitle(url);
        } else {
            if (url.equals(tempTitle.getUrl())) {
                this.currentTitle = tempTitle;
            } else if (!url.equals(tempTitle.getUrl())) {
                this.currentTitle = resolveTitle(url, tempTitle);
            }
        }
        applyTitle(this.currentTitle);
    }


    /**
     * Removes every entry above the first entry equal to a WebTitle built from url; nothing is
     * removed when no entry matches. Example: with the stack [A, B, C] and url B, the index is 1,
     * so C is popped and [A, B] remains.
     */
    private void popTitlesAfter(String url) {
            int historyTitleIndex = titleStack.indexOf(new WebTitle(url));
            while (historyTitleIndex >= 0 && titleStack.size() > historyTitleIndex + 1) {
                titleStack.pop();
            }
    }

    /**
     * Builds the root entry from the URL's own config or an empty WebTitle. The left style
     * defaults to -1 (driven by back history), and a right button with style 0 (no text or icon)
     * is added when none is configured. URLs containing "ulink" get a fixed title text.
     */
    private WebTitle createTitle(String url) {
        WebTitle title = parseTitle(url);
        if (title == null) {
            title = new WebTitle();
        }
        if (url.contains("ulink")) {
            title.setTitle("游恋");
        }
            LeftButton leftButton = title.getLeftButton();
            if (leftButton.getStyle() == null) {
                leftButton.setStyle(-1);
            }
            RightButton rightButton = title.getRightButton();
            if (rightButton == null) {
                rightButton = new RightButton();
                rightButton.setStyle(0);
                title.setRightButton(rightButton);
            }
        title.setUrl(url);
        titleStack.push(title);
        return title;
    }


    /**
     * Splits the part after the first '?' on '&' and keeps name=value pairs with a non-empty name
     * and value; it returns null when there is no '?' or nothing follows it. Example: "p?a=1&b=&c"
     * gives {a=1}. A repeated name keeps its last value, this method decodes nothing, and a '#'
     * fragment stays attached to the last value.
     */
    private Map<String, String> parseQuery(String url) {
        int queryIndex = url.indexOf('?') + 1;
        Map<String, String> params = null;
        if(queryIndex > 0&& queryIndex<url.length()){
            String query = url.substring(queryIndex);
            String arr[] = query.split("&");
            params = new HashMap<String, String>();
            for (String param : arr) {
                int index = param.indexOf("=");
                if (index > 0 && index + 1 < param.length()) {
                    params.put(param.substring(0, index), param.substring(index + 1));
                }
            }
        }
        return params;
    }

    /**
     * Reads the title config from the extend_params value: the whole URL is URL-decoded, the value
     * is Base64-decoded, and the bytes are parsed as JSON into a WebTitle. It returns null when
     * the key is absent or URL decoding fails, and any exception from Base64 decoding or JSON
     * parsing is caught and also yields null. Protected, so a subclass can supply titles another
     * way.
     */
    protected WebTitle parseTitle(String targetUrl) {
        WebTitle title = null;
        if (!TextUtils.isEmpty(targetUrl) && targetUrl.contains(EXTRA_PARAMS_KEY)) {
            String decodeUrl= targetUrl;
            try {
                decodeUrl = URLDecoder.decode(decodeUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return title;
            }
            Map<String, String> params = parseQuery(decodeUrl);
            if (params != null) {
                String data = params.get(EXTRA_PARAMS_KEY);
                try {
                    byte[] bytes = Base64.decode(data, Base64.DEFAULT);
                    title = (WebTitle) JsonUtils.parseObject(bytes, WebTitle.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            }
        return title;
    }

    /**
     * Ends the pay flow in PayManager before finishing the activity.
     */
    public void closeWindow() {
        PayManager.finishPay();
        activity.finish();
    }



    /**
     * Maps the right style to the bar's right side: 2 shows the button text, 0 shows nothing, 1
     * and 3 the web_more asset icon, 4 web_dollar and 5 web_share. Style 3 then loads
     * button.getImage() into that icon view through a lazily created BitmapUtils. Other values
     * leave the right side unchanged, and the button is passed to rightBarStyler even when it is
     * null.
     */
    public void applyRightButton(WebTitle title) {
        RightButton button = title.getRightButton();
        if (button != null) {
            int style = button.getStyle();
           if (style == 2) {
               applyTitleBar(button.getText(),"");
            } else if (style == 0) {
               applyTitleBar("","");
            } else if (style == 5) {
               applyTitleBar("","yzsdk_icon/web_share");
            } else if (style == 1) {
               applyTitleBar("","yzsdk_icon/web_more");
            } else if (style == 4) {
               applyTitleBar("","yzsdk_icon/web_dollar");
            } else if (style == 3) {
               applyTitleBar("","yzsdk_icon/web_more");
                if (bitmapUtils == null) {
                    bitmapUtils = new BitmapUtils(activity);
                }
                bitmapUtils.display(container.getTitleIcon(), button.getImage());

            }

        }
            rightBarStyler.setRightButton(button);
    }

    public void setLeftBarStyler(LeftButtonClickListener leftBarStyler) {
        this.leftBarStyler = leftBarStyler;
    }

    public void setRightBarStyler(RightButtonClickListener rightBarStyler) {
        this.rightBarStyler = rightBarStyler;
    }


    /**
     * Posts ReloadPageTask to the UI thread, so it can be called from any thread; it loads
     * failedUrl, which stays null until onReceivedError has run.
     */
    public void reload() {
        activity.runOnUiThread(new ReloadPageTask(this));
    }

    /**
     * Reapplies the current title now that history includes this page, since left style -1 depends
     * on canGoBack. It also hides the spinner and calls setTitleBarButtons(true, true) to undo the
     * (false, false) set at page start.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        applyTitle(this.currentTitle);
        container.setProgressVisible(false);
        container.setTitleBarButtons(true,true);
    }

    /**
     * Trimming must run before updateTitleForUrl, so a return to an earlier URL finds that URL's
     * entry on top and reuses it instead of stacking a new one.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        container.setTitleBarButtons(false,false);
        container.setProgressVisible(true);
        popTitlesAfter(url);
        updateTitleForUrl(url);
    }

    /**
     * Four-argument error callback. It stores the failing URL for reload and posts the error page
     * through a Handler on the current thread's looper 1 ms later, so the load is replaced after
     * this callback returns.
     */
    @Override
    public void onReceivedError(WebView view, int i, String s, String url) {
        failedUrl = url;
        LogUtils.e("onReceivedError="+url);
        // 延迟显示错误页面
        new Handler().postDelayed(new ShowErrorPageTask(this), 1);
    }

    /**
     * Cancels any load that has a certificate error instead of proceeding with it.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.e("shouldOverrideUrlLoading="+url);
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("alipays:") && !url.startsWith("alipay")) {
                try {
                    url = URLDecoder.decode(url, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // 支付宝成功
            if ( url.contains("status/0/message")) {
                // Any URL containing status/0/message records "alipay" as the result data before
                // the scheme checks below; loading continues unless a later branch returns true.
                PayManager.setPayResultData("alipay");
            }

            // The "alipay" prefix already covers "alipays:". When no app can take the intent, a
            // dialog offers an install page through AlipayInstallListener, and the URL is consumed
            // either way.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    (new AlertDialog.Builder(activity)).setMessage("未检测到支付宝客户端，请安装后重试。").setPositiveButton("立即安装", new AlipayInstallListener(this)).setNegativeButton("取消", null).show();
                }
                return true;
            } else if (url.startsWith("weixin://")) {
                // 微信支付
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showShortToast(activity, "请先安装微信客户端");
                    PayManager.finishPay();
                    activity.finish();
                }
                return true;
            }else if(url.contains("closeWin")){
                // A URL containing closeWin anywhere ends the pay flow and closes the page.
                PayManager.finishPay();
                activity.finish();
                return true;
            }else if(url.contains(SUCCESS_STATUS_PATH)&&url.contains(SUCCESS_TEXT_PATH)) {
                // A success match needs both the status path and the text path; returning false
                // lets the page still load.
                PayManager.setPayResultData("orderId");
                return false;
            }else if(url.contains(FAILURE_STATUS_PATH) && url.contains(FAILURE_TEXT_PATH)){
                // A failure match only logs, and the URL falls through to the tenpay and tel
                // checks and then loads normally.
                LogUtils.i("pay failed");
            }
            if (url.contains("wx.tenpay.com")) {
                // Pages on wx.tenpay.com are handed to PayManager.handleWxPayUrl, and its result
                // decides whether the WebView loads them.
                return PayManager.handleWxPayUrl(view, url);
            }
        }
        // 处理"tel:"前缀  进行应用间跳转
        if(url.startsWith(TEL_SCHEME)){
            // tel: links are opened with ACTION_VIEW; a failure is only logged, and the URL is
            // consumed either way.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                activity.startActivity(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }


}
