/*
 * A full-screen transparent dialog that shows one agreement page under a title bar, either the
 * service terms or the privacy policy. The WebLayout is created in onCreate, which the first
 * show() call triggers, so showme calls show() first and only then sets the title and URL. Each
 * page's address is read from a preference ("services" or "privacy"), with a built-in default when
 * that value is empty. Tapping the close label or touching outside the dialog dismisses it.
 */
package com.mellerel.framework.userAgreement.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.mellerel.framework.constant.PreferenceTools;

public class WebDialog extends AlertDialog {
    private Activity mActivity;
    private WebLayout mLayout;
   /**
    * The only value showme compares against; any other number falls to the privacy page.
    */
   private int services = 1; //用户服务协议
    private int privacy =2; //用户隐私协议

    public WebDialog(Activity context) {
        super(context);
        mActivity = context;
        setOwnerActivity(context);
    }
    /**
     * Dismisses only while the dialog is showing and its owner activity exists and is not
     * finishing.
     */
    final void myDimiss() {
        if (isShowing()) {
            Activity activity = getOwnerActivity();
            if (activity != null && !activity.isFinishing()) {
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        super.onCreate(savedInstanceState);
        // The layout is built here rather than in the constructor, so mLayout stays null until the
        // dialog has first been shown.
        mLayout = new WebLayout(mActivity);
        setContentView(mLayout);
        // Touching outside the dialog dismisses it, in addition to the close label.
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));//设置dialog背景透明
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//dialog铺满屏幕
        mLayout.setoncloseClickListenter(mCloseListener);
    }

    private View.OnClickListener mCloseListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            myDimiss();
        }
    };

    //传services显示用户服务协议，其他值显示隐私协议
    public void showme(int num){
        // show() runs onCreate on the first call, and that is what creates mLayout, so it has to
        // come before the null check below.
        show();
        if (mLayout!=null && mActivity!=null){
            String url;
            // For example, showme(1) loads the service terms from the "services" preference, while
            // showme(2) or any other number loads the privacy page.
            if (num==services){
                mLayout.setTitle("用户服务协议");
                url = PreferenceTools.getString(mActivity,"services");
                if (TextUtils.isEmpty(url)){
                    url = "http://m.sdkvendor.example/about/services.html?noheader=1";
                }
            }else{
                mLayout.setTitle("隐私协议");
                //读取保存的网址，没有则使用默认网址
                url = PreferenceTools.getString(mActivity,"privacy");
                if (TextUtils.isEmpty(url)){
                    url = "http://m.sdkvendor.example/about/privacy.html?noheader=1";
                }
            }
            // Each call loads the page afresh, so reopening the dialog with another number
            // switches pages in the same layout.
            mLayout.setUrl(url);
        }
    }



}
