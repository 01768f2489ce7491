/*
 * Keeps one non-cancelable loading dialog in a static field, together with the Activity it was
 * shown for. show updates the text of a dialog that is already showing, or else builds and shows a
 * new one. dissmiss closes it only while that Activity is not finishing, and it ignores any
 * exception. The constructor prepares the layout and width, so setText works before the first
 * show, and onCreate can then size the window from the cached width.
 */
package com.elvano.bcore.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager.LayoutParams;

import com.elvano.bcore.view.layout.LoadingLayout;
import com.elvano.bcore.view.layout.ViewTools;

/**@func 加载框 */
public class SimpleLoading extends AlertDialog {
	private static SimpleLoading mDialog;
	private LoadingLayout mLayout;
	private int mLayoutWidth;
	
	private static Context mContext;
	/**
	 * 创建初始化
	 * @param context
	 */
	private SimpleLoading(Activity context) {
		super(context);
		init(context);
	}
	
	/**关闭后dismiss  */
	public static void dissmiss(){ 
        try{
        	if(mContext instanceof Activity){
        		Activity mActivity = (Activity)mContext;
        		if(mActivity != null && !mActivity.isFinishing()) {
            		if(mDialog != null && mDialog.isShowing()){
            			mDialog.dismiss();
            		}
            	}
        	}
        	
        }catch(Exception e){   
        	
        }
	}
	/**
	 * 绑定布局，获取布局的宽
	 * @param context
	 */
	private void init(Activity context){
		mLayout = new LoadingLayout(context);
		mLayoutWidth = ViewTools.getLayoutWidth(context);
	}
	/**
	 * 设置加载文本
	 * @param value
	 */
	private void setText(String value) {
		mLayout.setText(value);
	}
	
	/**
	 * 显示
	 * @param context
	 * @param txt
	 */
	public static void show(Context context, String txt) {
		// Non-Activity contexts are ignored because the constructor needs an Activity.
		if(context instanceof Activity) {
			mContext = context;
	    	if(mDialog != null && mDialog.isShowing()) {
	    		mDialog.setText(txt);
	    	}else{
	    		mDialog = new SimpleLoading((Activity)mContext);
	    		mDialog.setCancelable(false);
	    		mDialog.setText(txt);
	    		if(!((Activity)context).isFinishing())
	    			mDialog.show();
	    	}
	    }
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(mLayout);
        // The window is five sixths of the layout width. On a 1080x1920 screen the layout width is
        // 900, so the window is 750 px wide.
        getWindow().setLayout(5 * mLayoutWidth / 6, LayoutParams.WRAP_CONTENT);// 设置布局params
        getWindow().setGravity(Gravity.CENTER);
    }
}
