// Stand-in server for the services the SDK calls; not the real service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the game-server host (/server/...) and the game-role host (/gameRole/...): servers
 * come from gserver.properties; roles are kept per game and user as the uploads create them. Role
 * requests must carry the sign of their appId's key. Replies are {retCode, retMsg, data}.
 */
public class GServerService {
    /** always sent with a server; the columns asked for come on top */
    private static final String[] BASE_COLUMNS = {"server_id", "server_name", "type", "new_style", "first_opentime"};

    private final Properties data = StandInServer.loadData("gserver.properties");
    /** "gameId|userId" -> that user's roles */
    private final Map<String, List<JsonObject>> roles = new HashMap<>();

    public static void register(StandInServer s) {
        GServerService g = new GServerService();
        s.handle("/server/queryServerList", g::serverList);
        s.handle("/server/queryRecoServerList", g::recoList);
        s.handle("/server/queryAppointServer", g::appointed);
        s.handle("/gameRole/queryGameRoleList", req -> g.signed(req, g::roleList));
        s.handle("/gameRole/batchUpdateGameRoles", req -> g.signed(req, g::batchUpdate));
        s.handle("/gameRole/updateLoginTime", req -> g.signed(req, g::loginTime));
        s.handle("/gameRole/deleteGameRole", req -> g.signed(req, r -> g.delete(r, true)));
        s.handle("/gameRole/v2/deleteGameRole", req -> g.signed(req, r -> g.delete(r, false)));
    }

