/*
 * Builds the scrollable body of ButtonDialog as a vertical, white, rounded panel. It holds a
 * title, a message and a BottomLayout button row whose right button reads 确认 and whose left button
 * reads 取消. Every size is scaled from ViewTools.getLayoutWidth against a 600-unit base. Mode 1
 * shows only the confirm button and mode 2 also shows cancel. Button clicks call the define and
 * cancel listeners held in fields, which ButtonDialog fills with its default listeners.
 * updateContent lets a layout that is already built be reused with a new title, text and mode.
 */
package com.elvano.bcore.view.layout;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.view.ButtonDialog;

/**@func 2个按钮的布局 */
public class ButtonLayout extends ScrollView{
	private int mLayoutWidth;
	private TextView mTitleLayout;
	private TextView mTipText;
	private BottomLayout mBottom;
	
	ButtonDialog.onDefineListener mDefineListener;
	
	/**
	 * Set only by the two-button constructor. The left button's click checks it for null.
	 */
	ButtonDialog.onCancelListener mCancelListener;
	
	public ButtonLayout(Context context,String title,String text, ButtonDialog.onDefineListener listener) {
		super(context);
		this.mDefineListener = listener;
		addView(createLinearLayout(context,title, text, 1));
	}
	
	public ButtonLayout(Context context,String title,String text, ButtonDialog.onDefineListener listener, ButtonDialog.onCancelListener cancelListener) {
		super(context);
		this.mDefineListener = listener;
		this.mCancelListener = cancelListener;
		addView(createLinearLayout(context,title, text,2));
	}
	
	/**
	 * 创建大布局
	 * @param context
	 * @param text
	 * @param mode:注明需要显示的按钮，1：确定、 2：确定、取消
	 * @return
	 */
	private View createLinearLayout(Context context,String title,String text, int mode){
		// This must run first, because the title and text sizes below read mLayoutWidth.
		mLayoutWidth = ViewTools.getLayoutWidth(context);
        mTitleLayout = createTitleView(context, title);
		mTipText = createTextView(context, text);
		mBottom = new BottomLayout(context);
		mBottom.setRightText("确认");
		mBottom.setLeftText("取消");
		
		// Any mode other than 1 or 2 leaves BottomLayout's own default visibility.
		if(mode == 1)
			mBottom.setVisible(false, true);
		if(mode == 2)
			mBottom.setVisible(true, true);
		
		// The click handlers read the fields at click time rather than capturing a listener.
		mBottom.setLeftButtonListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(mCancelListener != null)
					mCancelListener.onClick();
			}
		});
		mBottom.setRightButtonListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(mDefineListener != null)
					mDefineListener.onClick();
			}
		});
		
		LinearLayout linearLayout = createParentLayout(context);
		linearLayout.addView(mTitleLayout);
		linearLayout.addView(mTipText);
		linearLayout.addView(mBottom);
		BCoreLog.d("show");
		return linearLayout;
		
	}
	
	private LinearLayout createParentLayout(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundDrawable(ViewTools.getDrawable(context, 0xFFFFFFFF));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// The panel has a fixed width equal to the layout width and is centred in the scroll view.
		LayoutParams frameParams = new LayoutParams(mLayoutWidth,
				LayoutParams.WRAP_CONTENT);
		frameParams.gravity = Gravity.CENTER;
		linearLayout.setLayoutParams(frameParams);
		return linearLayout;
	}
	
	/**
	 * 创建显示中文本内容
	 * @param context
	 * @param text
	 * @return
	 */
	private TextView createTextView(Context context, String text){
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		TextView tipText = new TextView(context);
		tipText.setGravity(Gravity.CENTER);
		tipText.setTextColor(0xFF000000);
		// The text size is width*30/600 px, so a 900-px layout gives 45 px. The same 45 px is used
		// as the bottom padding below the message.
		tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);
		tipText.setLayoutParams(layoutParams);
		tipText.setPadding(0, 0, 0, mLayoutWidth * 30 / 600);
		tipText.setText(text);
		return tipText;
	}
	/**
	 * 标题
	 * @param context
	 * @param title
	 * @return
	 */
	private TextView createTitleView(Context context,String title){
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(0xFF000000);
		view.setText(title);
		// The title is 40/600 of the width, which is 60 px at 900. It has 15/600 padding above and
		// below, which integer division makes 22 px.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 40 / 600);
		view.setLayoutParams(layoutParams);
		view.setPadding(0,  mLayoutWidth * 15 / 600, 0, mLayoutWidth * 15 / 600);
		return view;
	}
	
	/**@func 显示不同布局 */
	public void updateContent(String title, String text, int mode) {
		if(mode == 1)
			mBottom.setVisible(false, true);
		if(mode == 2)
			mBottom.setVisible(true, true);
		mTitleLayout.setText(title);
		mTipText.setText(text);
	}
}
