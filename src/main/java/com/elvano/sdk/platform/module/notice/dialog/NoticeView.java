/*
 * A two-page agreement pager. A horizontal row holds a left page whose WebView loads the privacy
 * URL from ConfigManager, a right page showing a bundled terms HTML file plus a checkbox row, and
 * a forward arrow. A back arrow sits in the 30dp left margin outside the row. Only one page is
 * visible at a time: PrevClickListener and NextClickListener call setPageVisible, which also swaps
 * the arrows so that back appears only on the second page. Each page has an AgreementView, and
 * callers read or set its checked state through isAgreed/setAgreed and their second-page
 * counterparts.
 */
package com.elvano.sdk.platform.module.notice.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvano.android.framework.util.OtherUtils;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.common.view.AgreementView;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.base.response.InitConfig;

/**
 * 协议页面视图，两页之间切换显示
 */
public class NoticeView extends RelativeLayout {

    /**
     * The row built by createContentLayout. It holds both pages and the next arrow, while the prev
     * arrow is a sibling of it in this RelativeLayout.
     */
    public LinearLayout contentLayout;
    /**
     * The visibility of these two is kept opposite by setPageVisible and setSecondPageVisible.
     */
    public ImageView    prevButton, nextButton;
    public RelativeLayout leftPage,rightPage;
    /**
     * Both views are created during init, so the accessors below rely on the constructor having
     * run.
     */
    public AgreementView agreementView,secondAgreementView;
    
    public NoticeView(Context context) {
        super(context);
        init(context);
    }
    
    /**
     * Makes an arrow image button. FIT_CENTER together with adjustViewBounds scales the asset to
     * fit inside 9dp horizontal and 6dp vertical padding within the 30dp slot it is given.
     */
    private ImageView createArrowButton(Context context, Drawable drawable) {
        ImageView button = new ImageView(context);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        button.setAdjustViewBounds(true);
        button.setImageDrawable(drawable);
        button.setPadding(DisplayUtil.dpToPx(context, 9.0F), DisplayUtil.dpToPx(context, 6.0F), DisplayUtil.dpToPx(context, 9.0F), DisplayUtil.dpToPx(context, 6.0F));
        return button;
    }
    
    private void init(Context context) {
        // The row is added first. The prev arrow is then added directly to this view rather than
        // into the row.
        addView(createContentLayout(context));
        // The pages start 30dp in; the prev arrow takes that space on the left.
        LayoutParams prevParams = new LayoutParams(DisplayUtil.dpToPx(context, 30.0F), DisplayUtil.dpToPx(context, 30.0F));
        // Centred vertically in this view, which NoticeDialogView sizes to 211dp, the same height
        // as the row.
        prevParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(prevButton, prevParams);
    }

    private LinearLayout createContentLayout(Context context) {
        // Hidden at start because the first page is the one shown first.
        prevButton = createArrowButton(context, DrawableUtils.loadDrawableFromAssets(context, "yzsdk_icon/yz_ic_to_left"));
        prevButton.setVisibility(View.INVISIBLE);
        prevButton.setOnClickListener(new PrevClickListener(this));

        nextButton = createArrowButton(context, DrawableUtils.loadDrawableFromAssets(context, "yzsdk_icon/yz_ic_to_right"));
        nextButton.setOnClickListener(new NextClickListener(this));

        // Sizing for the next arrow inside the row: 30dp square and vertically centred.
        LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(context, 30.0F), DisplayUtil.dpToPx(context, 30.0F));
        arrowLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        leftPage = createLeftPage(context);
        rightPage = createRightPage(context);
        // The second page starts GONE, so it takes no width and the row shows only the left page
        // and the arrow.
        rightPage.setVisibility(View.GONE);

