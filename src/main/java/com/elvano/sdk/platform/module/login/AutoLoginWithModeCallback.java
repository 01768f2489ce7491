/*
 * Handles the reply to an automatic login that carries a progress message and a mode, and routes
 * it to a full login, a CD-key screen or a recovery path. A successful reply is saved through
 * isSaveForUuid, then notices are started, the login flag is set and loginByCode runs with the
 * session id stored in ConfigManager. After that accountCallback is told, and the auto-login event
 * is reported when mode is 0. A failed reply tries a server action, then a guest retry, then the
 * status-18 screens, then the select screen. Network errors go through onFailure, which reports
 * and tells accountCallback.
 */
package com.elvano.sdk.platform.module.login;

import android.app.Activity;
import android.content.Context;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.callback.AuthInfo;
import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.common.util.TipsManager;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.constants.ResultState;
import com.elvano.sdk.platform.module.base.Accounts;
import com.elvano.sdk.platform.module.base.User;
import com.elvano.sdk.platform.module.base.response.Session;
import com.elvano.sdk.platform.module.base.response.SessionResponse;
import com.elvano.sdk.platform.module.notice.NoticeManager;
import com.elvano.sdk.platform.module.notice.NoticeRepository;
import com.elvano.sdk.platform.module.regist.RegistController;

