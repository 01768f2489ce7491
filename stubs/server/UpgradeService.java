// Stand-in server for the services the SDK calls; not the real service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import javax.imageio.ImageIO;

import static server.AccountService.reply;

import server.AccountService.Account;
import server.AccountService.Session;

/**
 * Stand-in for the platform's account-security, notice and page services: guest upgrade, binding
 * and changing the phone (on AccountService's accounts, sessions and SMS codes), the message poll,
 * the notice articles of notices.properties and the pages the SDK's menu and web screens open
 * (agreements, account centre, customer service, ulink). Account requests must carry the sign of
 * the app key or of the account's session key; replies are {status, desc, data}.
 */
public class UpgradeService {

    private final Properties notices = StandInServer.loadData("notices.properties");

    public static void register(StandInServer s) {
        UpgradeService u = new UpgradeService();
        s.handle("/V4s/bindMobile", u::bindMobile);
        s.handle("/V4s/changeMobile", u::changeMobile);
        s.handle("/V4s/changeAccount", u::changeAccount);
        s.handle("/V4s/message", u::message);
        s.handle("/api/article/list", u::articles);
        s.handlePrefix("/notice/", u::noticePage);
        s.handlePrefix("/icon/", req -> png(req.path));
        s.handlePrefix("/agreement/", u::agreement);
        s.handle("/account/center.html", u::accountCenter);
        s.handlePrefix("/ulink", u::ulink);
        s.handle("/", u::service);
    }

    /** The session of the request's uuid and sessionId. */
    private static Session session(Request req) {
        Session session = AccountService.sessions.get(String.valueOf(req.param("sessionId")));
        return session != null && session.uuid.equals(req.param("uuid")) ? session : null;
    }

    /** Whether the key proves the code of this mobile and SMS type; a key serves once. */
    private static boolean proves(String key, String mobile, int type) {
        return key != null && (mobile + "|" + type).equals(AccountService.codeKeys.remove(key));
    }

    /** Binds a free number whose code (type 2) the key proves. */
    private Response bindMobile(Request req) throws Exception {
        Session s = session(req);
        String mobile = req.param("mobile");
        if (s == null || AccountService.appOf(req, s.sessionKey) == null) return reply(10, "登录已失效，请重新登录", null);
        if (!proves(req.param("mobile_code_key"), mobile, 2)) return reply(6, "验证码已失效", null);
        if (AccountService.byName(mobile) != null) return reply(101, "该手机号已被绑定", null);
        AccountService.byUuid(s.uuid).mobile = mobile;
        s.sequence = Integer.parseInt(req.param("sequence"));
        return reply(0, "绑定成功", null);
    }

    /** Moves the binding: the key proves the old number (type 5), the code the new one (type 2). */
    private Response changeMobile(Request req) throws Exception {
        Session s = session(req);
        Account a = s == null ? null : AccountService.byUuid(s.uuid);
        String mobile = req.param("mobile");
        if (a == null || AccountService.appOf(req, null) == null) return reply(10, "登录已失效，请重新登录", null);
        if (a.mobile == null || !proves(req.param("mobile_code_key"), a.mobile, 5)) return reply(6, "原手机号验证已失效", null);
        String sent = AccountService.codes.get(mobile + "|2");
        if (sent == null || !sent.equals(req.param("code"))) return reply(6, "验证码错误", null);
        if (AccountService.byName(mobile) != null) return reply(101, "该手机号已被绑定", null);
        AccountService.codes.remove(mobile + "|2");
        a.mobile = mobile;
        return reply(0, "更换成功", null);
    }

    /** A guest becomes a phone account (type 10, the key proves the phone's type 1 code) or a named one (type 2). */
    private Response changeAccount(Request req) throws Exception {
        Session s = session(req);
        String username = req.param("username");
        if (s == null || AccountService.appOf(req, s.sessionKey) == null) return reply(10, "登录已失效，请重新登录", null);
        Account a = AccountService.byUuid(s.uuid);
        if (a.type != 6) return reply(7, "该账号已升级", null);
        boolean phone = "10".equals(req.param("type"));
        if (phone && !proves(req.param("mobile_code_key"), username, 1)) return reply(6, "验证码已失效", null);
        if (AccountService.byName(username) != null) return reply(101, "账号已存在", null);
        AccountService.accounts.remove(a.username);
        AccountService.accounts.put(username, a);
        a.username = username;
        a.password = req.param("password");
        a.mobile = phone ? username : null;
        a.type = phone ? 10 : 2;
        s.sequence = Integer.parseInt(req.param("sequence"));
        return reply(0, "升级成功", null);
    }

    /** The account's unread messages, in total and per menu. */
    private Response message(Request req) throws Exception {
        Session s = AccountService.sessions.get(String.valueOf(req.param("sessionId")));
        if (s == null || AccountService.appOf(req, s.sessionKey) == null) return reply(10, "登录已失效，请重新登录", null);
        Account a = AccountService.byUuid(s.uuid);
        JsonObject d = new JsonObject();
        JsonArray detail = new JsonArray();
        int total = 0;
        for (Map.Entry<String, Integer> e : a.unread.entrySet()) {
            JsonObject one = new JsonObject();
            one.addProperty("menu", e.getKey());
            one.addProperty("num", e.getValue());
            detail.add(one);
            total += e.getValue();
        }
        d.addProperty("num", total);
        d.add("detail", detail);
        return reply(0, "", d.toString());
    }

