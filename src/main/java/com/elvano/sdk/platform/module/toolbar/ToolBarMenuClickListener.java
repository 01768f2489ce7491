/*
 * Handles taps on the toolbar's menu list. Without a logged-in account, every tap starts login.
 * Otherwise the tapped InitConfig's type flags are checked in a fixed order, and the first match
 * opens its flow: account switch, upgrade, notices, real-name check, privacy page, forum or a web
 * page. Web entries get a query string from one of three builders, each reading the current
 * GameConfig from ConfigManager, and most branches also report an analytics event.
 */
package com.elvano.sdk.platform.module.toolbar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.exception.DbException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.common.util.AccountDbManager;
import com.elvano.sdk.platform.common.util.ClientType;
import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.config.GameConfig;
import com.elvano.sdk.platform.module.UiManager;
import com.elvano.sdk.platform.module.base.Accounts;
import com.elvano.sdk.platform.module.base.response.InitConfig;
import com.elvano.sdk.platform.module.login.LoginManager;
import com.elvano.sdk.platform.module.notice.NoticeManager;
import com.elvano.sdk.platform.module.notice.NoticeRepository;
import com.elvano.sdk.platform.module.upgrade.UpgradeManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class ToolBarMenuClickListener implements AdapterView.OnItemClickListener {

    /**
     * items is indexed by the click position, so it must list entries in the same order the
     * adapter shows them.
     */
    private Context context;
    private List<InitConfig> items;
    private View anchorView;

    public ToolBarMenuClickListener(Context context, List<InitConfig> items, View anchorView) {
        this.context = context;
        this.items = items;
        this.anchorView = anchorView;
    }

    /**
     * 组装支持中心访问参数
     *
     * @param query 参数前的连接符
     * @return 拼接后的参数
     */
    private String buildSupportParams(String query) {

        // Always adds yzsdk=1, plus each non-empty role, server and game field, URL-encoded first.
        // config is used without a null check, so a missing game config throws
        // NullPointerException here.
        RequestParams params = new RequestParams();
        GameConfig config = ConfigManager.getInstance().getGameConfig();

        params.addBodyParameter("yzsdk", "1");

        String ticket = config.getTicket();
        if (!TextUtils.isEmpty(ticket)) {
            params.addBodyParameter("ticket", urlEncode(ticket));
        }

        String serverName = config.getServerName();
        if (!TextUtils.isEmpty(serverName)) {
            params.addBodyParameter("serverName", urlEncode(serverName));
        }

        String roleName = config.getRoleName();
        if (!TextUtils.isEmpty(roleName)) {
            params.addBodyParameter("roleName", urlEncode(roleName));
        }

        String serverId = config.getServerId();
        if (!TextUtils.isEmpty(serverId)) {
            params.addBodyParameter("serverId", urlEncode(serverId));
        }

        String roleId = config.getRoleId();
        if (!TextUtils.isEmpty(roleId)) {
            params.addBodyParameter("roleId", urlEncode(roleId));
        }

        String opId = config.getOpId();
        if (!TextUtils.isEmpty(opId)) {
            params.addBodyParameter("opId", urlEncode(opId));
        }

        String gameId = config.getGameId();
        if (!TextUtils.isEmpty(gameId)) {
            params.addBodyParameter("gameId", urlEncode(gameId));
        }

        String grade = config.getGrade();
        if (!TextUtils.isEmpty(grade)) {
            params.addBodyParameter("grade", urlEncode(grade));
        }

        String vipGrade = config.getVipGrade();
        if (!TextUtils.isEmpty(vipGrade)) {
            params.addBodyParameter("vipGrade", urlEncode(vipGrade));
        }

        return params.toString(query);
    }


    /**
     * Builds the signed session parameters for the ulink entry. It returns an empty string, so the
     * URL opens with no parameters, when either the game config or the account is missing.
     */
    private String buildAuthParams(String query) {
        RequestParams params = new RequestParams();
        GameConfig config = ConfigManager.getInstance().getGameConfig();
        Accounts account = ConfigManager.getInstance().getAccounts();
        if (config == null) {
            return "";
        } else if (account == null) {
            return "";
        }
        if (!TextUtils.isEmpty(config.getAppId())) {
            params.addBodyParameter("app_id", urlEncode(config.getAppId()));
        }
        if (!TextUtils.isEmpty(account.getSessionId())) {
            params.addBodyParameter("sessionId", urlEncode(account.getSessionId()));
        }
        // A number turned into text is never empty, so sequence is always added.
        if (!TextUtils.isEmpty(account.getSequence() + "")) {
            params.addBodyParameter("sequence", urlEncode(account.getSequence() + ""));
        }
        // The signature is the MD5 of app_id, sequence and sessionId joined as a query string,
        // with the session key appended with no separator, e.g. app_id=A&sequence=3&sessionId=S
        // followed by key K.
        params.addBodyParameter("ticket",
                urlEncode(CryptUtils.getMD5("app_id=" + config.getAppId() + "&sequence=" + account.getSequence() + "&sessionId=" + account.getSessionId() + account.getSessionKey())));

        return params.toString(query);
    }

    /**
     * Builds parameters for the other web entries from the first account row in the local database
     * by login_time order, not from the in-memory account. As a side effect it advances that row's
     * sequence, so each call uses up one sequence number.
     */
    private String buildAccountParams(String query) {
        // Opens the local database yzsdk.db on each call.
        DbUtils db = DbUtils.create(context.getApplicationContext(), "yzsdk.db");
        Accounts sdkAccount = null;
        try {
            sdkAccount = db.findFirst(Selector.from(Accounts.class).orderBy("login_time", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // A query error or an empty table shows a toast and yields no parameters; the page still
        // opens without them.
        if (sdkAccount == null) {
            ToastUtils.showShortToast(context, "获取数据异常");
            return "";
        }
        RequestParams params = new RequestParams();
        GameConfig config = ConfigManager.getInstance().getGameConfig();

        // Sends the stored sequence plus one, e.g. a stored 7 sends 8; the update below then
        // stores 8.
        params.addBodyParameter("sequence", String.valueOf(sdkAccount.getSequence() + 1));
        params.addBodyParameter("app_id", config.getAppId());
        params.addBodyParameter("sessionId", sdkAccount.getSessionId());
        // Signing happens at this point, so signParams receives params holding only sequence,
        // app_id and sessionId when it runs.
        params.addBodyParameter("ticket", DeviceUtils.signParams(params, sdkAccount.getSessionKey()));
        params.addBodyParameter("os", urlEncode(DeviceUtils.getOs()));
        params.addBodyParameter("device_name", urlEncode(DeviceUtils.getDeviceName()));

        String serverName = config.getServerName();
        if (!TextUtils.isEmpty(serverName)) {
            params.addBodyParameter("server_name", urlEncode(serverName));
        }

        String roleName = config.getRoleName();
        if (!TextUtils.isEmpty(roleName)) {
            params.addBodyParameter("role_name", urlEncode(roleName));
        }

        params.addBodyParameter("version", ConfigManager.getInstance().getSdkVersion());

        String serverId = config.getServerId();
        if (!TextUtils.isEmpty(serverId)) {
            params.addBodyParameter("server_id", serverId);
        }

        String roleId = config.getRoleId();
        if (!TextUtils.isEmpty(roleId)) {
            params.addBodyParameter("role_id", roleId);
        }

        String opId = config.getOpId();
        if (!TextUtils.isEmpty(opId)) {
            params.addBodyParameter("op_id", opId);
        }

        String gameId = config.getGameId();
        if (!TextUtils.isEmpty(gameId)) {
            params.addBodyParameter("game_id", gameId);
        }

        String grade = config.getGrade();
        if (!TextUtils.isEmpty(grade)) {
            params.addBodyParameter("grade", grade);
        }

        String vipGrade = config.getVipGrade();
        if (!TextUtils.isEmpty(vipGrade)) {
            params.addBodyParameter("vip_grade", vipGrade);
        }
        try {
            // If this update fails, the stored sequence stays behind and the next call sends the
            // same number again.
            sdkAccount.setSequence(sdkAccount.getSequence() + 1);
            db.update(sdkAccount);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return params.toString(query);
    }

    /**
     * Percent-encodes value as UTF-8; if the charset were rejected, the input would be returned
     * unencoded.
     */
    private String urlEncode(String value) {
        try {
            value = URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        // With no account, every item acts as a login button.
        Accounts accounts = ConfigManager.getInstance().getAccounts();
        if (null == accounts) {
            //登录
            SdkManager.getInstance().login(context, null);
            EventReporter.reportFloatWindow(context, "登录", "login");
        } else {
            // Syncs stored accounts before any item action runs.
            AccountDbManager.getInstance().syncAccounts(view.getContext());
            InitConfig item = items.get(position);
            // The checks run in this order and the first matching flag wins, so an item with
            // several flags takes the earliest branch.
            if (item.isLoginItem()) {
                //注销
                UiManager.getInstance().changeAccount(context);
                EventReporter.reportFloatWindow(context, "注销", "signout");
                ReportUtils.reportEventWithType(context, "YZSDK_ClickFloatWindowButton", "点击悬浮窗", 1);
            } else if (item.isAccountProtect()) {
                if (accounts.isGuest()) {
                    // 游客帐号保护
                    ReportUtils.reportEventWithType(context, "YZSDK_ClickFloatWindowButton", "点击悬浮窗", 4);
                    EventReporter.reportFloatWindow(context, "账号升级", "upgrade");
                } else {
                    // 非游客帐号保护
                    ReportUtils.reportEventWithType(context, "YZSDK_ClickFloatWindowButton", "点击悬浮窗", 5);
                    EventReporter.reportFloatWindow(context, "账号保护", "security");
                }
                // Guest and regular accounts both reach the same upgrade call; only the reported
                // event differs.
                EventReporter.couponMode = ClientType.SERVER_DEFAULT;
                UpgradeManager.getInstance().upgrade(context, 1);
            } else if (item.isNoticeItem()) {
                NoticeRepository repository = NoticeRepository.getInstance();
                repository.openNoticePage(context);
                // The badge is cleared and the notices are marked read only when the tapped row is
                // a ToolbarItemView.
                if (view instanceof ToolbarItemView) {
                    ((ToolbarItemView) view).setBadgeShown(false);
                    NoticeRepository.getInstance().markRead(context);
                }
                ReportUtils.reportEventWithType(context, "YZSDK_ClickFloatWindowButton", "点击悬浮窗", 3);
                EventReporter.reportFloatWindow(context, "公告", "notice");
            } else if (item.isRealNameItem()) {
                //实名认证
                EventReporter.reportFloatWindow(context, "实名认证", "floatidentity");
                // The real-name item only refreshes the session through LoginManager.
                LoginManager.getInstance().refreshSession(context);
            } else if (item.isUserPrivacy()) {
                EventReporter.reportFloatWindow(context, "点击浮窗内用户隐私按钮", "privacy");
                InitConfig privacyConfig = ConfigManager.getInstance().getPrivacyConfig();
                if (privacyConfig != null) {
                    // Nothing opens when no privacy config is available.
                    UiManager.getInstance().loadWeb(context, privacyConfig.getValue());
                }
            } else if (item.isTapitk()) {
                // Skipped silently when context is not an Activity.
                if (context instanceof Activity) {
                    TapTapManager.getInstance().openForum((Activity) context);
                }
            } else if (item.isUlinkMenu()) {
                // 打开游恋
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    // Reached only on API 22 (LOLLIPOP_MR1) or higher; on older devices this item
                    // does nothing.
                    if (view instanceof ToolbarItemView) {
                        ((ToolbarItemView) view).setBadgeShown(false);
                        NoticeManager.getInstance().setNewNotice(false);
                    }
                    EventReporter.reportFloatWindow(context, "打开游恋", "ulink");
                    String value = item.getValue();
                    // The separator follows the configured URL: one that already holds a "?" gets
                    // "&", otherwise "?" starts the query.
                    String query = buildAuthParams(value.contains("?") ? "&" : "?");
                    String url = value + query;
                    UiManager.getInstance().loadWeb(context, url, true, 0x01);
                }

            } else {
                //动态扩展的链接地址
                String value = item.getValue();
                String query;
                String urlStr;

                // Service and custom items differ only in the reported event; both go on to the
                // URL building below.
                if (item.isServiceItem()) {
                    ReportUtils.reportEventWithType(context, "YZSDK_ClickFloatWindowButton", "点击悬浮窗", 2);
                    // 客服中心
                    EventReporter.reportFloatWindow(context, "客服中心", "cscenter");

                } else {
                    // 自定义扩充功能
                    EventReporter.reportFloatWindow(context, "定制功能:" + item.getKey(), "extra");
                }

                // 支持中心或普通按钮?
                if (item.isSupportItem()) {
                    // Support items get the unsigned role parameters. Every other generic item
                    // gets the signed account parameters, which also advance the stored sequence.
                    query = buildSupportParams(value.contains("?") ? "&" : "?");
                } else {
                    query = buildAccountParams(value.contains("?") ? "&" : "?");
                }
                urlStr = value + query;

                // 未配置方向时直接打开
                if (TextUtils.isEmpty(item.getOrientation())) {
                    UiManager.getInstance().loadWeb(context, urlStr, true);
                } else {
                    // 按配置的方向
                    try {
                        // A configured orientation that is not an integer, e.g. "land", falls back
                        // to the plain web call.
                        int orientation = Integer.parseInt(item.getOrientation());
                        UiManager.getInstance().loadWeb(context, urlStr, true, orientation);
                    } catch (Exception e) {
                        UiManager.getInstance().loadWeb(context, urlStr, true);
                    }
                }
            }
        }
    }
}
