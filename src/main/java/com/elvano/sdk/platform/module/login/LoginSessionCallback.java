/*
 * Processes the session reply to a code-based login for the given username, reporting to the
 * accountCallback held by LoginManager rather than one passed in. A successful reply saves the
 * account, fetches the latest notice, sets the login flag, checks the abnormal flag, handles any
 * session action or shows tips, sets loginState to 3, chains a code login and reports an AuthInfo.
 * A CD-key reply saves the account and shows the CD-key dialog. Any other reply is logged as a
 * failure event and reported to the callback.
 */
package com.elvano.sdk.platform.module.login;

import android.app.Activity;
import android.content.Context;

import com.elvano.android.framework.exception.DbException;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.sdk.platform.callback.AuthInfo;
import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.common.util.TipsManager;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.constants.ResultState;
import com.elvano.sdk.platform.module.base.User;
import com.elvano.sdk.platform.module.base.response.Session;
import com.elvano.sdk.platform.module.base.response.SessionResponse;
import com.elvano.sdk.platform.module.notice.NoticeRepository;

class LoginSessionCallback extends ProgressRequestCallback<SessionResponse> {
    final LoginManager loginHelper;
    final Context callerContext;
    /**
     * Username typed for this login; it is used to build the saved User and for the tips prompt.
     */
    final String username;

    LoginSessionCallback(final LoginManager input, final Context context, final String msg, final Context context2,
            final String userName) {
        super(context, msg);
        this.loginHelper = input;
        this.callerContext = context2;
        this.username = userName;
    }

    public void handleLoginSessionResponse(final SessionResponse info) {
        super.onSuccess(info);
        if ((info != null) && (info.isSuccess())) {
            final Session session = info.getSession();
            try {
                // The account is saved with false as the third argument, unlike the guest path,
                // and a new User is built from the username alone.
                this.loginHelper.saveAccount(session, new User(this.username), false);
                NoticeRepository.getInstance().fetchLatestNotice(this.callerContext);
                this.loginHelper.setLoginFlag(this.callerContext, true);
                this.loginHelper.checkAbnormalFlag(this.loginHelper.context, session.getUuid(), false);
                // Here the action is handled before the screen is closed, and the tips prompt
                // appears whenever handleAction returns false.
                if (!this.loginHelper.handleAction(this.callerContext, session.getAction(), false)) {
                    TipsManager.getInstance().show(this.loginHelper.context, this.username, session.getType());
                }
                this.loginHelper.loginState = 3;
                this.loginHelper.loginByCode((Context) this.loginHelper.context, session.getSessionId(), (String) null, (String) null);
                if (this.callerContext instanceof Activity) {
                    ((Activity) this.callerContext).finish();
                }
                EventReporter.reportMobileLogin(this.callerContext, "验证码登录成功", "loginsuccessve");
                if (this.loginHelper.accountCallback != null) {
                    this.loginHelper.accountCallback.onLoginSuccess(new AuthInfo(session.getToken(), session.getUuid(), session.getLoginTs()));
                }
            } catch (DbException e) {
                // A save failure skips everything after it, including finishing the caller, and
                // reaches the callback as resultUnknown with the exception's message.
                if (this.loginHelper.accountCallback != null) {
                    this.loginHelper.accountCallback.onLoginFailed(ResultState.resultUnknown, DeviceUtils.getErrorMessage(e));
                }
            }
        } else if ((info != null) && (info.isCdKey())) {
            // In the CD-key branch a DbException goes to the callback as resultUnknown, and the
            // dialog is not shown.
            try {
                this.loginHelper.saveAccount(info.getSession(), new User(this.username), false);
                this.loginHelper.setLoginFlag(this.callerContext, true);
            } catch (DbException e) {
                e.printStackTrace();
                if (this.loginHelper.accountCallback != null) {
                    this.loginHelper.accountCallback.onLoginFailed(ResultState.resultUnknown, DeviceUtils.getErrorMessage(e));
                }
                return;
            }
            this.loginHelper.showCDKeyModel(this.loginHelper.context);
            if (this.callerContext instanceof Activity) {
                ((Activity) this.callerContext).finish();
            }
        } else {
            if (info != null) {
                ReportUtils.reportEventWithCode(this.callerContext, "YZSDK_LoginFailed", "登录失败", info.getStatus(), info.getDesc(), 2);
            }
            // The toast and the failure report run when there is no reply, no session, or no
            // handled action; with a null reply neither the toast nor the callback runs.
            if ((info == null) || (info.getSession() == null) || (!this.loginHelper.handleAction(this.callerContext, info.getSession().getAction(), false))) {
                if (info != null) {
                    ToastUtils.showShortToast(this.callerContext, info.getDesc());
                    if (this.loginHelper.accountCallback != null) {
                        this.loginHelper.accountCallback.onLoginFailed(info.getStatus(), info.getDesc());
                    }
                }
            } else if (this.loginHelper.accountCallback != null) {
                // When handleAction did deal with the session action, no toast is shown, but the
                // callback still gets the server status and description.
                this.loginHelper.accountCallback.onLoginFailed(info.getStatus(), info.getDesc());
            }
        }
    }

    @Override
    public void onFailure(final HttpException e, final String info) {
        super.onFailure(e, info);
        // Unlike the guest path, a network failure here reaches the callback as resultUnknown, and
        // the failure event is tagged 2 instead of 1.
        this.loginHelper.httpExceptionFailed(this.callerContext, e.getMessage(), e.getExceptionCode());
        if (this.loginHelper.accountCallback != null) {
            this.loginHelper.accountCallback.onLoginFailed(ResultState.resultUnknown, DeviceUtils.getErrorMessage(e));
        }
        ReportUtils.reportEventWithCode(this.callerContext, "YZSDK_LoginFailed", "登录失败", 0, "网络连接失败", 2);
    }

    @Override
    public void onSuccess(final SessionResponse object) {
        this.handleLoginSessionResponse((SessionResponse) object);
    }
}
