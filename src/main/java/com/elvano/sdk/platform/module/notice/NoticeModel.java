/*
 * Builds and drives the notice screen inside an SdkActivity. The constructor sets a
 * LoadingPageView titled from the notes config, wires its parts to listener objects that hold this
 * model, and starts the first load. The first load (page 0, mode 1) reports to
 * ModelNoticeListener; later refreshes and load-mores report to RefreshNoticeListener. Lifecycle
 * callbacks stop or pause the shared AudioPlayer, and launch leaves the detail page on back.
 */
package com.elvano.sdk.platform.module.notice;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.BaseModule;
import com.elvano.sdk.platform.module.base.response.InitConfig;
import com.elvano.sdk.platform.module.notice.dialog.ErrorPageView;
import com.elvano.sdk.platform.module.notice.dialog.LoadingPageView;
import com.elvano.sdk.platform.module.notice.dialog.NoticeActionListener;
import com.elvano.sdk.platform.module.notice.dialog.NoticeAdapter;
import com.elvano.sdk.platform.module.notice.dialog.NoticeRefreshLayout;
import com.elvano.sdk.platform.module.notice.dialog.NoticeRefreshListener;
import com.elvano.sdk.platform.module.notice.dialog.NoticeTitleBar;
import com.elvano.sdk.platform.module.notice.dialog.WebNoticeView;
import com.elvano.sdk.platform.module.notice.item.AudioNoticeView;

public class NoticeModel extends BaseModule {
	/**
	 * Package-private so the listener classes in this package can reach the views.
	 */
	NoticeTitleBar header;
	ProgressBar loadingBar;
	ErrorPageView errorView;
	NoticeRefreshLayout listView;
	NoticeAdapter adapter;
	WebNoticeView detailView;

	/**
	 * Field initializers run before the constructor body, so these listeners exist when the
	 * constructor wires them.
	 */
	private NoticeRefreshListener itemListener = new NoticeItemListener(this);

	private NoticeActionListener detailListener = new NoticeDetailListener(this);

	private View.OnClickListener retryClickListener = new RetryClickListener(
			this);

	private View.OnClickListener closeClickListener = new CloseClickListener(
			this);
	private View.OnClickListener backClickListener = new BackClickListener(this);

	public NoticeModel(SdkActivity activity, Intent params) {
		this.activity = activity;
		InitConfig config = ConfigManager.getInstance().getNotesConfig();
		LoadingPageView loadingPage = new LoadingPageView(activity,
				config != null ? config.getName() : null);
		activity.setContentView(loadingPage);

		header = loadingPage.getTitleBar();
		header.setOnBackClickListener(backClickListener);
		header.setOnCloseClickListener(closeClickListener);

		loadingBar = loadingPage.getLoadingBar();

		errorView = loadingPage.getErrorPage();
		errorView.setOnRetryListener(retryClickListener);

		listView = loadingPage.getListLayout();
		adapter = listView.getAdapter();
		listView.setRefreshListener(itemListener);
		adapter.setListener(detailListener);

		detailView = loadingPage.getContentView();
		// Sharing the loading bar lets web page start and finish events show and hide it.
		detailView.getNoticeWebViewClient().setProgressBar(loadingBar);

		// Must run after every view field is assigned, since ModelNoticeListener uses loadingBar,
		// errorView and adapter.
		loadNotices();
	}

	final void loadNotices() {

		loadingBar.setVisibility(View.VISIBLE);
		// Page 0 in mode 1, so NoticeListCallback runs filterNewer on the result.
		NoticeRepository.getInstance().fetchNotices(activity, 0,
				1, new ModelNoticeListener(this));
	}

	/**
	 * loadMode 1 filters and replaces the list, while 2 appends it.
	 */
	public void loadPage(int page, final int loadMode) {
		// 列表第一次加载或列表刷新的情况下，每次读取从0开始记录
		NoticeRepository.getInstance().fetchNotices(activity, page, loadMode,
				new RefreshNoticeListener(this, loadMode));
	}

	@Override
	public void onStart() {
		super.onStart();
		// stop releases the shared player, so the next getInstance builds a new MediaPlayer.
		AudioPlayer.getInstance().stop();
	}

	@Override
	public void onResume() {
		super.onResume();

		AudioPlayer.getInstance().pause();

		// BackClickListener ignores the view, so null is allowed; the screen always resumes on the
		// list.
		backClickListener.onClick(null);
	}

	@Override
	public void onPause() {
		super.onPause();

		AudioNoticeView.resetPlayingState();
	}

	@Override
	public boolean launch() {
		boolean handled = false;

		if (View.GONE == listView.getVisibility()) {
			AudioNoticeView.resetPlayingState();
			header.setButtonVisibility(View.GONE, View.VISIBLE);
			detailView.clear();
			detailView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			handled = true;
		}

		return handled;
	}
}
