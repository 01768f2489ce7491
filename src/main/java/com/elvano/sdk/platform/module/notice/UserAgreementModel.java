/*
 * Shows the privacy agreement dialog inside an SdkActivity. The constructor reports that the page
 * was reached and sets a NoticeDialogView as the content, sized 330 by 310 dp and centered. It
 * wires the left button to RejectAgreementListener and the right to AcceptAgreementListener. Both
 * listeners report an event and finish the activity.
 */
package com.elvano.sdk.platform.module.notice;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.module.BaseModule;
import com.elvano.sdk.platform.module.notice.dialog.NoticeDialogView;

public class UserAgreementModel extends BaseModule {
	private NoticeDialogView agreementView;

	/**
	 * Created before the constructor assigns activity, which is safe because the listeners read
	 * model.activity only when clicked.
	 */
	private View.OnClickListener rejectClickListener = new RejectAgreementListener(
			this);
	private View.OnClickListener acceptClickListener = new AcceptAgreementListener(
			this);

	public UserAgreementModel(SdkActivity activity, Intent params) {
		this.activity = activity;
		agreementView = new NoticeDialogView(this.activity);
		EventReporter.reportPrivacy(this.activity, "到达隐私协议页面", "start");

		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		// The MATCH_PARENT and WRAP_CONTENT sizes are overwritten with fixed ones; for example,
		// 330 dp at a density of 2.0 is about 660 px.
		params2.width = DisplayUtil.dpToPx(this.activity, 330.0F);

		params2.height = DisplayUtil.dpToPx(this.activity, 310.0F);
		params2.gravity = Gravity.CENTER;
		this.activity.setContentView(agreementView, params2);
		agreementView.setLeftClickListener(rejectClickListener);
		agreementView.setRightClickListener(acceptClickListener);
	}

	@Override
	protected String getModelName() {
		return super.getModelName();
	}

}
