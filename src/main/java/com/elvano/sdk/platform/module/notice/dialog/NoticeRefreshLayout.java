/*
 * Wraps a notice list in a pull-to-refresh container that owns its adapter and a scroll listener
 * for loading more. A pull calls the registered listener with the adapter's first notice id.
 * Reaching the bottom is handled by ScrollLoadListener, which reads the package-private fields
 * here.
 */
package com.elvano.sdk.platform.module.notice.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

public class NoticeRefreshLayout extends SwipeRefreshLayout implements
		SwipeRefreshLayout.OnRefreshListener {

	public static final int STYLE_NORMAL = 1;
	public static final int STYLE_COMPACT = 2;
	NoticeRefreshListener refreshListener;
	/**
	 * Static, so turning it off stops load-more in every instance at once.
	 */
	public static boolean loadMoreEnabled = true;
	ListView listView;
	NoticeAdapter adapter;

	public NoticeRefreshLayout(Context context) {
		super(context);
		init(context);
	}

	public NoticeAdapter getAdapter() {
		return adapter;
	}

	public void init(Context context) {
		this.setColorSchemeColors(0xffffa72b);
		this.setDistanceToTriggerSync(100);
		this.setSize(SwipeRefreshLayout.DEFAULT);
		this.setBackgroundColor(0xffebebeb);
		// This layout answers its own refresh gesture and forwards it in onRefresh.
		this.setOnRefreshListener(this);
		listView = new ListView(context);
		adapter = new NoticeAdapter(context);
		listView.setAdapter(adapter);
		listView.setDivider(null);
		listView.setBackgroundColor(Color.TRANSPARENT);
		listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		listView.setClickable(false);
		listView.setFocusable(false);
		addView(listView);
		listView.setOnScrollListener(new ScrollLoadListener(this));
	}

	public void setRefreshListener(NoticeRefreshListener listener) {
		refreshListener = listener;
	}

	@Override
	public void onRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh(adapter.getFirstId());
		}

	}

}
