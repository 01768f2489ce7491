/*
 * A vertical layout with a 50dp title bar above a web view that fills the rest of the height. The
 * title bar holds a centred title and a close label on the left. The constructor builds the web
 * view first and then the title bar, and building the title assigns textView, so setTitle and
 * setUrl can be used any time after construction. setUrl loads the page and installs a client that
 * keeps further navigation in the same view. The owner supplies the close action through
 * setoncloseClickListenter.
 */
package com.mellerel.framework.userAgreement.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;
import com.elvano.android.framework.util.OtherUtils;

/**
 * 整个协议的布局
 */
public class WebLayout extends LinearLayout{
    private WebView mWebView;
    /**
     * The activity passed in at construction, used as the context for every child view.
     */
    private Activity mSdkActivity;
    private  TextView textView ;
    private TextView tvClose;

    public WebLayout(Activity context) {
        super(context);
        this.mSdkActivity = context;
        // LinearLayout converts these RelativeLayout params into its own type and keeps the width
        // and height, so the title bar is full width and 50dp tall.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dip2px(mSdkActivity, 50));
        mWebView = createWebView(context);
        // As the last child, a MATCH_PARENT height gives the web view all the height left below
        // the 50dp title bar.
        RelativeLayout.LayoutParams TotalParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        setOrientation(LinearLayout.VERTICAL);
        addView(TitleView(),titleParams);
        addView(mWebView,TotalParams);
    }

    private RelativeLayout TitleView() {
        RelativeLayout titleLayout = new RelativeLayout(mSdkActivity);
        TextView tvTitle = createTitle(mSdkActivity);
        tvClose = createClose(mSdkActivity);
        // The title fills the whole bar, so the close label is added after it to draw on top and
        // receive taps on its own area.
        titleLayout.addView(tvTitle);
        titleLayout.addView(tvClose);
        titleLayout.setBackgroundColor(0xffff680f);//标题栏背景色
        return titleLayout;
    }

    private TextView createClose (Activity mSdkActivity) {
        TextView tvClose = new TextView(mSdkActivity);
        tvClose.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvClose.setTextColor(Color.WHITE);
        tvClose.setText("关闭");
        tvClose.setGravity(Gravity.CENTER_VERTICAL);
        // The tap area is 120x50dp at the left edge with a 10dp margin, and the text is centred
        // vertically within it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutUtils.dip2px(mSdkActivity, 120), LayoutUtils.dip2px(mSdkActivity, 50));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.leftMargin = LayoutUtils.dip2px(mSdkActivity, 10);
        tvClose.setLayoutParams(params);
        return tvClose;
    }


    //用于显示协议网页视图
    private WebView createWebView(Context mSdkActivity) {
        WebView Mwebview = new WebView(mSdkActivity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, 1);
        Mwebview.setLayoutParams(params);
        WebSettings settings = Mwebview.getSettings();
        // The user agent is taken from OtherUtils with every "Linux" replaced by "Android".
        settings.setUserAgentString(OtherUtils.getUserAgent(mSdkActivity).replaceAll("Linux", "Android"));
        //配置网页
        settings.setJavaScriptEnabled(true);
        //开启对 viewport HTML 元标记的支持
        settings.setUseWideViewPort(true);
        Mwebview.setHorizontalScrollBarEnabled(false);//水平滚动条
        Mwebview.setVerticalScrollBarEnabled(false);//竖直滚动条
        return Mwebview;
    }
    /**
     * Assigns the textView field as a side effect; setTitle depends on this having run, which
     * happens in the constructor through TitleView.
     */
    public TextView createTitle(Context context) {
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setTextColor(Color.WHITE);
        textView.setText("用户隐私");
        textView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(params);
        return textView;
    }

    public void setTitle(String string){
        // Replaces the default "用户隐私" text that createTitle set.
        textView.setText(string);
    }

    public void setUrl(String str){
        mWebView.loadUrl(str);
        // Each call installs a new client that replaces the previous one; it reloads requested
        // links in this view so they stay inside the dialog.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);//当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    public void setoncloseClickListenter(View.OnClickListener listener){
        // tvClose is assigned in the constructor through TitleView, so after construction the
        // listener is always attached.
        if (tvClose!=null){
            tvClose.setOnClickListener(listener);
        }
    }

}
