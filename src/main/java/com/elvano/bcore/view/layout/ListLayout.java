/*
 * Builds the scrollable body of ListDialog: a black title bar above one BottomLayout row per
 * string, all inside a white rounded panel as wide as ViewTools.getLayoutWidth. Each row shows its
 * string as right-hand text. Each row also gets a ListItemClickListener that carries the row's
 * index and string and reads mListener only when clicked.
 */
package com.elvano.bcore.view.layout;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.bcore.view.ListDialog;

import java.util.List;

/**@func 列表布局 */
public class ListLayout extends ScrollView{
	private int mLayoutWidth;
	private TextView mTitleLayout;
	
	/**
	 * Package-visible so that ListItemClickListener can read it. ListDialog passes its default
	 * listener here.
	 */
	ListDialog.onItemsListener mListener;
	
	public ListLayout(Context context,String title,List<String> list, ListDialog.onItemsListener listener) {
		super(context);
		this.mListener = listener;
		addView(createParentLayout(context, title, list));
	}
	
	/**
	 * 创建最大的基础布局
	 * @param context
	 * @return 返回LinearLayout布局
	 */
	private LinearLayout createLinearLayout(Context context){
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundDrawable(ViewTools.getDrawable(context, 0xFFFFFFFF));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams frameParams = new LayoutParams(mLayoutWidth,
				LayoutParams.WRAP_CONTENT);
		frameParams.gravity = Gravity.CENTER;
		linearLayout.setLayoutParams(frameParams);
		return linearLayout;
	}
	/**
	 * 创建中间布局的组件
	 * @param context
	 * @param title 标题的内容
	 * @param list 中间布局的内容，字符串列表
	 * @return 创建好的布局
	 */
	private View createParentLayout(Context context, String title, List<String> list){
		// This is set before createTitleView and createLinearLayout run, because both size their
		// views from mLayoutWidth.
		mLayoutWidth = ViewTools.getLayoutWidth(context);
        mTitleLayout = createTitleView(context, title);
		
		LinearLayout linearLayout = createLinearLayout(context);
		linearLayout.addView(mTitleLayout);
		
		BottomLayout itomLayout = null;
		// An empty list yields only the title, and a null list throws here. For ["A","B"], the
		// rows report (0,"A") and (1,"B").
		int size = list.size();
		for(int i = 0; i < size; i++){
			itomLayout = new BottomLayout(context);
			String temp = list.get(i);
			itomLayout.setRightText(temp);
			itomLayout.setVisible(false, true);
			
			itomLayout.setRightButtonListener(new ListItemClickListener(this, i, temp));
			linearLayout.addView(itomLayout);
		}
		return linearLayout;
		
	}

	/**
	 * 创建标题
	 * @param context
	 * @param title 标题的名字
	 * @return 设置完成的标题
	 */
	private TextView createTitleView(Context context,String title){
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		// The title is white on black, unlike ButtonLayout's black title on white.
		view.setTextColor(0xFFFFFFFF);
		view.setBackgroundColor(0xFF000000);
		view.setText(title);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 40 / 600);
		view.setLayoutParams(layoutParams);
		view.setPadding(0,  mLayoutWidth * 15 / 600, 0, mLayoutWidth * 15 / 600);
		return view;
	}
}
