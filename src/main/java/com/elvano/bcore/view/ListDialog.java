package com.elvano.bcore.view;

import android.content.Context;
import android.view.View;

import com.elvano.bcore.view.layout.ListLayout;

import java.util.List;

/**@func 显示一个标题，列表中是可选项 */
public class ListDialog extends SimpleDialog{
	static ListDialog mDialog;
	static onItemsListener mItemListener;
	
	private static ListLayout mLayout;
	private static Context mContext;
	private static onItemsListener mineItemListener = new DefaultItemsListener();
	
	public interface onItemsListener {
		void onClick(int position, String content);
	}

	private ListDialog(Context context, View content) {
		super(context, content);
	}
	
	/**
	 * Each call replaces the stored listener. The default listener dismisses the dialog, then
	 * passes the position and item text to it.
	 */
	public static void show(Context context, String title, List<String> list, onItemsListener listener) {
		mItemListener = listener;
		// The layout is rebuilt on every call because the list may differ. Only the dialog object
		// is reused for the same context, and it is given the new view.
		mLayout = new ListLayout(context, title, list, mineItemListener);
		
		if(mDialog == null || mContext != context) {
			mDialog = new ListDialog(context, mLayout);
			mContext = context;
		} else
			mDialog.setView(mLayout);
		
		mDialog.show();
	}
}
