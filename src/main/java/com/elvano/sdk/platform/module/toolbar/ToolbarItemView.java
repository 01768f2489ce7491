/*
 * Builds one toolbar cell: a vertical column holding an icon with an overlaid badge dot and a
 * title, followed by a thin split line to its right. Every size is a fraction of the screen width
 * over a 600-unit base. initLayout must therefore store screenWidth before the helpers that read
 * it run.
 */
package com.elvano.sdk.platform.module.toolbar;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.module.notice.view.widget.DotIndicatorView;

public class ToolbarItemView extends RelativeLayout {
	/** 屏幕宽度 */
	private int screenWidth;
	/** 单个Item对应的图标ImageView */
	private ImageView iconView;
	/** Item下方的文字 */
	private TextView titleView;
	/** 有新消息时，显示的小红点 */
	private DotIndicatorView badgeView;

	public ToolbarItemView(Context context) {
		super(context);
		initLayout(context);
	}

	/**
	 * 创建文字标题
	 */
	private TextView createTitleView(Context context) {
		TextView titleTextView = new TextView(context);
		titleTextView.setGravity(Gravity.CENTER);
		// Text size is in pixels: a 1080-pixel screen gives 1080 * 20 / 600 = 36.
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 20 / 600);
		titleTextView.setTextColor(0xFF6F6E6E);
		titleTextView.setPadding(0, 0, 0, 0);
		titleTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		return titleTextView;
	}

	/**
	 * 创建中间的图标
	 */
	private FrameLayout createIconLayout(Context context) {
		iconView = new ImageView(context);
		iconView.setImageDrawable(DrawableUtils.loadDrawableFromAssets(context, "yzsdk_icon/toolbar_item_default"));
		iconView.setClickable(true);
		iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iconView.setAdjustViewBounds(true);
		// The icon and its frame are 45/600 of the screen width, which is 81 pixels at 1080.
		LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(screenWidth * 45 / 600, screenWidth * 45 / 600);

		// This one params object is shared by the icon and the badge, so both fill the same square
		// and the dot draws over the icon.
		FrameLayout.LayoutParams framelayoutParams = new FrameLayout.LayoutParams(screenWidth * 45 / 600, screenWidth * 45 / 600);
		iconView.setLayoutParams(framelayoutParams);

		// The badge is sized to the icon, and its other two arguments get 8/600 of the width each,
		// which is 14 pixels at 1080.
		badgeView = new DotIndicatorView(context, screenWidth * 45 / 600, screenWidth * 8 / 600, screenWidth * 8 / 600);
		badgeView.setLayoutParams(framelayoutParams);
		badgeView.setShown(false);

		FrameLayout frame = new FrameLayout(context);
		frame.setLayoutParams(iconLayoutParams);
		frame.addView(iconView);
		frame.addView(badgeView);
		return frame;
	}

	/**
	 * 创建右侧的分割线imageView，位于id=22的布局右边
	 */
	private ImageView createSplitLine(Context context) {
		ImageView splitLine = new ImageView(context);
		splitLine.setImageDrawable(DrawableUtils.loadDrawableFromAssets(context, "yzsdk_icon/toolbar_split_line"));
		splitLine.setClickable(true);
		splitLine.setScaleType(ImageView.ScaleType.FIT_CENTER);
		splitLine.setAdjustViewBounds(true);

		// One 600th of the screen wide, so any screen narrower than 600 pixels gives it width 0.
		// The height is 58/600, which is 104 pixels at 1080.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth / 600, screenWidth * 58 / 600);
		splitLine.setPadding(0, 0, 0, 0);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Places the line to the right of the container with id 22, which initLayout assigns.
		layoutParams.addRule(RelativeLayout.RIGHT_OF, 22);

		splitLine.setLayoutParams(layoutParams);
		return splitLine;
	}

	public ImageView getIconView() {
		return iconView;
	}

	/**
	 * 初始化此View的Layout
	 */
	public void initLayout(Context context) {
		// Must come first, because every helper below sizes its views from this value.
		screenWidth = DisplayUtil.getScreenWidth(context);
		LinearLayout container = new LinearLayout(context);
		// The split line's RIGHT_OF rule refers to this id.
		container.setId(22);// 根据布局需要，才设置id的
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER);
		// The column's minimum width is 110/600 of the screen, which is 198 pixels at 1080.
		container.setMinimumWidth(110 * screenWidth / 600);

		FrameLayout iconLayout = createIconLayout(context);
		titleView = createTitleView(context);

		container.addView(iconLayout);
		container.addView(titleView);

		ImageView splitLine = createSplitLine(context);
		setPadding(0, 0, 0, 0);
		// The container is added first and the split line after it; the split line is positioned
		// by its RIGHT_OF rule.
		addView(container, layoutParams);
		addView(splitLine);
	}

	public void setTitle(String text) {
		titleView.setText(text);
	}

	public void setBadgeShown(boolean isShown) {
		badgeView.setShown(isShown);
	}
}
