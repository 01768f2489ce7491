/*
 * Handles the server's reply to an automatic login made with stored Accounts, and sends it to a
 * full login, a CD-key screen or a recovery path. On success the session is saved through
 * LoginManager.isSaveForUuid, notices are fetched and polled, the login flag is set, loginByCode
 * runs with the stored session id, and accountCallback receives an AuthInfo. A failed reply is
 * routed to a server action, a guest retry, the expired-state screens or the select screen.
 * Network errors go through onFailure. Both onSuccess and handleResponse run the same logic, which
 * reads and writes the owner LoginManager's fields throughout.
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
 * 自动登录回调
 */
 class AutoLoginCallback extends ProgressRequestCallback<SessionResponse> {

  /**
   * Context that receives the toasts, screens and finish() calls; the context handed to super can
   * be a different object.
   */
  final   Context hostContext;
   final Accounts accounts;
   /**
    * Passed unchanged to isSaveForUuid in both the success branch and the CD-key branch.
    */
   final int loginType;

   final LoginManager owner;

    /**
     * The first context goes to the base class and the second becomes hostContext, so the progress
     * handling and the screen flow can be bound to different contexts.
     */
    AutoLoginCallback(LoginManager owner, Context context, Context context1, Accounts accounts, int loginType) {
        super(context);
        this.owner = owner;
        this.hostContext = context1;
        this.accounts = accounts;
        this.loginType = loginType;
    }

    public void handleResponse(final SessionResponse response) {
        // The base class's success handling runs before any branch is chosen, including when the
        // response is null.
        super.onSuccess(response);
        if (response != null && response.isSuccess()) {
            Session session = response.getSession();
            final boolean isSaveForUuid = owner.isSaveForUuid(accounts.getUsername(), session, loginType);
            // A failed save stops the login here, before any notice fetch, login flag or callback,
            // and the account screen is shown instead.
            if (!isSaveForUuid) {
                //保存失败
                owner.showAccountModel(hostContext, "com.elvano.sdk.platform.module.login.SelectModelNew");
                return;
            }
            NoticeRepository.getInstance().fetchLatestNotice(hostContext);
            NoticeManager.getInstance().startPolling(hostContext);
            owner.setLoginFlag(hostContext, true);
            owner.checkAbnormalFlag(owner.context, session.getUuid(), accounts.isGuest());
            if (!owner.handleAction(hostContext, session.getAction(), accounts.isGuest())) {
                TipsManager.getInstance().show(owner.context, accounts.getUsername(), accounts.getType());
            }

            // The session id for loginByCode is read back from ConfigManager's stored accounts
            // rather than taken from the response's session.
            ConfigManager manager = ConfigManager.getInstance();
            Accounts savedAccounts = manager.getAccounts();
            String sessionId = savedAccounts.getSessionId();
            // loginState is set to 0 just before loginByCode; the regular-login and third-party
            // callbacks set 2, 3 or 4 at the same point.
            owner.loginState = 0;
            owner.loginByCode(owner.context, sessionId, null, null);
            if (owner.accountCallback != null) {
                AuthInfo authInfo = new AuthInfo(session.getToken(), session.getUuid(), session.getLoginTs());
                authInfo.setGuest(accounts.isGuest());
                owner.accountCallback.onLoginSuccess(authInfo);
                // The auto-login event is reported only when accountCallback is set, and account
                // types not listed here report nothing.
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
            // The save result is not checked here, so the flag and the CD-key screen follow
            // whatever the save returns.
            owner.isSaveForUuid(accounts.getUsername(), response.getSession(), loginType);
            owner.setLoginFlag(hostContext, true);
            owner.showCDKeyModel(owner.context);
            if (hostContext instanceof Activity) {
                ((Activity) hostContext).finish();
            }
        } else {
            // A server action on the failed session takes priority: when handleAction returns
            // true, no retry, toast or report follows.
            if (response != null && response.getSession() != null && owner.handleAction(hostContext, response.getSession().getAction(), accounts.isGuest())) {
                return;
            }
            // Guests get a fresh guest login with the stored username and password, and the
            // failure report is sent only when a response exists.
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
                // Every remaining failure ends on the select screen, including a null response for
                // a non-guest; the toast is skipped when there is no response to describe.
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
        // Network failures report status 0 with report code 1 whatever the account type, and give
        // accountCallback resultFailed with a message built from the exception.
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
