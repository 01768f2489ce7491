/*
 * Builds a title bar with three views loaded from assets: a back button at top left (hidden until
 * setBackVisible), a close button at top right and a centred logo. Each button gets a package
 * listener that first reports an analytics event, chosen by an action type code and two string
 * arguments. Those codes and arguments are set by the long constructor, setActions or
 * setCloseAction, and the listeners then go back or close the Activity. CloseClickListener also
 * reads callback, userName and nameSet, which setCallback and setUserName fill. Replacing a
 * listener with setBackClickListener or setCloseClickListener drops that reporting and navigation.
 */
package com.elvano.sdk.platform.common.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvano.sdk.platform.callback.RealNameCallback;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.common.util.EventReporter;

/**
 * 标题栏<br>
 * 可配置后退键、关闭键、LOGO三个控件
 */
public class TitleBar extends RelativeLayout {

	private ImageView backButton;
	private ImageView logoView;
	/**
	 * A code from 1 to 6 picks the report run by performBackAction; 0 and any other value report
	 * nothing.
	 */
	private int backActionType;
	private String backArg1;
	private String backArg2;
	/**
	 * A code from 1 to 9 picks the report run by performCloseAction; any other value reports
	 * nothing.
	 */
	private int closeActionType;
	private String closeArg1;
	private String closeArg2;
	/**
	 * Package-visible for CloseClickListener, which calls it once with false and then sets it to
	 * null.
	 */
	RealNameCallback callback;
	String userName;
	/**
	 * Set true by setUserName. CloseClickListener shows userName in a toast only while this is
	 * true, and resets it when it finishes an Activity.
	 */
	Boolean nameSet = false;

	/**
	 * 执行后退事件埋点
	 */
	final void performBackAction() {
		// Back codes are numbered differently from close codes: back 1 reports a mobile login,
		// while close 1 reports a guest login.
		switch (backActionType) {
		case 1:
			EventReporter
					.reportMobileLogin(getContext(), backArg1, backArg2);
			break;
		case 2:
			EventReporter.reportRegister(getContext(), backArg1,
					backArg2);
			break;
		case 3:
			EventReporter.reportRetrievePassword(getContext(),
					backArg1, backArg2);
			break;
		case 4:
			EventReporter.reportChangePassword(getContext(), backArg1,
					backArg2);
			break;
		case 5:
			EventReporter.reportChangeMobile(getContext(), backArg1,
					backArg2);
			break;
		case 6:
			EventReporter.reportAccountUpgrade(getContext(), backArg1,
					backArg2);
			break;
		default:
			break;
		}
	}

	/**
	 * 执行关闭事件埋点
	 */
	final void performCloseAction() {
		// Close codes 3, 5, 6, 7, 8 and 9 report the same events as back codes 1 to 6. Codes 1, 2
		// and 4 add the guest, Yz account and Snc logins.
		switch (closeActionType) {
		case 1:
			EventReporter.reportGuestLogin(getContext(), closeArg1, closeArg2);
			break;
		case 2:
			EventReporter
					.reportYzAccountLogin(getContext(), closeArg1, closeArg2);
			break;
		case 3:
			EventReporter
					.reportMobileLogin(getContext(), closeArg1, closeArg2);
			break;
		case 4:
			EventReporter.reportSncLogin(getContext(), closeArg1, closeArg2);
			break;
		case 5:
			EventReporter.reportRegister(getContext(), closeArg1, closeArg2);
			break;
		case 6:
			EventReporter.reportRetrievePassword(getContext(), closeArg1,
					closeArg2);
			break;
		case 7:
			EventReporter.reportChangePassword(getContext(), closeArg1,
					closeArg2);
			break;
		case 8:
			EventReporter
					.reportChangeMobile(getContext(), closeArg1, closeArg2);
			break;
		case 9:
			EventReporter.reportAccountUpgrade(getContext(), closeArg1,
					closeArg2);
			break;
		default:
			break;
		}
	}

	private int screenWidth;

	private void initViews(Context context) {

		screenWidth = DisplayUtil.getScreenWidth(context);

		// Params for a LinearLayout parent, applied after the children are added.
		LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		backButton = createBackButton(context);
		// backClickListener and closeClickListener are field initializers, which Java runs right
		// after super(context) and before initViews. They are therefore already set here, even
		// though they are declared further down.
		backButton.setOnClickListener(backClickListener);

		closeButton = createCloseButton(context);
		closeButton.setOnClickListener(closeClickListener);

		logoView = createLogo(context);

		addView(backButton);
		addView(closeButton);
		addView(logoView);

		setLayoutParams(titleBarParams);

	}

	/**
	 * 创建后退按钮(默认隐藏)
	 * 
	 * @param context
	 * @return
	 */
	private ImageView createBackButton(Context context) {
		LayoutParams wrapParams = new RelativeLayout.LayoutParams(
				DisplayUtil.dpToPx(context, 35),
				DisplayUtil.dpToPx(context, 35));
		// A 35 dp square placed 7 dp from the top-left corner, with 10 dp padding around the icon.
		wrapParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		wrapParams.setMargins(DisplayUtil.dpToPx(context, 7),
				DisplayUtil.dpToPx(context, 7), 0, 0);

		ImageView imageBtn = new ImageView(context);
		imageBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageBtn.setAdjustViewBounds(true);
		imageBtn.setImageDrawable(DrawableUtils.loadDrawableFromAssets(context,
				"yzsdk_icon/back"));
		imageBtn.setPadding(DisplayUtil.dpToPx(context, 10),
				DisplayUtil.dpToPx(context, 10),
				DisplayUtil.dpToPx(context, 10),
				DisplayUtil.dpToPx(context, 10));
		imageBtn.setLayoutParams(wrapParams);
		// Hidden by default; setBackVisible(true) shows it.
		imageBtn.setVisibility(View.GONE);
		return imageBtn;
	}

