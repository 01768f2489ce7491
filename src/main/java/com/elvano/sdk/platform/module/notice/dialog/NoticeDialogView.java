/*
 * Builds the notice dialog body. A NoticeView pager sits on a light grey background, with a
 * two-button bar pinned to the bottom whose left and right click handlers the caller supplies
 * through the two setters. Both agreement checkboxes are unchecked once construction finishes.
 */
package com.elvano.sdk.platform.module.notice.dialog;

import android.content.Context;
import android.widget.RelativeLayout;

import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.view.DualButtonBar;

public class NoticeDialogView extends RelativeLayout {
	public NoticeView mNoticeView;
	private DualButtonBar mButtonBar;
	public NoticeDialogView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(context, 32.0F));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		int margin = DisplayUtil.dpToPx(context, 8.0F);
		layoutParams.setMargins(margin, 0, margin, 0);

		mNoticeView = new NoticeView(context);
		// The notice area is 211dp tall, the same height as the pager row inside NoticeView. The
		// 32dp top margin leaves space above it, and the 50dp bottom margin leaves room for the
		// button bar below.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				DisplayUtil.dpToPx(context, 211.0F));
		lp.topMargin = DisplayUtil.dpToPx(context, 32.0F);
		lp.bottomMargin = DisplayUtil.dpToPx(context, 50.0F);

        mButtonBar = new DualButtonBar(context);
        // Both buttons are shown. The left label is the refusal and the right label is the
        // acceptance.
        mButtonBar.setButtonsVisible(true, true);
        mButtonBar.setLeftText("拒绝");
        mButtonBar.setRightText("同意");
        
        // The bar is 270dp wide, the same width as each NoticeView page. It is centred
        // horizontally at the parent's bottom, with 20dp below it.
        LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
        		DisplayUtil.dpToPx(context, 270.0F), LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams2.topMargin = DisplayUtil.dpToPx(context, 12.0F);
        layoutParams2.bottomMargin = DisplayUtil.dpToPx(context, 20.0F);
        
        this.addView(mButtonBar, layoutParams2);
        
		addView(mNoticeView, lp);
		setPadding(0, DisplayUtil.dpToPx(context, 8.0F), 0, 0);
		setBackgroundColor(0xfff5f5f5);

		// Runs after the child views exist, so the dialog opens with both agreement boxes
		// unchecked.
		mNoticeView.setAgreed(false);
		mNoticeView.setSecondAgreed(false);
	}
	
	/**
	 * Both setters forward to mButtonBar, which init creates, so they only work after
	 * construction.
	 */
	public void setLeftClickListener(OnClickListener listener) {
		mButtonBar.setLeftClickListener(listener);

	}

	public void setRightClickListener(OnClickListener listener) {
		mButtonBar.setRightClickListener(listener);

	}

}
