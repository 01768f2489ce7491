/*
 * Stacks the notice screen in one relative layout: a title bar on top and, below it, the notice
 * list, a web content view, an error page and a centered looping spinner. Only the title bar, list
 * and spinner start visible; the web view and error page start gone. Each child is exposed through
 * a getter so the owner can switch between loading, list, content and error states by changing
 * visibilities.
 */
package com.elvano.sdk.platform.module.notice.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elvano.sdk.platform.common.util.DrawableUtils;

public class LoadingPageView extends RelativeLayout {

	private ProgressBar loadingBar;
	private NoticeTitleBar titleBar;
	private ErrorPageView errorPage;
	private NoticeRefreshLayout listLayout;
	private WebNoticeView contentView;

	private final int layoutMode = 1;

	public LoadingPageView(Context context, String title) {
		super(context);
		initViews(context, title);
	}

	private ProgressBar createLoadingBar(Context context) {
		ProgressBar bar = new ProgressBar(context);
		bar.setIndeterminate(true);
		// Six asset frames at 100 ms each, looping because oneShot is false, give a 600 ms cycle
		// that serves as the indeterminate drawable.
		AnimationDrawable animationDrawable = new AnimationDrawable();
		animationDrawable.setOneShot(false);
		animationDrawable.addFrame(DrawableUtils.loadDrawableFromAssets(
				context, "yzsdk_icon/loading11"), 100);
		animationDrawable.addFrame(DrawableUtils.loadDrawableFromAssets(
				context, "yzsdk_icon/loading12"), 100);
		animationDrawable.addFrame(DrawableUtils.loadDrawableFromAssets(
				context, "yzsdk_icon/loading13"), 100);
		animationDrawable.addFrame(DrawableUtils.loadDrawableFromAssets(
				context, "yzsdk_icon/loading14"), 100);
		animationDrawable.addFrame(DrawableUtils.loadDrawableFromAssets(
				context, "yzsdk_icon/loading15"), 100);
		animationDrawable.addFrame(DrawableUtils.loadDrawableFromAssets(
				context, "yzsdk_icon/loading16"), 100);
		bar.setIndeterminateDrawable(animationDrawable);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		bar.setLayoutParams(params);

		return bar;
	}

	private ErrorPageView createErrorPage(Context context) {
		ErrorPageView errorView = new ErrorPageView(context);
		errorView.setVisibility(View.GONE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Id 1 is the title bar set in initViews, so this page fills the space under the bar; the
		// list and the content view use the same rule.
		params.addRule(RelativeLayout.BELOW, 1);
		errorView.setLayoutParams(params);

		return errorView;
	}

	private NoticeRefreshLayout createListLayout(Context context) {
		NoticeRefreshLayout layout = new NoticeRefreshLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, 1);
		layout.setLayoutParams(params);
		return layout;
	}

	private WebNoticeView createContentView(Context context) {
		WebNoticeView contentView = new WebNoticeView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, 1);
		contentView.setLayoutParams(params);
		contentView.setVisibility(View.GONE);
		return contentView;
	}

	private void initViews(Context context, String title) {
		titleBar = new NoticeTitleBar(context, title);
		// The BELOW rules on the other children point at id 1, so the bar must carry exactly that
		// id.
		titleBar.setId(1);
		loadingBar = createLoadingBar(context);
		errorPage = createErrorPage(context);
		listLayout = createListLayout(context);
		contentView = createContentView(context);
		// Add order sets drawing order: later children draw over earlier ones, so the spinner
		// stays above the list, the web view and the error page.
		addView(titleBar);
		addView(listLayout);
		addView(contentView);
		addView(errorPage);
		addView(loadingBar);
		// Requests full width and height from the parent it is added to.
		this.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	public ProgressBar getLoadingBar() {
		return loadingBar;
	}

	public ErrorPageView getErrorPage() {
		return errorPage;
	}

	public NoticeRefreshLayout getListLayout() {
		return listLayout;
	}

	public WebNoticeView getContentView() {
		return contentView;
	}

	public NoticeTitleBar getTitleBar() {
		return titleBar;
	}

}
