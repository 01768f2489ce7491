/*
 * Builds and sends POST requests for game server lists and player roles as form body parameters,
 * and reports back asynchronously through the four callback interfaces declared here. Each public
 * method fills a RequestParams, logs the target URL together with the parameters, and passes a new
 * HttpUtils or ServerHttpUtils to a package callback class that forwards the response. Server
 * queries set appId to gameId followed by Constant.getAppIdUrl() and add the gzip header
 * themselves. Role requests go through GSTools.completeRequest, which adds appId, ts, sign and the
 * header. A single shared instance is reached through getInstance.
 */
package com.elvano.gserver.utils;

import android.text.TextUtils;

import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.gserver.entity.GSDBRole;
import com.elvano.gserver.entity.GSGameRole;
import com.elvano.gserver.entity.GSRespRoleResult;
import com.elvano.gserver.entity.GSRespServerAppointResult;
import com.elvano.gserver.entity.GSRespServerRecoResult;
import com.elvano.gserver.entity.GSRespServerResult;

import java.util.List;

public class GSHttpsUtil {
    /**
     * Each of these result callbacks is wrapped by a package callback class. That class calls
     * onFailure with the framework's exception and message, or onSuccess with the parsed result.
     */
    public interface HServerBack {
        void onFailure(Exception e, String s);

        void onSuccess(GSRespServerResult result);
    }

    public interface HServerRecoBack {
        void onFailure(Exception e, String s);

        void onSuccess(GSRespServerRecoResult result);
    }

    public interface HServerAppointBack {
        void onFailure(Exception e, String s);

        void onSuccess(GSRespServerAppointResult result);
    }

    public interface HRoleBack {
        void onFailure(Exception e, String s);

        void onSuccess(GSRespRoleResult result);
    }

    /**
     * Lists servers for a game and operator. opgameId is left out only when it is null, so an
     * empty string is still sent; columns is left out when it is null or empty.
     */
    public void queryServers(String gameId, String opId, String opgameId, int pageSize, int pageNo, String columns, final GSHttpsUtil.HServerBack callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("gameId", gameId);
        requestParams.addBodyParameter("appId", gameId + Constant.getAppIdUrl());
        requestParams.addBodyParameter("opId", opId);
        if (opgameId != null) {
            requestParams.addBodyParameter("opgameId", opgameId);
        }
        // Both values must be positive or neither is sent. For example, pageSize 20 with pageNo 0
        // adds no paging fields at all.
        if (pageSize > 0 && pageNo > 0) {
            requestParams.addBodyParameter("pageSize", pageSize + "");
            requestParams.addBodyParameter("pageNo", pageNo + "");
        }
        if (!TextUtils.isEmpty(columns)) {
            requestParams.addBodyParameter("columns", columns);
        }
        requestParams.addHeader("Accept-Encoding", "gzip");
        LogUtils.d(Constant.getUrlQueryServers() + requestParams);
        // Uses ServerHttpUtils with a request retry count of 2, unlike the role requests below,
        // which use a plain HttpUtils.
        HttpUtils httpUtils = new ServerHttpUtils().configRequestRetryCount(2);
        httpUtils.send(HttpRequest.HttpMethod.POST, Constant.getUrlQueryServers(), requestParams, new ServersCallback(this, callback));
    }

    /**
     * Unlike queryServers, this drops an empty opgameId as well as a null one, and it has no
     * paging or columns fields.
     */
    public void queryRecoServers(String opId, String gameId, String opgameId, final GSHttpsUtil.HServerRecoBack callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("gameId", gameId);
        requestParams.addBodyParameter("appId", gameId + Constant.getAppIdUrl());
        requestParams.addBodyParameter("opId", opId);
        if (!TextUtils.isEmpty(opgameId)) {
            requestParams.addBodyParameter("opgameId", opgameId);
        }
        requestParams.addHeader("Accept-Encoding", "gzip");
        LogUtils.d(Constant.getUrlQueryRecoServers() + requestParams);
        HttpUtils httpUtils = new ServerHttpUtils().configRequestRetryCount(2);
        httpUtils.send(HttpRequest.HttpMethod.POST, Constant.getUrlQueryRecoServers(), requestParams, new RecoServersCallback(this, callback));
    }

    public void queryAppointServers(String gameId, String opId, String serverIds, final GSHttpsUtil.HServerAppointBack callback) {
        // Passes an empty opgameId and null columns. The empty string is not null, so opgameId is
        // still sent as an empty field, while the null columns is skipped.
        queryAppointServers(gameId, opId, serverIds, "", null, callback);
    }

