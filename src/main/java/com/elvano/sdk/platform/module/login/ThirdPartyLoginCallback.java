/*
 * Handles the reply to a third-party login, saving the account under a name made from the platform
 * and the nickname. A successful reply is saved with saveAccountByUuid, then notices are started,
 * the login flag is set, loginState becomes 4 and loginByCode runs. After that the ActionCallback
 * is confirmed, an SdkActivity host is closed and accountCallback gets an AuthInfo. A CD-key reply
 * is saved and opens the CD-key screen. Failed replies and network errors are reported with code 4
 * for "qq" and 5 for any other platform. The listener is cancelled only on network errors and save
 * failures.
 */
package com.elvano.sdk.platform.module.login;

import android.app.Activity;
import android.content.Context;

import com.elvano.android.framework.exception.DbException;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.sdk.platform.SdkActivity;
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
 * 第三方登录回调
 */
class ThirdPartyLoginCallback extends ProgressRequestCallback<SessionResponse> {

    final Context hostContext;
    /**
     * Optional. It gets onConfirm after a successful or CD-key login and onCancel after a network
     * error or failed save, but it is not called for a server-side failure.
     */
    final ActionCallback listener;
     /**
      * Compared with "qq" to choose report code 4 instead of 5, and used as the prefix of the
      * saved username.
      */
     final String platform;

     final LoginManager owner;

    /**
     * context1 and message go to the base class's progress handling, and context becomes
     * hostContext.
     */
    ThirdPartyLoginCallback(LoginManager owner, Context context1, String message, Context context,
                            ActionCallback listener, String platform) {
        super(context1, message);
        this.owner = owner;
        this.hostContext = context;
        this.listener = listener;
        this.platform = platform;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // The error is sent to httpExceptionFailed and to accountCallback as resultUnknown, the
        // listener is cancelled, and the error is reported with status 0.
        super.onFailure(e, s);
        owner.httpExceptionFailed(hostContext, e.getMessage(), e.getExceptionCode());
        if (owner.accountCallback != null) {
            owner.accountCallback.onLoginFailed(ResultState.resultUnknown, DeviceUtils.getErrorMessage(e));
        }
        if (listener != null) {
            listener.onCancel();
        }
        if ("qq".equals(platform)) {
            ReportUtils.reportEventWithCode(hostContext, "YZSDK_LoginFailed", "登录失败", 0, "网络连接失败", 4);
        } else {
            ReportUtils.reportEventWithCode(hostContext, "YZSDK_LoginFailed", "登录失败", 0, "网络连接失败", 5);
        }
    }

    @Override
    public void onSuccess(SessionResponse response) {
        handleResponse(response);
    }

    public void handleResponse(final SessionResponse response) {
        // Base success handling runs before any branch, for every response including null.
        super.onSuccess(response);
        if (response != null && response.isSuccess()) {
            Session session = response.getSession();
            try {
                // The platform string is prefixed to the nickname, so platform "qq" with nickname
                // "abc" saves the user as "qqabc".
                String name = platform + session.getNickname();
                User user = new User(name);
                owner.saveAccountByUuid(session, user, false);
                NoticeRepository.getInstance().fetchLatestNotice(hostContext);
                NoticeManager.getInstance().startPolling(hostContext);
                owner.setLoginFlag(hostContext, true);

                owner.checkAbnormalFlag(owner.context, session.getUuid(), false);
                if (!owner.handleAction(hostContext, session.getAction(), false)) {
                    TipsManager.getInstance().show(owner.context, name, session.getType());
                }

                // loginState 4 is set before loginByCode runs.
                owner.loginState = 4;
                owner.loginByCode(owner.context, session.getSessionId(), null, null);
                // The listener is confirmed before the host is finished and before accountCallback
                // is told.
                if (listener != null) {
                    listener.onConfirm();
                }
                // Only an SdkActivity host is finished here, whereas the CD-key branch finishes
                // any Activity.
                if (hostContext instanceof SdkActivity) {
                    ((Activity) hostContext).finish();
                }
                if (owner.accountCallback != null) {

                    owner.accountCallback.onLoginSuccess(new AuthInfo(session.getToken(), session.getUuid(), session.getLoginTs()));

                    // The third-party success event is reported only when accountCallback is set.
                    EventReporter.reportSncLogin(owner.context, platform + "登录成功", "loginsuccess");

                }
            } catch (DbException e) {
                e.printStackTrace();
                if (owner.accountCallback != null) {
                    owner.accountCallback.onLoginFailed(ResultState.resultUnknown, DeviceUtils.getErrorMessage(e));
                }
                if (listener != null) {
                    listener.onCancel();
                }
            }
        } else if (response != null && response.isCdKey()) {
            Session session = response.getSession();
            String name = platform + session.getNickname();
            User user = new User(name);
            try {
                // A save failure is told as on success: accountCallback gets resultUnknown and
                // listener.onCancel runs; no login flag, CD-key screen or onConfirm follows.
                owner.saveAccountByUuid(session, user, false);
            } catch (DbException e) {
                e.printStackTrace();
                if (owner.accountCallback != null) {
                    owner.accountCallback.onLoginFailed(ResultState.resultUnknown, DeviceUtils.getErrorMessage(e));
                }
                if (listener != null) {
                    listener.onCancel();
                }
                return;
            }
            // The login flag is set only after a successful save, then the CD-key screen opens and
            // the listener is confirmed.
            owner.setLoginFlag(hostContext, true);
            owner.showCDKeyModel(owner.context);
            if (listener != null) {
                listener.onConfirm();
            }
            if (hostContext instanceof Activity) {
                ((Activity) hostContext).finish();
            }
        } else {
            // A null response reports status 0 with the generic failure text and tells
            // accountCallback resultUnknown; the listener is not notified.
            if (response == null) {
                ReportUtils.reportEventWithCode(hostContext, "YZSDK_LoginFailed", "登录失败", 0, "登录失败", "qq".equals(platform) ? 4 : 5);
                if (owner.accountCallback != null) {
                    owner.accountCallback.onLoginFailed(ResultState.resultUnknown, "登录失败");
                }
                return;
            }
            // The report code depends only on whether the platform is "qq".
            if ("qq".equals(platform)) {
                ReportUtils.reportEventWithCode(hostContext, "YZSDK_LoginFailed", "登录失败", response.getStatus(), response.getDesc(), 4);
            } else {
                ReportUtils.reportEventWithCode(hostContext, "YZSDK_LoginFailed", "登录失败", response.getStatus(), response.getDesc(), 5);
            }
            // Both paths give accountCallback the server's status and description; the toast
            // appears only when handleAction did not take over.
            if (response != null && response.getSession() != null && owner.handleAction(hostContext, response.getSession().getAction(), false)) {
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
}