    /** The site's articles of the channel, newest first, a page at offset; data is the array as text. */
    private Response articles(Request req) throws Exception {
        String query = "?cid=" + req.param("cid") + "&limit=" + req.param("limit") + "&offset=" + req.param("offset")
                + "&site_id=" + req.param("site_id");
        if (!ToolsService.md5(query).equals(req.param("sign"))) return reply(403, "sign error", null);
        List<JsonObject> found = new ArrayList<>();
        for (String id : notices.stringPropertyNames()) {
            JsonObject n = JsonParser.parseString(notices.getProperty(id)).getAsJsonObject();
            if (n.get("site_id").getAsString().equals(req.param("site_id")) && n.get("cid").getAsString().equals(req.param("cid"))) {
                n.addProperty("id", Integer.parseInt(id));
                if (!n.has("url")) n.addProperty("url", "https://sdk.example/notice/" + id + ".html");
                found.add(n);
            }
        }
        found.sort((x, y) -> y.get("id").getAsInt() - x.get("id").getAsInt());
        int offset = Integer.parseInt(req.param("offset"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + Integer.parseInt(req.param("limit")); i++) page.add(found.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("desc", "");
        o.addProperty("data", page.toString());
        return Response.json(o.toString());
    }

    private static Response html(int status, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
        return new Response(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** An article's page (/notice/ID.html) or a picture its thumb list names (/notice/img/NAME.png). */
    private Response noticePage(Request req) throws Exception {
        if (req.path.endsWith(".png")) {
            for (Object article : notices.values()) {
                String thumb = JsonParser.parseString((String) article).getAsJsonObject().get("thumb").getAsString();
                if (JsonParser.parseString(thumb).getAsJsonArray().contains(new JsonPrimitive("https://" + req.host + req.path))) {
                    return png(req.path);
                }
            }
            return Response.notFound();
        }
        String id = req.path.substring("/notice/".length()).replace(".html", "");
        String text = notices.getProperty(id);
        if (text == null) return Response.notFound();
        JsonObject n = JsonParser.parseString(text).getAsJsonObject();
        return html(200, n.get("title").getAsString(), "<p>" + n.get("summary").getAsString() + "</p>");
    }

    /** A plain picture in a colour of its own name. */
    private static Response png(String path) throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x404040 | (path.hashCode() & 0x7f7f7f)));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Response(200, "image/png", out.toByteArray());
    }

    private Response agreement(Request req) {
        if (req.path.equals("/agreement/privacy.html")) {
            return html(200, "隐私协议", "<p>我们仅为提供账号、充值与客服服务收集必要的信息。</p>");
        }
        return req.path.equals("/agreement/contract.html")
                ? html(200, "用户协议", "<p>使用本平台服务即表示您同意遵守本协议。</p>") : Response.notFound();
    }

    /** The account of a page link the SDK signed: ticket = MD5 of app_id, sequence and sessionId with the session key. */
    private static Account ticketed(Request req) throws Exception {
        Session s = AccountService.sessions.get(String.valueOf(req.param("sessionId")));
        if (s == null) return null;
        String text = "app_id=" + req.param("app_id") + "&sequence=" + req.param("sequence") + "&sessionId=" + s.sessionId;
        return ToolsService.md5(text + s.sessionKey).equals(req.param("ticket")) ? AccountService.byUuid(s.uuid) : null;
    }

    private Response accountCenter(Request req) throws Exception {
        Account a = ticketed(req);
        if (a == null) return html(403, "账号中心", "<p>登录已失效，请重新登录</p>");
        return html(200, "账号中心", "<p>账号：" + a.username + "</p><p>绑定手机：" + (a.mobile == null ? "未绑定" : a.mobile) + "</p>");
    }

    /** The ulink page; opening it reads the account's ulink messages. */
    private Response ulink(Request req) throws Exception {
        Account a = ticketed(req);
        if (a == null) return html(403, "游恋", "<p>登录已失效，请重新登录</p>");
        a.unread.remove("ulinkMenu");
        return html(200, "游恋", "<p>" + a.username + "，欢迎来到游恋</p>");
    }

    /**
     * Customer service (service.example/): from the SDK's customService, signed MD5 of the sorted
     * query then "service"; from the menu, with the account's ticket.
     */
    private Response service(Request req) throws Exception {
        if (!String.valueOf(req.host).startsWith("service.example")) return Response.notFound();
        String who = null;
        if (req.param("sign") != null) {
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> q : new TreeMap<>(req.query).entrySet()) {
                if (!q.getKey().equals("sign")) {
                    text.append(text.length() == 0 ? "" : "&").append(q.getKey()).append('=').append(URLEncoder.encode(q.getValue(), "UTF-8"));
                }
            }
            Account a = AccountService.byUuid(String.valueOf(req.param("account")));
            who = ToolsService.md5(text + "service").equals(req.param("sign")) && a != null ? a.username : null;
        } else if (ticketed(req) != null) {
            who = ticketed(req).username;
        }
        return who == null ? html(403, "客服中心", "<p>请从游戏内进入客服中心</p>")
                : html(200, "客服中心", "<p>" + who + "，您好！请描述您遇到的问题。</p>");
    }
}
