/*
 * Processes the session reply to a guest login. A CD-key reply saves the account, sets the login
 * flag and shows the CD-key dialog. A successful reply saves the account, starts notice fetching
 * and polling, checks the abnormal flag, chains a code login with the new session id and reports
 * an AuthInfo marked as guest. Other replies go to LoginManager.handleLoginResponse and are logged
 * as failure events. For non-CD-key replies that carry a session, the session action is then
 * handled.
 */
package com.elvano.sdk.platform.module.login;

import android.app.Activity;
import android.content.Context;

import com.elvano.android.framework.exception.DbException;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.callback.AccountCallback;
import com.elvano.sdk.platform.callback.AuthInfo;
import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.common.util.TipsManager;
import com.elvano.sdk.platform.constants.ResultState;
import com.elvano.sdk.platform.module.base.User;
import com.elvano.sdk.platform.module.base.response.Session;
import com.elvano.sdk.platform.module.base.response.SessionResponse;
import com.elvano.sdk.platform.module.notice.NoticeManager;
import com.elvano.sdk.platform.module.notice.NoticeRepository;

class GuestLoginCallback extends ProgressRequestCallback<SessionResponse> {
    final LoginManager loginHelper;
    final AccountCallback accountCallback;
    final Context callerContext;
    /**
     * Its username is read on the failure and tip paths, so it must not be null.
     */
    final User user;

    GuestLoginCallback(final LoginManager input, final Context context, final String hintMsg, final Context context2,
            final AccountCallback callback, final User user) {
        super(context, hintMsg);
        this.loginHelper = input;
        this.callerContext = context2;
        this.accountCallback = callback;
        this.user = user;
    }

    public void handleGuestLoginResponse(final SessionResponse info) {
        super.onSuccess(info);
        // The CD-key check comes before the success check, so a reply that is both takes this
        // path.
        if ((info != null) && (info.isCdKey())) {
            try {
                this.loginHelper.saveAccount(info.getSession(), this.user, true);
                this.loginHelper.setLoginFlag(this.callerContext, true);
            } catch (DbException e) {
                e.printStackTrace();
                if (this.accountCallback != null) {
                    this.accountCallback.onLoginFailed(-1, "DbException");
                }
                // Returning here skips the CD-key dialog and leaves the caller screen open when
                // saving fails.
                return;
            }
            this.loginHelper.showCDKeyModel(this.loginHelper.context);
            if (this.callerContext instanceof Activity) {
                ((Activity) this.callerContext).finish();
            }
        } else {
            if ((info != null) && (info.isSuccess())) {
                final Session session = info.getSession();
                try {
                    this.loginHelper.saveAccount(session, this.user, true);
                    NoticeRepository.getInstance().fetchLatestNotice(this.callerContext);
                    NoticeManager.getInstance().startPolling(this.callerContext);
                    this.loginHelper.setLoginFlag(this.callerContext, true);
                    this.loginHelper.checkAbnormalFlag(this.loginHelper.context, session.getUuid(), true);
                    this.loginHelper.loginState = 1;
                    this.loginHelper.loginByCode((Context) this.loginHelper.context, session.getSessionId(), (String) null, (String) null);
                    if (this.callerContext instanceof SdkActivity) {
                        ((SdkActivity) this.callerContext).finish();
                    }
                    // The success event is reported only when a callback is registered.
                    if (this.accountCallback != null) {
                        final AuthInfo authInfo = new AuthInfo(session.getToken(), session.getUuid(), session.getLoginTs());
                        authInfo.setGuest(true);
                        this.accountCallback.onLoginSuccess(authInfo);
                        EventReporter.reportLogin(this.callerContext, "登录成功", "loginsuccess");
                    }
                } catch (DbException e) {
                    if (this.accountCallback != null) {
                        this.accountCallback.onLoginFailed(-1, "DbException");
                    }
                }
            } else {
                // A true result from handleLoginResponse means it dealt with the reply, so the
                // generic resultUnknown failure is sent only when it returns false; a null reply
                // gets the fixed server-data error text.
                final boolean handleLoginResponse = this.loginHelper.handleLoginResponse(this.callerContext, this.user.getUsername(), this.accountCallback, info);
                if ((this.accountCallback != null) && (!handleLoginResponse)) {
                    this.accountCallback.onLoginFailed(ResultState.resultUnknown, info != null ? info.getDesc() : "服务器返回数据异常");
                }
                if (info != null) {
                    // The failure event carries the reply status, or 0 with a fixed text for a
                    // null reply; the trailing 1 also tags the network failure report below.
                    ReportUtils.reportEventWithCode(this.callerContext, "YZSDK_LoginFailed", "登录失败", info.getStatus(), info.getDesc(), 1);
                } else {
                    ReportUtils.reportEventWithCode(this.callerContext, "YZSDK_LoginFailed", "登录失败", 0, "服务器返回数据异常", 1);
                }
            }
            // Runs after both the success and failure branches; the isFinishing check avoids
            // finishing an SdkActivity that the success branch already closed.
            if ((info != null) && (info.getSession() != null)) {
                if ((this.callerContext instanceof SdkActivity) && (!((SdkActivity) this.callerContext).isFinishing())) {
                    ((SdkActivity) this.callerContext).finish();
                }
                // The tips prompt is shown only when handleAction returns false and the reply was
                // successful, so failed replies get no tip.
                if (!this.loginHelper.handleAction(this.callerContext, info.getSession().getAction(), true) && (info.isSuccess())) {
                    TipsManager.getInstance().show(this.loginHelper.context, this.user.getUsername(), info.getSession().getType());
                }
            }
        }
    }

    @Override
    public void onFailure(final HttpException e, final String info) {
        super.onFailure(e, info);
        // The network failure is passed to LoginManager, reported to the callback as resultFailed
        // and logged as a failure event with status 0.
        this.loginHelper.httpExceptionFailed(this.callerContext, e.getMessage(), e.getExceptionCode());
        if (this.accountCallback != null) {
            this.accountCallback.onLoginFailed(ResultState.resultFailed, DeviceUtils.getErrorMessage(e));
        }
        ReportUtils.reportEventWithCode(this.callerContext, "YZSDK_LoginFailed", "登录失败", 0, "网络连接失败", 1);
    }

    @Override
    public void onSuccess(final SessionResponse object) {
        this.handleGuestLoginResponse((SessionResponse) object);
    }
}
