/*
 * Builds the middle panel of the agreement screen: a horizontal row, inset 30dp from the left,
 * holding a white padded 270x211dp box whose only child is a WebView showing the privacy page. The
 * constructor calls init, which calls createLinearLayout. That method builds the box first, so its
 * WebView starts loading at once, then builds the row, adds the box to it and keeps both in public
 * fields. The page address is read from the "privacy" preference, and a built-in default is used
 * when that value is empty.
 */
package com.mellerel.framework.userAgreement;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;
import com.mellerel.framework.constant.PreferenceTools;
import com.elvano.android.framework.util.OtherUtils;

/**
 * 布局中间部分
 */
public class UserAgreementCenterLayout extends RelativeLayout {

    /**
     * Horizontal row that is 211dp tall; it is assigned in createLinearLayout and becomes this
     * view's only child in init.
     */
    public  LinearLayout parentLayout;
    /**
     * White box holding the web view, set during construction so callers can reach it afterwards.
     */
    public RelativeLayout relativeLayoutOne;

    public UserAgreementCenterLayout(Context context) {
        super(context);
        init(context);
    }

    private LinearLayout createLinearLayout(Context context) {
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LayoutUtils.dip2px(context,30),LayoutUtils.dip2px(context,30));
        leftParams.gravity = Gravity.CENTER_VERTICAL;
        // The box must exist before the row so that it can be added to the row two lines below.
        relativeLayoutOne = createOneRelativeLayout(context);
        parentLayout = createParentLayout(context);
        parentLayout.addView(relativeLayoutOne);
        return parentLayout;
    }

    //创建云平台协议
    private RelativeLayout createOneRelativeLayout(Context context) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setBackgroundColor(Color.WHITE);
        // With 16dp padding on each side, a 270x211dp box leaves the web view 238x179dp.
        LayoutParams params = new LayoutParams(LayoutUtils.dip2px(context,270),LayoutUtils.dip2px(context,211));
        relativeLayout.setLayoutParams(params);
        int padding = LayoutUtils.dip2px(context, 16);
        relativeLayout.setPadding(padding,padding,padding, padding);
        WebView mOneWebView = createOneWebView(context);
        //读取保存的网址，没有则使用默认网址
        String url = PreferenceTools.getString(context,"privacy");
        if (TextUtils.isEmpty(url)){
            url = "http://m.sdkvendor.example/about/privacy.html?noheader=1";
        }

        mOneWebView.loadUrl(url);
        mOneWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the requested link into this same view, so redirects and clicked links
                // stay inside the panel.
                view.loadUrl(url);//当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序
                return super.shouldOverrideUrlLoading(view, url);
            }

        });


        LayoutParams oneParams = new LayoutParams(LayoutUtils.dip2px(context, 270), LayoutParams.WRAP_CONTENT);
        oneParams.addRule(ALIGN_PARENT_BOTTOM);
        // The web view keeps the MATCH_PARENT params it got in createOneWebView and so fills the
        // padded box.
        relativeLayout.addView(mOneWebView);
        return relativeLayout;
    }

    //用于显示第一条协议网页视图
    private WebView createOneWebView(Context context) {
        WebView mWebView = new WebView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        params.addRule(BELOW, 1);
        mWebView.setLayoutParams(params);
        WebSettings settings = mWebView.getSettings();
        // The user agent is taken from OtherUtils with every "Linux" replaced by "Android";
        // "Linux" holds no regex metacharacters, so replaceAll matches it literally.
        settings.setUserAgentString(OtherUtils.getUserAgent(context).replaceAll("Linux", "Android"));
         //配置网页
        settings.setJavaScriptEnabled(true);
        //开启对 viewport HTML 元标记的支持
        settings.setUseWideViewPort(true);
        mWebView.setHorizontalScrollBarEnabled(false);//水平滚动条
        mWebView.setVerticalScrollBarEnabled(false);//竖直滚动条
        return mWebView;
    }

    private LinearLayout createParentLayout(Context context) {
        LinearLayout oLinearLayout = new LinearLayout(context);
        oLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The row height matches the 211dp box, so the box fills it vertically.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dip2px(context,211));
        params.leftMargin = LayoutUtils.dip2px(context,30);
        oLinearLayout.setLayoutParams(params);
        return oLinearLayout;
    }

    private void init(Context context) {
        addView(createLinearLayout(context));
    }
}
