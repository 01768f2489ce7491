package com.elvano.bcore.view;

import android.content.Context;
import android.view.View;

import com.elvano.bcore.view.layout.ButtonLayout;

/**@func 一共两个按钮，确定和取消 */
public class ButtonDialog extends SimpleDialog {
	/**
	 * One dialog and one layout are shared by every call from the same context. Later calls only
	 * replace the text, the button mode and the stored listeners.
	 */
	static ButtonDialog mDialog;
	private static ButtonLayout mLayout;
	private static Context mDialogContext;
	
	static onDefineListener mDefineListener;
	static onCancelListener mCancelListener;
	
	/**
	 * The layout always holds these fixed listeners. They dismiss the dialog and then call
	 * whatever listener the latest show() stored, so a reused layout still reaches the newest
	 * caller.
	 */
	private static ButtonDialog.onDefineListener mineDefineListener = new DefaultDefineListener();
	private static ButtonDialog.onCancelListener mineCancelListener = new DefaultCancelListener();

	public interface onDefineListener {
		void onClick();
	}
	
	public interface onCancelListener {
		void onClick();
	}
	
	
	private ButtonDialog(Context context, View content) {
        super(context, content);
    }
	
	/**
	 * 只有一个按钮
	 * @param context
	 * @param title 标题的名字
	 * @param text 文本的内容
	 * @param listener DefineListener监听
	 */
	public static void show(Context context, String title, String text, onDefineListener listener) {
		// Stored before showing, so the default listener forwards to this caller.
		mDefineListener = listener;
		
		// The dialog is reused only for the context it was built with. Mode 1 hides the cancel
		// button.
		if(mDialog != null && mLayout != null && mDialogContext == context)
			mLayout.updateContent(title, text, 1);
		else{
			mLayout = new ButtonLayout(context, title, text, mineDefineListener);
			mDialog = new ButtonDialog(context, mLayout);
			mDialogContext = context;
		}
			
		mDialog.show();
	}
	
	/**
	 * 带两个按钮，根据监听对应的情况来做处理
	 * @param context
	 * @param title 标题的名字
	 * @param text 文本的内容
	 * @param listener DefineListener监听
	 * @param cListener CancelListener监听
	 */
	public static void show(Context context, String title, String text, onDefineListener listener, onCancelListener cListener) {
		mDefineListener = listener;
		mCancelListener = cListener;
	    
		if(mDialog != null && mLayout != null && mDialogContext == context)
			mLayout.updateContent(title, text, 2);
		else{
			mLayout = new ButtonLayout(context, title, text, mineDefineListener, mineCancelListener);
			mDialog = new ButtonDialog(context, mLayout);
			mDialogContext = context;
		}
		
		mDialog.show();
	}
}
