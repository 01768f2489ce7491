/*
 * Handles the reply to an account, registration or verification-code login and turns it into saved
 * account data, screens and callbacks. A successful reply is saved with saveAccount, then notices
 * are started and the login flag is set. The event and loginState are chosen by mode, loginByCode
 * runs with the token and account, the host is closed, and accountCallback gets an AuthInfo. A
 * CD-key reply is saved and opens the CD-key screen. A failed reply is reported under loginType,
 * passed to ErrorCallback and to accountCallback. Network errors go through onFailure.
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
import com.elvano.sdk.platform.module.notice.NoticeManager;
import com.elvano.sdk.platform.module.notice.NoticeRepository;

/**
 * 普通登录回调
 */

 class RegularLoginCallback extends ProgressRequestCallback<SessionResponse> {

    final Context hostContext;
    /**
     * Used as the last argument of every failure report from this callback.
     */
    final  int loginType;
    final String username;
    /**
     * Values 0 and 1 set loginState to 2 and value 2 sets it to 3, each with its own event; any
     * other value changes neither the event nor loginState.
     */
    final int mode;
    final String sessionToken;
    /**
     * Forwarded to loginByCode on success, and passed to ErrorCallback.onError with the status on
     * a failed reply.
     */
    final String account;

   final LoginManager owner;
   final ErrorCallback callback;

    /**
     * context1 and message set up the base class's progress handling, and context becomes
     * hostContext.
     */
    RegularLoginCallback( LoginManager owner, Context context1, String message, Context context,
                          int loginType, String username, int mode,String sessionToken, String account, ErrorCallback callback) {
        super(context1, message);
        this.owner = owner;
        this.hostContext = context;
        this.loginType = loginType;
        this.username = username;
        this.mode = mode;
        this.sessionToken = sessionToken;
        this.account = account;
        this.callback = callback;
    }

     public void handleResponse(final SessionResponse response) {
        super.onSuccess(response);
        if (response != null && response.isSuccess()) {
            Session session = response.getSession();
            // One try block covers the save and every later step. A DbException from saveAccount
            // skips the notices, flag, loginByCode, finish and success callback, and reports
            // resultUnknown instead.
            try {
                User user = new User(username);
                owner.saveAccount(session, user, false);
                NoticeRepository.getInstance().fetchLatestNotice(hostContext);
                NoticeManager.getInstance().startPolling(hostContext);
                owner.setLoginFlag(hostContext, true);
                owner.checkAbnormalFlag(owner.context, session.getUuid(), false);
                if (!owner.handleAction(hostContext, session.getAction(), false)) {
                    TipsManager.getInstance().show(owner.context, username, session.getType());
                }
                // For example, mode 2 reports the verification-code login event and sets
                // loginState to 3 before loginByCode runs.
                switch (mode) {
                    case 0:
                        EventReporter.reportYzAccountLogin(hostContext, "登录成功", "loginsuccess");
                        owner.loginState = 2;
                        break;
                    case 1:
                        EventReporter.reportRegister(hostContext, "完成注册", "loginsuccess");
                        owner.loginState = 2;
                        break;
                    case 2:
                        EventReporter.reportMobileLogin(hostContext, "验证码登录成功", "loginsuccessve");
                        owner.loginState = 3;
                        break;
                }

                // Unlike the auto-login callbacks, the session id comes from the response's
                // session, and the token and account are passed along.
                owner.loginByCode(owner.context, session.getSessionId(), sessionToken, account);
                // The host is finished before accountCallback hears of the success.
                if (hostContext instanceof Activity) {
                    ((Activity) hostContext).finish();
                }
                if (owner.accountCallback != null) {
                    owner.accountCallback.onLoginSuccess(new AuthInfo(session.getToken(), session.getUuid(), session.getLoginTs()));
                }
            } catch (DbException e) {
                e.printStackTrace();
                if (owner.accountCallback != null) {
                    owner.accountCallback.onLoginFailed(ResultState.resultUnknown, DeviceUtils.getErrorMessage(e));
                }
            }
        } else if (response != null && response.isCdKey()) {
            // If the save fails, the method returns before the CD-key screen, so the host stays
            // open and only accountCallback is told.
            try {
                User user = new User(username);
                owner.saveAccount(response.getSession(), user, false);
                owner.setLoginFlag(hostContext, true);
            } catch (DbException e) {
                e.printStackTrace();
                if (owner.accountCallback != null) {
                    owner.accountCallback.onLoginFailed(ResultState.resultUnknown, DeviceUtils.getErrorMessage(e));
                }
                return;
            }
            owner.showCDKeyModel(owner.context);
            if (hostContext instanceof Activity) {
                ((Activity) hostContext).finish();
            }
        } else if (response != null) {
            ReportUtils.reportEventWithCode(hostContext, "YZSDK_LoginFailed", "登录失败", response.getStatus(), response.getDesc(), loginType);
            if (callback != null) {
                // ErrorCallback is told before any server action or toast runs.
                callback.onError(response.getStatus(), account);
            }
            // Both paths give accountCallback the same status and description; the toast appears
            // only when no server action took over.
            if (response.getSession() != null && owner.handleAction(hostContext, response.getSession().getAction(), false)) {
                if (owner.accountCallback != null) {
                    owner.accountCallback.onLoginFailed(response.getStatus(), response.getDesc());
                }
            } else {
                ToastUtils.showShortToast(hostContext, response.getDesc());
                if (owner.accountCallback != null) {
                    owner.accountCallback.onLoginFailed(response.getStatus(), response.getDesc());
                }
            }
        }
    }


    @Override
    public void onFailure(HttpException e, String s) {
        // The network error goes to httpExceptionFailed and to accountCallback as resultUnknown,
        // then is reported with status 0 under loginType.
        super.onFailure(e, s);
        owner.httpExceptionFailed(hostContext, e.getMessage(), e.getExceptionCode());
        if (owner.accountCallback != null) {
            owner.accountCallback.onLoginFailed(ResultState.resultUnknown, DeviceUtils.getErrorMessage(e));
        }
        ReportUtils.reportEventWithCode(hostContext, "YZSDK_LoginFailed", "登录失败", 0, "网络连接失败", loginType);
    }

    @Override
    public void onSuccess(SessionResponse response) {
        handleResponse(response);
    }
}