        contentLayout = createPagerLayout(context);
        // Order matters: the pages come before the arrow, so the next arrow always sits to the
        // right of whichever page is visible.
        contentLayout.addView(leftPage);
        contentLayout.addView(rightPage);
        contentLayout.addView(nextButton, arrowLayoutParams);
        return contentLayout;
    }

    /**
     * A 211dp-tall horizontal row offset 30dp from the left. With a 270dp page and a 30dp arrow,
     * the full width is 30 + 270 + 30 = 330dp.
     */
    private LinearLayout createPagerLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(context, 211.0F));
        lp.leftMargin = DisplayUtil.dpToPx(context, 30.0F);
        layout.setLayoutParams(lp);
        return layout;
    }

    /**
     * Builds a JavaScript-enabled WebView that fills its page with scrollbars hidden. Its user
     * agent is the framework value with each "Linux" replaced by "Android".
     */
    private WebView createWebView(Context context) {
        WebView webView = new WebView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, 1);
        webView.setLayoutParams(lp);
        WebSettings settings = webView.getSettings();
        settings.setUserAgentString(OtherUtils.getUserAgent(context).replaceAll("Linux", "Android"));
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        return webView;
    }

    /**
     * Configured identically to createWebView and used for the second page. A change to one
     * WebView setup must be copied to the other.
     */
    private WebView createTermsWebView(Context context) {
        WebView webView = new WebView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, 1);
        webView.setLayoutParams(lp);
        WebSettings settings = webView.getSettings();
        settings.setUserAgentString(OtherUtils.getUserAgent(context).replaceAll("Linux", "Android"));
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        return webView;
    }

    /**
     * First page: a white 270x211dp card with 16dp padding that holds only the WebView.
     */
    private RelativeLayout createLeftPage(Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackgroundColor(Color.WHITE);
        LayoutParams leftLp = new LayoutParams(DisplayUtil.dpToPx(context, 270.0F), DisplayUtil.dpToPx(context, 211.0F));
        layout.setLayoutParams(leftLp);
        int padding = DisplayUtil.dpToPx(context, 16.0F);
        layout.setPadding(padding, padding, padding, padding);
        WebView webView = createWebView(context);
        // The URL comes from the ConfigManager singleton. When getPrivacyConfig returns null, the
        // WebView stays blank and keeps its default client.
        ConfigManager configManager = ConfigManager.getInstance();
        InitConfig privacyConfig = configManager.getPrivacyConfig();
        if (privacyConfig != null) {
        	webView.loadUrl(privacyConfig.getValue());
        	webView.setWebViewClient(new LinkWebViewClient(this));
		}		
        // the agreement row is built (and its view kept) but not added to this page
        createAgreementLayout(context);
        LayoutParams lp = new LayoutParams(DisplayUtil.dpToPx(context, 270.0F), LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(webView);
        return layout;
    }

    /**
     * Second page: a white 270x211dp card with 10dp padding on every side except the bottom, so
     * the checkbox row sits against the bottom edge.
     */
    private RelativeLayout createRightPage(Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackgroundColor(Color.WHITE);
        LayoutParams leftLp = new LayoutParams(DisplayUtil.dpToPx(context, 270.0F), DisplayUtil.dpToPx(context, 211.0F));
        layout.setLayoutParams(leftLp);
        int padding = DisplayUtil.dpToPx(context, 10.0F);
        layout.setPadding(padding, padding, padding, 0);
        WebView webView = createTermsWebView(context);
        // The terms text is read from the app's bundled assets, not from the network.
        webView.loadUrl("file:///android_asset/terms_for_usage_two.html");
        webView.setWebViewClient(new TermsWebViewClient(this));     
        LinearLayout checkBox = createSecondAgreementLayout(context);
        // The checkbox row is pinned to the page bottom. Because it is added after the WebView, it
        // is drawn on top of the WebView where they overlap.
        LayoutParams lp = new LayoutParams(DisplayUtil.dpToPx(context, 270.0F), LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(webView);
        layout.addView(checkBox, lp);
        return layout;
    }

    /**
     * Wraps a white 270x40dp AgreementView in a LinearLayout and stores it in agreementView. The
     * same params object serves both the wrapper and the child.
     */
    private LinearLayout createAgreementLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        agreementView = new AgreementView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(context, 270.0F),
                DisplayUtil.dpToPx(context, 40.0F));
        layoutParams.gravity = Gravity.CENTER;
        layout.setLayoutParams(layoutParams);
        agreementView.setBackgroundColor(Color.WHITE);
        layout.addView(agreementView, layoutParams);
        return layout;
    }

    /**
     * Same as createAgreementLayout, but it fills secondAgreementView for the second page.
     */
    private LinearLayout createSecondAgreementLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        secondAgreementView = new AgreementView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(context, 270.0F),
                DisplayUtil.dpToPx(context, 40.0F));
        layoutParams.gravity = Gravity.CENTER;
        layout.setLayoutParams(layoutParams);
        secondAgreementView.setBackgroundColor(Color.WHITE);
        layout.addView(secondAgreementView, layoutParams);
        return layout;
    }

    /**
     * Replaces the PrevClickListener set in createContentLayout, so the caller then owns page
     * switching for that arrow.
     */
    public void setPrevClickListener(OnClickListener listener) {
        prevButton.setOnClickListener(listener);
    }

    public void setAgreementCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        agreementView.setCheckedListener(listener);
    }

    /**
     * true shows the first page and false shows the second. Arrow state is then read back from
     * leftPage. For example, false gives left GONE, right VISIBLE, prev VISIBLE and next
     * INVISIBLE.
     */
    public void setPageVisible(boolean isLeft) {
        leftPage.setVisibility(isLeft ? View.VISIBLE : View.GONE);
        rightPage.setVisibility(isLeft ? View.GONE : View.VISIBLE);

        if (leftPage.getVisibility() == View.VISIBLE) {
            prevButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads the first page's checkbox, which NoticeDialogView resets to false.
     */
    public boolean isAgreed(){
    	return agreementView.isAgreed();
    }
    
    /**
     * Replaces the NextClickListener in the same way that setPrevClickListener replaces its
     * listener.
     */
    public void setNextClickListener(OnClickListener listener) {
        nextButton.setOnClickListener(listener);
    }

    public void setSecondAgreementCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        secondAgreementView.setCheckedListener(listener);
    }

    /**
     * Mirror of setPageVisible with the flag inverted: setSecondPageVisible(true) has the same
     * effect as setPageVisible(false).
     */
    public void setSecondPageVisible(boolean isRight) {
        leftPage.setVisibility(isRight ? View.GONE : View.VISIBLE);
        rightPage.setVisibility(isRight ? View.VISIBLE : View.GONE);

        if (leftPage.getVisibility() == View.VISIBLE) {
            prevButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isSecondAgreed(){
    	return secondAgreementView.isAgreed();
    }
    
    /**
     * NoticeDialogView uses these setters to reset both checkboxes to unchecked after building the
     * view.
     */
    public void setAgreed(boolean isChecked){
    	agreementView.setAgreed(isChecked);
    }
    
    public void setSecondAgreed(boolean isChecked){
    	secondAgreementView.setAgreed(isChecked);
    }
    
}