    private static Response reply(int retCode, String retMsg, JsonElement d) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", retCode);
        o.addProperty("retMsg", retMsg);
        if (d != null) o.add("data", d);
        return Response.json(o.toString());
    }

    private static boolean missing(Request req, String... names) {
        for (String n : names) {
            if (req.param(n) == null || req.param(n).isEmpty()) return true;
        }
        return false;
    }

    private JsonArray servers(Request req) {
        String text = data.getProperty("servers." + req.param("gameId"));
        return text == null ? new JsonArray() : JsonParser.parseString(text).getAsJsonArray();
    }

    /** One server as JSON text: the base columns and those named in the "columns" array, or all of it without one. */
    private static String columns(JsonObject server, String columns) {
        if (columns == null || columns.isEmpty()) return server.toString();
        JsonObject o = new JsonObject();
        List<String> names = new ArrayList<>(List.of(BASE_COLUMNS));
        for (JsonElement c : JsonParser.parseString(columns).getAsJsonArray()) names.add(c.getAsString());
        for (String n : names) {
            if (server.has(n)) o.add(n, server.get(n));
        }
        return o.toString();
    }

    private Response serverList(Request req) {
        if (missing(req, "gameId", "opId", "appId")) return reply(200, "missing parameter", null);
        JsonArray all = servers(req);
        if (all.size() == 0) return reply(401, "no servers", null);
        int from = 0, to = all.size();
        if (req.param("pageSize") != null && req.param("pageNo") != null) {
            int size = Integer.parseInt(req.param("pageSize"));
            from = Math.min(to, size * (Integer.parseInt(req.param("pageNo")) - 1));
            to = Math.min(to, from + size);
        }
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) list.add(columns(all.get(i).getAsJsonObject(), req.param("columns")));
        JsonObject page = new JsonObject();
        page.addProperty("totalCount", all.size());
        page.add("list", list);
        return reply(0, "ok", page);
    }

    private Response recoList(Request req) {
        if (missing(req, "gameId", "opId", "appId")) return reply(200, "missing parameter", null);
        String text = data.getProperty("reco." + req.param("gameId"));
        if (text == null) return reply(401, "no recommended servers", null);
        JsonArray list = new JsonArray();
        for (JsonElement r : JsonParser.parseString(text).getAsJsonArray()) list.add(r.toString());
        return reply(0, "ok", list);
    }

    private Response appointed(Request req) {
        if (missing(req, "gameId", "opId", "appId", "serverIds")) return reply(200, "missing parameter", null);
        JsonArray list = new JsonArray();
        for (JsonElement id : JsonParser.parseString(req.param("serverIds")).getAsJsonArray()) {
            for (JsonElement s : servers(req)) {
                if (s.getAsJsonObject().get("server_id").getAsString().equals(id.getAsString())) {
                    list.add(columns(s.getAsJsonObject(), req.param("columns")));
                }
            }
        }
        return list.size() == 0 ? reply(401, "no such servers", null) : reply(0, "ok", list);
    }

    /** Checks appId and sign (MD5 of the sorted "k=v" pairs joined by '&', then the key; data is not signed) before h. */
    private synchronized Response signed(Request req, Handler h) throws Exception {
        String key = req.param("appId") == null ? null : data.getProperty("app." + req.param("appId"));
        if (key == null || missing(req, "ts", "sign")) return reply(200, "unknown appId or no sign", null);
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> e : req.form.entrySet()) {
            if (!e.getKey().equals("sign") && !e.getKey().equals("data")) pairs.add("&" + e.getKey() + "=" + e.getValue());
        }
        Collections.sort(pairs);
        String expected = ToolsService.md5(String.join("", pairs).substring(1) + key);
        if (!expected.equalsIgnoreCase(req.param("sign"))) return reply(900, "sign error", null);
        return h.handle(req);
    }

    private List<JsonObject> rolesOf(Request req, String userId) {
        return roles.computeIfAbsent(req.param("gameId") + "|" + userId, k -> new ArrayList<>());
    }

    private static JsonObject find(List<JsonObject> list, String serverId, String roleId) {
        for (JsonObject r : list) {
            if (r.get("serverId").getAsString().equals(serverId) && r.get("roleId").getAsString().equals(roleId)) return r;
        }
        return null;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private Response roleList(Request req) {
        if (missing(req, "gameId", "userId", "opId")) return reply(200, "missing parameter", null);
        List<JsonObject> list = rolesOf(req, req.param("userId"));
        return list.isEmpty() ? reply(401, "no roles", null) : reply(0, "ok", array(list));
    }

    /** data: Base64 of [{userId, serverId, roleId, roleName, grade, extend, deviceId, createTime, modifyTime, vipGrade}] */
    private Response batchUpdate(Request req) {
        if (missing(req, "gameId", "opId", "data")) return reply(200, "missing parameter", null);
        String json = new String(Base64.getDecoder().decode(req.param("data")), StandardCharsets.UTF_8);
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            List<JsonObject> list = rolesOf(req, in.get("userId").getAsString());
            JsonObject role = find(list, in.get("serverId").getAsString(), in.get("roleId").getAsString());
            if (role == null) {
                role = new JsonObject();
                for (String k : new String[] {"serverId", "roleId", "createTime"}) role.add(k, in.get(k));
                role.add("loginTime", in.get("createTime"));
                list.add(role);
            }
            for (String k : new String[] {"roleName", "grade", "vipGrade", "extend"}) {
                if (in.has(k)) role.add(k, in.get(k));
            }
        }
        return reply(0, "ok", null);
    }

    private Response loginTime(Request req) {
        if (missing(req, "gameId", "userId", "opId", "serverId", "roleId", "loginTime")) return reply(200, "missing parameter", null);
        JsonObject role = find(rolesOf(req, req.param("userId")), req.param("serverId"), req.param("roleId"));
        if (role == null) return reply(200, "no such role", null);
        role.addProperty("loginTime", Long.parseLong(req.param("loginTime")));
        return reply(0, "ok", null);
    }

    /** A user without roles gets 401; an unknown role 200. Version 1 answers with the roles left. */
    private Response delete(Request req, boolean withRoles) {
        if (missing(req, "gameId", "userId", "opId", "serverId", "roleId")) return reply(200, "missing parameter", null);
        List<JsonObject> list = rolesOf(req, req.param("userId"));
        if (list.isEmpty()) return reply(401, "no roles", null);
        JsonObject role = find(list, req.param("serverId"), req.param("roleId"));
        if (role == null) return reply(200, "no such role", null);
        list.remove(role);
        return reply(0, "ok", withRoles ? array(list) : null);
    }
}