	private View.OnClickListener backClickListener = new BackClickListener(this);

	private ImageView closeButton;

	private View.OnClickListener closeClickListener = new CloseClickListener(
			this);

	/**
	 * 创建关闭按钮
	 * 
	 * @param context
	 * @return
	 */
	private ImageView createCloseButton(Context context) {
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				DisplayUtil.dpToPx(context, 35),
				DisplayUtil.dpToPx(context, 35));
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.setMargins(0, DisplayUtil.dpToPx(context, 7),
				DisplayUtil.dpToPx(context, 7), 0);
		ImageView imageView = new ImageView(context);

		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setAdjustViewBounds(true);
		imageView.setImageDrawable(DrawableUtils.loadDrawableFromAssets(
				context, "yzsdk_icon/close"));
		imageView.setLayoutParams(closeParams);
		imageView.setPadding(DisplayUtil.dpToPx(context, 10),
				DisplayUtil.dpToPx(context, 10),
				DisplayUtil.dpToPx(context, 10),
				DisplayUtil.dpToPx(context, 10));
		return imageView;

	}

	/**
	 * 创建居中的Logo
	 * 
	 * @param context
	 * @return
	 */
	private ImageView createLogo(Context context) {
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				DisplayUtil.dpToPx(context, 126),
				DisplayUtil.dpToPx(context, 70));
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ImageView logo = new ImageView(context);
		logo.setPadding(0, DisplayUtil.dpToPx(context, 30), 0, 0);
		logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
		logo.setAdjustViewBounds(true);
		logo.setImageDrawable(DrawableUtils.loadDrawableFromAssets(context,
				"yzsdk_icon/title_logo"));
		logo.setLayoutParams(layoutParams);
		return logo;
	}

	/**
	 * 调整logo图的高度
	 * 
	 * @param addHeigth
	 *            增加的高度(dp单位)
	 * @param context
	 */
	public void adjustLogoHeight(int addHeigth, Context context) {
		// The cast holds because createLogo gave the logo RelativeLayout params.
		LayoutParams layoutParams = (LayoutParams) logoView.getLayoutParams();
		// With addHeigth 10 the logo becomes 70 dp tall with 20 dp top and 10 dp bottom padding,
		// compared with 70 dp and 30 dp top padding from createLogo.
		layoutParams.height = DisplayUtil.dpToPx(context, 60 + addHeigth);
		logoView.setLayoutParams(layoutParams);
		logoView.setPadding(0, DisplayUtil.dpToPx(getContext(), 20), 0,
				DisplayUtil.dpToPx(getContext(), addHeigth));

	}

	public TitleBar(Context context) {
		super(context);
		initViews(context);
	}

	public void setCloseAction(int actionType, String actionArg1,
			String actionArg2) {
		// Sets back code 0 with empty arguments, so a back click reports nothing after this call.
		setActions(0, "", "", actionType,
				actionArg1, actionArg2);
	}

	public void setActions(int backActionType, String backArg1,
			String backArg2, int closeActionType,
			String closeArg1, String closeArg2) {
		this.backActionType = backActionType;
		this.backArg1 = backArg1;
		this.backArg2 = backArg2;
		this.closeActionType = closeActionType;
		this.closeArg1 = closeArg1;
		this.closeArg2 = closeArg2;
	}

	/**
	 * Stores the action codes before initViews builds the views; the listeners read them only when
	 * clicked.
	 */
	public TitleBar(Context context, int backActionType, String backArg1,
			String backArg2, int closeActionType,
			String closeArg1, String closeArg2) {
		super(context);
		this.backActionType = backActionType;
		this.backArg1 = backArg1;
		this.backArg2 = backArg2;
		this.closeActionType = closeActionType;
		this.closeArg1 = closeArg1;
		this.closeArg2 = closeArg2;
		initViews(context);
	}

	/**
	 * Replaces BackClickListener, so back clicks no longer report or call onBackPressed unless the
	 * new listener does so itself.
	 */
	public void setBackClickListener(View.OnClickListener listener) {
		this.backButton.setOnClickListener(listener);
	}

	public void setCallback(RealNameCallback mcallback) {
		this.callback = mcallback;
	}

	public void setUserName(String userName1) {
		this.nameSet = true;
		this.userName = userName1;
	}

	public void setLogoVisible(boolean visible) {
		logoView.setVisibility(visible ? VISIBLE : GONE);
	}

	/**
	 * Replaces CloseClickListener, so its reporting, toast, callback and finish no longer happen.
	 */
	public void setCloseClickListener(View.OnClickListener listener) {
		this.closeButton.setOnClickListener(listener);
	}

	public void setBackVisible(boolean visible) {
		this.backButton.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setCloseVisible(boolean visible) {
		this.closeButton.setVisibility(visible ? VISIBLE : GONE);
	}

}