/**
 * 自动登录(带模式)回调
 */
 class AutoLoginWithModeCallback extends ProgressRequestCallback<SessionResponse> {

    /**
     * Context used for toasts, screens and finish(); it is separate from the context handed to the
     * base class.
     */
    final Context hostContext;
  final   Accounts accounts;
    final int loginType;
   /**
    * Only mode 0 reports the auto-login event after success; any other value skips the report.
    */
   final int mode;
    final LoginManager owner;

    /**
     * context and message set up the base class's progress handling, and context1 becomes
     * hostContext.
     */
    AutoLoginWithModeCallback( LoginManager owner, Context context, String message, Context context1,
                               Accounts accounts, int loginType, int mode) {
        super(context, message);
        this.owner = owner;
        this.hostContext = context1;
        this.accounts = accounts;
        this.loginType = loginType;
        this.mode = mode;
    }

    public void handleResponse(final SessionResponse response) {
        // The base class's success handling runs first, for every response including null.
        super.onSuccess(response);
        if (response != null && response.isSuccess()) {
            Session session = response.getSession();
            final boolean isSaveForUuid = owner.isSaveForUuid(accounts.getUsername(), session, loginType);
            // If the save fails, the account screen opens and nothing else in the success path
            // runs.
            if (!isSaveForUuid) {
                //保存失败
                owner.showAccountModel(hostContext, "com.elvano.sdk.platform.module.login.SelectModelNew");
                return;
            }
            NoticeRepository.getInstance().fetchLatestNotice(hostContext);
            NoticeManager.getInstance().startPolling(hostContext);
            owner.setLoginFlag(hostContext, true);
            // The uuid checked here comes from the stored accounts, not from the new session in
            // the response.
            owner.checkAbnormalFlag(owner.context, accounts.getUuid(), accounts.isGuest());
            if (!owner.handleAction(hostContext, session.getAction(), accounts.isGuest())) {
                TipsManager.getInstance().show(owner.context, accounts.getUsername(), accounts.getType());
            }

            ConfigManager manager = ConfigManager.getInstance();
            Accounts savedAccounts = manager.getAccounts();
            String sessionId = savedAccounts.getSessionId();
            // loginState is not changed before loginByCode, so it keeps whatever value the owner
            // already holds.
            owner.loginByCode(owner.context, sessionId, null, null);
            if (owner.accountCallback != null) {
                AuthInfo authInfo = new AuthInfo(session.getToken(), session.getUuid(), session.getLoginTs());
                authInfo.setGuest(accounts.isGuest());
                owner.accountCallback.onLoginSuccess(authInfo);
            }
            // This check depends on mode alone, so the event is reported even when accountCallback
            // is null. Types other than 6, 1, 10, 2 and 11 report nothing.
            if (mode == 0) {
                switch (accounts.getType()) {
                    //自动游客登录
                    case 6:
                        EventReporter.reportAutoLogin(owner.context, "自动游客登录", "autoguest");
                        break;
                    //自动手机号登录
                    case 1:
                    case 10:
                        EventReporter.reportAutoLogin(owner.context, "自动手机账号登录", "automobile");
                        break;
                    //自动平台账号登录
                    case 2:
                        EventReporter.reportAutoLogin(owner.context, "自动平台账号登录", "autoyzlogin");
                        break;
                    //自动第三方登录
                    case 11:
                        EventReporter.reportAutoLogin(owner.context, "自动第三方账号登录", "autosnc");
                        break;
                }
            }
        } else if (response != null && response.isCdKey()) {
            // The boolean from isSaveForUuid is ignored here, so the login flag and the CD-key
            // screen follow whatever the save returns.
            owner.isSaveForUuid(accounts.getUsername(), response.getSession(), loginType);
            owner.setLoginFlag(hostContext, true);
            owner.showCDKeyModel(owner.context);
            // Any Activity host is closed once the CD-key screen has been requested.
            if (hostContext instanceof Activity) {
                ((Activity) hostContext).finish();
            }
        } else {
            // When the failed session carries an action that handleAction reports as handled, the
            // rest of the failure handling is skipped.
            if (response != null && response.getSession() != null && owner.handleAction(hostContext, response.getSession().getAction(), accounts.isGuest())) {
                return;
            }
            // A guest account is retried with a new guest login using its stored username and
            // password, and the failure is reported only for a non-null response.
            if (accounts.isGuest()) {
                User user = new User(accounts.getUsername(), accounts.getPassword());
                owner.guestLogin(hostContext, user, owner.accountCallback);
                if (response != null) {
                    ReportUtils.reportEventWithCode(hostContext, "YZSDK_LoginFailed", "登录失败", response.getStatus(), response.getDesc(), 1);
                }
            } else if (response != null && response.getStatus() == 18) {
                ToastUtils.showShortToast(hostContext, "登录状态过期");
                if (accounts.getType() == 2) {
                    owner.showAccountModel(hostContext, "com.elvano.sdk.platform.module.login.SelectModelNew");
                    ReportUtils.reportEventWithCode(hostContext, "YZSDK_LoginFailed", "登录失败", response.getStatus(), response.getDesc(), 3);
                } else {
                    RegistController.getInstance().startRegistMobile(hostContext, accounts.getUsername(),"com.elvano.sdk.platform.module.login.SelectModelNew");
                    ReportUtils.reportEventWithCode(hostContext, "YZSDK_LoginFailed", "登录失败", response.getStatus(), response.getDesc(), 2);
                }
            } else {
                // A null response for a non-guest reaches this branch and gets no toast, only the
                // select screen.
                if (response != null) {
                    ToastUtils.showShortToast(hostContext, response.getDesc());
                }
                owner.showSelectModel(hostContext, null);
            }
        }
    }

    @Override
    protected void dissmissDialog() {
        if (hostContext instanceof  SdkActivity) {
            ((Activity) hostContext).finish();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // The network failure is passed to httpExceptionFailed and to accountCallback as
        // resultFailed, then reported with status 0 and code 1.
        super.onFailure(e, s);
        owner.httpExceptionFailed(hostContext, e.getMessage(), e.getExceptionCode());
        if (owner.accountCallback != null) {
            owner.accountCallback.onLoginFailed(ResultState.resultFailed, DeviceUtils.getErrorMessage(e));
        }
        ReportUtils.reportEventWithCode(hostContext, "YZSDK_LoginFailed", "登录失败", 0, "网络连接失败", 1);
    }

    @Override
    public void onSuccess(SessionResponse response) {
        handleResponse(response);
    }
}
