/*
 * Full-screen RelativeLayout that holds a TitleBar, a WebView and a loading ProgressBar, and
 * passes title, icon, listener and visibility calls on to them. The constructor builds each child
 * once through the public create methods. The WebView is anchored below the title bar by the bar's
 * fixed view id, and the spinner is centered over the page. WebPageClient drives the layout during
 * loads: at page start it shows the spinner and calls setTitleBarButtons(false, false), and at
 * page finish it hides the spinner and calls setTitleBarButtons(true, true).
 */
package com.elvano.sdk.platform.module.web;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elvano.sdk.platform.common.util.DrawableUtils;

public class WebContainerLayout extends RelativeLayout {

    private TitleBar titleBar;
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Id given to the title bar in init and referenced by the WebView's BELOW rule; changing one
     * without the other lets the WebView cover the bar.
     */
    private final int TITLE_BAR_ID = 1;

    public WebContainerLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        titleBar = createTitleBar(context);
        titleBar.setId(TITLE_BAR_ID);
        webView = createWebView(context);
        progressBar = createProgressBar(context);
        // Add order sets the drawing order, so the progress bar, added last, draws on top of the
        // WebView.
        addView(titleBar);
        addView(webView);
        addView(progressBar);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }



    /**
     * WebPageClient loads a remote image into this view for right-button style 3.
     */
    public ImageView getTitleIcon() {
        return titleBar.getRightIcon();
    }

    public TitleBar createTitleBar(Context context) {
        return new TitleBar(context);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setTitleIcon(Drawable drawable,boolean isVisible) {
        titleBar.setRightIcon(drawable, isVisible);
    }

    public void setTitleListener(OnClickListener listener) {
        titleBar.setRightClickListener(listener);
    }

    public void setTitleListeners(OnClickListener listenerLeft, OnClickListener listenerRight) {
        titleBar.setNavClickListeners(listenerLeft, listenerRight);
    }

    public void setTitle(String title) {
        titleBar.setTitle(title);
    }

    /**
     * Sets the bar's right-hand text, not the main title; the flag goes unchanged to
     * TitleBar.setRightText.
     */
    public void setTitleWithIcon(String title, boolean isShowIcon) {
        titleBar.setRightText(title, isShowIcon);
    }

    public void setProgressVisible(boolean isVisible) {
        progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Parameter order is close, then back; WebPageClient.applyLeftButtonStyle takes back before
     * close and swaps the pair when it calls this.
     */
    public void setTitleButtonsVisible(boolean showClose, boolean showBack) {
        titleBar.setCloseVisible(showClose);
        titleBar.setBackVisible(showBack);
    }

    /**
     * Called from the constructor, so an override runs before a subclass's own fields are
     * initialized; a replacement WebView needs the BELOW rule on TITLE_BAR_ID, or the page draws
     * under the title bar.
     */
    public WebView createWebView(Context context) {
        WebView webView = new WebView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW,TITLE_BAR_ID);
        webView.setLayoutParams(params);
        return webView;
    }

    public void setTitleBackgroundColor(String color) {
        titleBar.setBarColor(color);
    }

    public void setTitleBarVisible(boolean isVisible) {
        titleBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setTitleBarButtons(boolean clickEnable, boolean isFromUser) {
        titleBar.setRightVisible(clickEnable, isFromUser);
    }

    public boolean isBackButtonShown(){
        return titleBar.performBack();
    }
    public WebView getWebView() {
        return webView;
    }

    /**
     * Builds an indeterminate spinner whose drawable is a looping six-frame animation loaded from
     * assets, with each frame shown for 100 ms, so one cycle takes 600 ms. WRAP_CONTENT together
     * with CENTER_IN_PARENT keeps it small and centered over the page.
     */
    public ProgressBar createProgressBar(Context context) {
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        AnimationDrawable frameAnim = new AnimationDrawable();
        frameAnim.setOneShot(false);
        frameAnim.addFrame(DrawableUtils.loadDrawableFromAssets(context,"yzsdk_icon/loading11"), 100);
        frameAnim.addFrame(DrawableUtils.loadDrawableFromAssets(context,"yzsdk_icon/loading12"), 100);
        frameAnim.addFrame(DrawableUtils.loadDrawableFromAssets(context,"yzsdk_icon/loading13"), 100);
        frameAnim.addFrame(DrawableUtils.loadDrawableFromAssets(context,"yzsdk_icon/loading14"), 100);
        frameAnim.addFrame(DrawableUtils.loadDrawableFromAssets(context,"yzsdk_icon/loading15"), 100);
        frameAnim.addFrame(DrawableUtils.loadDrawableFromAssets(context,"yzsdk_icon/loading16"), 100);
        progressBar.setIndeterminateDrawable(frameAnim);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(params);
        return progressBar;
    }
}
