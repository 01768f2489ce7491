/*
 * Handles the reply to a session login request for one user and drives what follows. A successful
 * reply saves the account, fetches the latest notice, sets the login flags and state, logs in by
 * session code, finishes the SDK screen and hands an AuthInfo to the AccountCallback. A CD-key
 * reply instead saves the account and opens the activation screen. Any other reply goes to
 * LoginManager.handleLoginResponse and is reported as a failure. Each path, including a network
 * failure and a cancel, hides the helper's loading first.
 */
package com.elvano.sdk.platform.module.login;

import android.app.Activity;
import android.content.Context;

import com.elvano.android.framework.exception.DbException;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.callback.AccountCallback;
import com.elvano.sdk.platform.callback.AuthInfo;
import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.common.util.TipsManager;
import com.elvano.sdk.platform.constants.ResultState;
import com.elvano.sdk.platform.module.base.User;
import com.elvano.sdk.platform.module.base.response.Session;
import com.elvano.sdk.platform.module.base.response.SessionResponse;
import com.elvano.sdk.platform.module.notice.NoticeRepository;

/**
 * Description:
 * 登录回调
 */

class SessionLoginCallback extends RequestCallBack<SessionResponse> {

    final AccountLoginHelper model;
    final AccountCallback callback;
    final Context context;
    final User user;

    SessionLoginCallback(AccountLoginHelper model, AccountCallback callback, Context context, User user) {
        this.model = model;
        this.callback = callback;
        this.context = context;
        this.user = user;
    }

    public void handleResponse(SessionResponse sessionResponse) {
        // The base callback's onSuccess runs first, and loading is hidden before any branch, so
        // the early return in the CD-key branch does not leave the loading shown.
        super.onSuccess(sessionResponse);
        model.dismissLoading();
        // A CD-key response still saves the account and sets the login flag before the activation
        // screen opens. A DbException here is reported to the callback, and the screen does not open.
        if (sessionResponse != null && sessionResponse.isCdKey()) {
            try {
                LoginManager.getInstance().saveAccount(sessionResponse.getSession(), user, true);
                LoginManager.getInstance().setLoginFlag(context, true);
            } catch (DbException e) { // 数据库存储异常
                e.printStackTrace();
                if (callback != null) {
                    callback.onLoginFailed(-1, "DbException");
                }
                return;
            }
            // The activation screen opens from the helper's context, and the callback's own
            // context is finished only if it is an Activity.
            LoginManager.getInstance().showCDKeyModel(model.context);
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else {
            if (sessionResponse != null && sessionResponse.isSuccess()) { // 成功
                Session session = sessionResponse.getSession();
                // These steps run in order, so a DbException thrown here skips every step after
                // it, including the success callback and the event report.
                try {
                    LoginManager.getInstance().saveAccount(session, user, true);
                    NoticeRepository.getInstance().fetchLatestNotice(context); // 拉取公告信息
                    LoginManager.getInstance().setLoginFlag(context, true);
                    LoginManager.getInstance().checkAbnormalFlag(model.context, session.getUuid(), true);
                    LoginManager.getInstance().loginState = 1;
                    LoginManager.getInstance().loginByCode((Context)model.context,session.getSessionId(),null,null);
                    if (context instanceof SdkActivity) {
                        ((SdkActivity) context).finish();
                    }
                    if (callback != null) { // 登录回调
                        // The AuthInfo is built from the session's token, uuid and login
                        // timestamp, and this branch always marks it as a guest login.
                        AuthInfo authInfo = new AuthInfo(session.getToken(), session.getUuid(), session.getLoginTs());
                        authInfo.setGuest(true);
                        callback.onLoginSuccess(authInfo);
                        EventReporter.reportGuestLogin(context, "登录成功", "loginsuccess");
                    }
                } catch (DbException e) { // 数据库存储异常
                    // The callback gets code -1. With no return here, the session action below is
                    // still handled.
                    if (callback != null) {
                        callback.onLoginFailed(-1, "DbException");
                    }
                }
            } else {
                // handleLoginResponse also receives a null reply. When it returns false, the
                // callback gets resultUnknown with the reply's desc, or a fixed message if the
                // reply is null.
                boolean handled = LoginManager.getInstance().handleLoginResponse(context, user.getUsername(),
                        this.callback, sessionResponse);
                // 如果错误未被处理，则抛出回调方法的
                if (callback != null && !handled) {
                    callback.onLoginFailed(ResultState.resultUnknown,
                            sessionResponse != null ? sessionResponse.getDesc() : "服务器返回数据异常");
                }
                // The failure report carries the server's status and desc, or status 0 and the
                // fixed message when there is no reply.
                if (sessionResponse != null) {
                    ReportUtils.reportEventWithCode(context, "YZSDK_LoginFailed", "登录失败", sessionResponse.getStatus(),
                            sessionResponse.getDesc(), 1);
                } else {
                    ReportUtils.reportEventWithCode(context, "YZSDK_LoginFailed", "登录失败", 0, "服务器返回数据异常", 1);
                }
            }
            // Any reply with a session goes through here, successful or not. The SdkActivity is
            // finished if it is still open, and then the session's action is handled. The tip for
            // the user and session type appears only for a success that no action took over.
            if (sessionResponse != null && sessionResponse.getSession() != null) {
                if (context instanceof SdkActivity && !((SdkActivity) context).isFinishing()) {
                    ((SdkActivity) context).finish();
                }
                boolean actionHandled = LoginManager.getInstance().handleAction(context, sessionResponse.getSession()
                        .getAction(), true);
                if (!actionHandled && sessionResponse.isSuccess()) { // 成功才显示提示
                    TipsManager.getInstance().show(context, user.getUsername(), sessionResponse.getSession().getType());
                }
            }
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        // A cancelled request only hides loading, and the callback is not told.
        model.dismissLoading();
    }

    @Override
    public void onFailure(HttpException e, String s) {
        super.onFailure(e, s);
        model.dismissLoading();
        // The callback gets resultFailed with a message from DeviceUtils, while the report keeps
        // the raw failure string s with status 0.
        if (callback != null) {
            callback.onLoginFailed(ResultState.resultFailed, DeviceUtils.getErrorMessage(e));
        }
        ReportUtils.reportEventWithCode(context, "YZSDK_LoginFailed", "登录失败", 0, s, 1);
    }

    @Override
    public void onSuccess(SessionResponse o) {
        handleResponse((SessionResponse) o);
    }
}
