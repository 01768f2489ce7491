/*
 * Handles the server reply to an abnormal-flag check. When the status is 2, it stores today's day
 * number under a key made of "abnormal_flag" plus the passed string and shows the reply's
 * description as a long toast. Any other non-null status is only logged. onSuccess routes to
 * handleAbnormalFlagResponse, which lets the base callback run first.
 */
package com.elvano.sdk.platform.module.login;

import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.common.util.PreferenceUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.base.response.BaseResponse;

class AbnormalFlagCallback extends RequestCallBack<BaseResponse> {
    final LoginManager loginHelper;
    /**
     * Suffix of the preference key, so each distinct value keeps its own stored day.
     */
    final String str;

    AbnormalFlagCallback(final LoginManager input, final String str) {
        this.loginHelper = input;
        this.str = str;
    }

    public void handleAbnormalFlagResponse(final BaseResponse info) {
        super.onSuccess(info);
        // A null reply does nothing after the base call, and status 2 is the only case that writes
        // the preference.
        if ((info != null) && (info.getStatus() == 2)) {
            // remember the day (days since epoch) on which the tip was shown
            PreferenceUtils.putLong2(this.loginHelper.context, "abnormal_flag" + this.str, System.currentTimeMillis() / 1000L / 60L / 60L / 24L, true);
            ToastUtils.showLongToast(this.loginHelper.context, info.getDesc());
        } else if (info != null) {
            LogUtils.d("no tip, " + info.getStatus() + "-" + info.getDesc());
        }
    }

    @Override
    public void onSuccess(final BaseResponse object) {
        this.handleAbnormalFlagResponse((BaseResponse) object);
    }
}