    public void queryAppointServers(String gameId, String opId, String serverIds, String opgameId, String columns, final GSHttpsUtil.HServerAppointBack callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("gameId", gameId);
        requestParams.addBodyParameter("appId", gameId + Constant.getAppIdUrl());
        requestParams.addBodyParameter("opId", opId);
        requestParams.addBodyParameter("serverIds", serverIds);
        if (opgameId != null) {
            requestParams.addBodyParameter("opgameId", opgameId);
        }
        if (!TextUtils.isEmpty(columns)) {
            requestParams.addBodyParameter("columns", columns);
        }
        requestParams.addHeader("Accept-Encoding", "gzip");
        LogUtils.d(Constant.getUrlQueryPointServers() + requestParams);
        // No retry count is set here, so the ServerHttpUtils default applies.
        ServerHttpUtils httpUtils = new ServerHttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Constant.getUrlQueryPointServers(), requestParams, new AppointServersCallback(this, callback));
    }

    /**
     * Fetches the roles of one user. isMix is sent as the string 1 or 0.
     */
    public void queryRolesForUid(String gameId, String uid, String opId, boolean isMix, HRoleBack back) {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("gameId", gameId);
        requestParams.addBodyParameter("userId", uid);
        requestParams.addBodyParameter("opId", opId);
        requestParams.addBodyParameter("isMix", (isMix ? 1 : 0) + "");
        // Must run after every field that should be signed has been added, because completeRequest
        // computes the sign from the parameters present at that moment.
        GSTools.completeRequest(requestParams);
        LogUtils.d(Constant.getUrlQueryRoles() + requestParams);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Constant.getUrlQueryRoles(), requestParams, new RolesCallback(this, back));
    }

    /**
     * Takes all identifying fields from the role, so role must be non-null. deleteRoleNew builds
     * the same body and differs only in its URL and callback class.
     */
    public void deleteRole(GSGameRole role, boolean isMix, HRoleBack back) {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("gameId", role.getGameId());
        requestParams.addBodyParameter("userId", role.getUserId());
        requestParams.addBodyParameter("opId", role.getOpId());
        requestParams.addBodyParameter("serverId", role.getServerId());
        requestParams.addBodyParameter("roleId", role.getRoleId());
        requestParams.addBodyParameter("isMix", (isMix ? 1 : 0) + "");
        GSTools.completeRequest(requestParams);
        LogUtils.d(Constant.getUrlDeleteRole() + requestParams);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Constant.getUrlDeleteRole(), requestParams, new DeleteRoleCallback(this, back));
    }

    public void deleteRoleNew(GSGameRole role, boolean isMix, HRoleBack back) {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("gameId", role.getGameId());
        requestParams.addBodyParameter("userId", role.getUserId());
        requestParams.addBodyParameter("opId", role.getOpId());
        requestParams.addBodyParameter("serverId", role.getServerId());
        requestParams.addBodyParameter("roleId", role.getRoleId());
        requestParams.addBodyParameter("isMix", (isMix ? 1 : 0) + "");
        GSTools.completeRequest(requestParams);
        LogUtils.d(Constant.getUrlDeleteRoleNew() + requestParams);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Constant.getUrlDeleteRoleNew(), requestParams, new DeleteRoleNewCallback(this, back));
    }

    public void updateRoles(String gameId, String opId, boolean isMix, List<GSDBRole> roles, HRoleBack back) {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("gameId", gameId);
        requestParams.addBodyParameter("opId", opId);
        requestParams.addBodyParameter("isMix", (isMix ? 1 : 0) + "");
        GSTools.completeRequest(requestParams);
        // data is added after completeRequest, so the sign does not cover it. completeRoles
        // returns null for a null or empty list, and that null is passed on as the value.
        requestParams.addBodyParameter("data", GSTools.completeRoles(roles));
        LogUtils.d(Constant.getUrlUpdateRoles() + requestParams);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Constant.getUrlUpdateRoles(), requestParams, new UpdateRolesCallback(this, back));
    }

    public void updateLoginTime(GSGameRole role, boolean isMix, long loginTime, HRoleBack back) {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("gameId", role.getGameId());
        requestParams.addBodyParameter("userId", role.getUserId());
        requestParams.addBodyParameter("opId", role.getOpId());
        requestParams.addBodyParameter("serverId", role.getServerId());
        requestParams.addBodyParameter("roleId", role.getRoleId());
        requestParams.addBodyParameter("isMix", (isMix ? 1 : 0) + "");
        // loginTime is sent as its decimal digits, in whatever unit the caller supplies.
        requestParams.addBodyParameter("loginTime", loginTime + "");
        GSTools.completeRequest(requestParams);
        LogUtils.d(Constant.getUrlUpdateTime() + requestParams);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Constant.getUrlUpdateTime(), requestParams, new UpdateLoginTimeCallback(this, back));
    }


    /**
     * Package-private, so code outside this package gets the object through getInstance.
     */
    GSHttpsUtil() {

    }

    /**
     * Returns the one instance held by InstanceImpl. It is created when that holder class is first
     * loaded, which the first call here triggers.
     */
    public static GSHttpsUtil getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        static final GSHttpsUtil mInstance = new GSHttpsUtil();

        private InstanceImpl() {
        }
    }
}
