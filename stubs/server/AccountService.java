// Stand-in server for the services the SDK calls; not the real service.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the platform's account service: it registers accounts (guest, account and
 * password, phone, a WeChat or QQ user), logs them in by password, SMS code, session or the token
 * WeChat or QQ handed the app, "sends" SMS codes (printed and kept, never sent), resets forgotten
 * passwords, keeps the real names and hands out sessions, which stay retrievable by token for the
 * game server's login check; a session confirms desktop logins by the QR codes the app scans.
 */
public class AccountService {

    /** An account: the password is kept as the MD5 the login requests send. */
    public static final class Account {
        public String username;
        public String password;
        String uuid;
        public String mobile;
        int type;
        String realName;
        String card;
        int idType;
        long created = System.currentTimeMillis();
        int failures;
        final Set<String> devices = new HashSet<>();
        final Set<String> activatedApps = new HashSet<>();
        /** Unread messages per menu key (ulinkMenu), cleared when that page is opened. */
        public final Map<String, Integer> unread = new ConcurrentHashMap<>();
    }

    /** A session handed out at a login. */
    public static final class Session {
        public final String uuid;
        public final String sessionId;
        public final String sessionKey;
        public final String token;
        public final String appId;
        final long loginTs = System.currentTimeMillis() / 1000;
        int sequence;

        Session(String uuid, String appId) {
            this(uuid, appId, id(), id());
        }

        Session(String uuid, String appId, String sessionId, String sessionKey) {
            this.uuid = uuid;
            this.appId = appId;
            this.sessionId = sessionId;
            this.sessionKey = sessionKey;
            token = id();
        }
    }

    private static final SecureRandom random = new SecureRandom();
    /** user name -> account */
    static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    static final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** SMS codes by mobile|type, or by the session_id a password reset was given. */
    static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    private static final Map<String, Integer> codesSent = new ConcurrentHashMap<>();
    /** mobile_code_key -> the mobile (or user name) and code type it proves. */
    static final Map<String, String> codeKeys = new ConcurrentHashMap<>();
    private static final Set<String> usedActivationCodes = ConcurrentHashMap.newKeySet();
    /** wxuser|code or qquser|access_token -> the openid of the WeChat or QQ user it was handed out for. */
    private static final Map<String, String> openTokens = new ConcurrentHashMap<>();
    /** A desktop login's QR text -> the uuid of the account that confirmed it. */
    private static final Map<String, String> qrLogins = new ConcurrentHashMap<>();

    /** app_id -> app key, from stubs/server/sdk_apps.properties. */
    private static final Properties apps = StandInServer.loadData("sdk_apps.properties");
    /** app_id -> the activation codes of an app that lets only activated accounts in. */
    private final Properties activation = StandInServer.loadData("sdk_activation.properties");

    public static void register(StandInServer server) {
        AccountService s = new AccountService();
        server.handle("/V4s/register", s::register);
        server.handle("/V4s/tLogin", s::tLogin);
        server.handle("/V4s/login", s::login);
        server.handle("/V4s/verify", s::verify);
        server.handle("/V4s/verifyBySms", s::verifyBySms);
        server.handle("/V4s/sendCode", s::sendCode);
        server.handle("/V4s/checkCode", s::checkCode);
        server.handle("/V4s/checkAccount", s::checkAccount);
        server.handle("/V4s/getUserTypeByMobile", s::userTypeByMobile);
        server.handle("/V4s/getMobileUser", s::mobileUser);
        server.handle("/V4s/setNewPassword", s::setNewPassword);
        server.handle("/V4s/ActiveUser", s::activeUser);
        server.handle("/V4s/chkRealName", s::realNameStatus);
        server.handle("/V4s/chkAdUser", s::realNameStatus);
        server.handle("/V4s/setRealName", s::setRealName);
        server.handle("/fcm/v2/get/info", s::fcmInfo);
        server.handle("/api/abnormal-login", s::abnormalLogin);
        server.handle("/qr/auth", s::qrAuth);
        server.handle("/V4s/otherRegister", s::otherRegister);
    }

    /**
     * What WeChat (type wxuser: a code, good for one login) or QQ (qquser: an access token) hands
     * the app once its user allowed the sign-in; otherRegister trades it for the user's openid.
     */
    public static String openToken(String type, String openId) {
        String token = id();
        openTokens.put(type + "|" + token, openId);
        return token;
    }

    /** The session a login handed out with this token, null when there is none (any more). */
    public static Session sessionOf(String token) {
        for (Session session : sessions.values()) {
            if (session.token.equals(token)) {
                return session;
            }
        }
        return null;
    }

    /** The uuid of the account that confirmed this desktop login QR, null when none did. */
    public static String qrConfirmedBy(String qr) {
        return qrLogins.get(qr);
    }

    /** The last SMS code the stand-in "sent" to this number. */
    public static String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /** Keeps an account logged in with this session, as register and login would have left it. */
    public static Account addAccount(String uuid, String username, String password, String mobile, boolean guest,
            String sessionId, String sessionKey) {
        Account account = create(username, password, guest ? 6 : 2, mobile);
        account.uuid = uuid;
        sessions.put(sessionId, new Session(uuid, "", sessionId, sessionKey));
        return account;
    }

    private static String id() {
        return String.format("%016x%016x", random.nextLong(), random.nextLong());
    }

    /** The app whose key signs the request (MD5 of the other fields as "k=v&k=v", then the key). */
    static String appOf(Request req, String key) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(req.form).entrySet()) {
            if (!field.getKey().equals("sign")) {
                text.append(text.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
            }
        }
        if (key != null) {
            return ToolsService.md5(text + key).equals(req.param("sign")) ? "" : null;
        }
        for (String app : apps.stringPropertyNames()) {
            if (ToolsService.md5(text + apps.getProperty(app)).equals(req.param("sign"))) {
                return app;
            }
        }
        return null;
    }

    private static String q(String s) {
        return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static Response reply(int status, String desc, String data) {
        return Response.json("{\"status\":" + status + ",\"desc\":" + q(desc) + (data == null ? "" : ",\"data\":" + data) + "}");
    }

    private static Response signError() {
        return reply(1, "签名错误", null);
    }

    static Account byName(String name) {
        if (name == null) {
            return null;
        }
        Account account = accounts.get(name);
        if (account == null) {
            for (Account a : accounts.values()) {
                if (name.equals(a.mobile)) {
                    return a;
                }
            }
        }
        return account;
    }

    public static Account byUuid(String uuid) {
        for (Account a : accounts.values()) {
            if (a.uuid.equals(uuid)) {
                return a;
            }
        }
        return null;
    }

    private static Account create(String username, String password, int type, String mobile) {
        Account account = new Account();
        account.username = username;
        account.password = password;
        account.type = type;
        account.mobile = mobile;
        account.uuid = String.valueOf(10000000 + random.nextInt(90000000));
        accounts.put(username, account);
        return account;
    }

    /** The session of this request's uuid and session_id, null when it ended or never was. */
    private static Session session(Request req) {
        Session session = sessions.get(String.valueOf(req.param("session_id")));
        return session != null && session.uuid.equals(req.param("uuid")) ? session : null;
    }

    /** A new session for the account; an app with activation codes lets only activated accounts in (109). */
    private Response loggedIn(Account account, String app, Request req) {
        account.failures = 0;
        if (req.param("device_id") != null) {
            account.devices.add(req.param("device_id"));
        }
        Session session = new Session(account.uuid, app);
        sessions.put(session.sessionId, session);
        String data = "{\"uuid\":" + q(account.uuid) + ",\"token\":" + q(session.token) + ",\"login_ts\":\"" + session.loginTs
                + "\",\"session_id\":" + q(session.sessionId) + ",\"session_key\":" + q(session.sessionKey)
                + ",\"nickname\":" + q(account.username) + ",\"type\":" + account.type + "}";
        if (activation.getProperty(app) != null && !account.activatedApps.contains(app)) {
            return reply(109, "请输入激活码", data);
        }
        return reply(0, "", data);
    }

    private static boolean captchaOk(Request req) {
        String code = req.param("captcha_key") == null ? null : SdkService.captchas.remove(req.param("captcha_key"));
        return code != null && code.equals(req.param("captcha"));
    }

    private Response register(Request req) throws Exception {
        String app = appOf(req, null);
        if (app == null) {
            return signError();
        }
        String type = String.valueOf(req.param("type"));
        if (type.equals("6")) {
            String password = id().substring(0, 10);
            Account guest = create("g" + (10000000 + random.nextInt(90000000)), ToolsService.md5(password), 6, null);
            return reply(0, "", "{\"username\":" + q(guest.username) + ",\"password\":" + q(password) + "}");
        }
        String username = req.param("username");
        if (byName(username) != null) {
            return reply(101, "账号已存在", null);
        }
        if (type.equals("2")) {
            if (req.param("captcha_key") != null && !captchaOk(req)) {
                return reply(17, "验证码错误", null);
            }
            if (username == null || !username.matches("[a-z][a-z0-9]{4,19}")) {
                return reply(102, "账号不合法", null);
            }
            create(username, req.param("password"), 2, null);
            return reply(0, "", null);
        }
        if (type.equals("10") && (username + "|1").equals(codeKeys.remove(String.valueOf(req.param("mobile_code_key"))))) {
            String password = id().substring(0, 10);
            create(username, ToolsService.md5(password), 10, username);
            return reply(0, "", "{\"username\":" + q(username) + ",\"password\":" + q(password) + "}");
        }
        return reply(6, "验证码已失效，请重新获取", null);
    }

    /** Guest login: the password comes as it was handed out. */
    private Response tLogin(Request req) throws Exception {
        String app = appOf(req, null);
        if (app == null) {
            return signError();
        }
        Account account = accounts.get(String.valueOf(req.param("username")));
        if (account == null) {
            return reply(201, "账号不存在", null);
        }
        if (!account.password.equals(ToolsService.md5(String.valueOf(req.param("password"))))) {
            return reply(105, "密码错误", null);
        }
        return loggedIn(account, app, req);
    }

    /** Login by user name (or the bound number) and the password's MD5; after 3 wrong ones a captcha too. */
    private Response login(Request req) throws Exception {
        String app = appOf(req, null);
        if (app == null) {
            return signError();
        }
        Account account = byName(req.param("username"));
        if (account == null) {
            return reply(201, "账号不存在", null);
        }
        if (account.failures >= 3 && !captchaOk(req)) {
            return reply(15, "登录失败次数过多，请输入验证码", null);
        }
        if (!account.password.equals(req.param("password"))) {
            account.failures++;
            return reply(105, "密码错误", null);
        }
        return loggedIn(account, app, req);
    }

    /** Auto login: the stored session, signed with its key and a higher sequence, is renewed. */
    private Response verify(Request req) throws Exception {
        Session old = sessions.get(String.valueOf(req.param("sessionId")));
        if (old == null || !old.uuid.equals(req.param("uuid"))) {
            return reply(18, "登录状态已过期，请重新登录", null);
        }
        if (appOf(req, old.sessionKey) == null || Integer.parseInt(req.param("sequence")) <= old.sequence) {
            return signError();
        }
        sessions.remove(old.sessionId);
        return loggedIn(byUuid(old.uuid), old.appId, req);
    }

    private Response verifyBySms(Request req) throws Exception {
        String app = appOf(req, null);
        if (app == null) {
            return signError();
        }
        String mobile = req.param("mobile");
        if (!(mobile + "|4").equals(codeKeys.remove(String.valueOf(req.param("mobile_code_key"))))) {
            return reply(6, "验证码已失效，请重新获取", null);
        }
        Account account = byName(mobile);
        return account == null ? reply(201, "账号不存在", null) : loggedIn(account, app, req);
    }

    /** A new code to the number (10 a day at most), printed instead of sent. */
    private String send(String mobile, String key) {
        int sent = codesSent.merge(mobile + "|" + LocalDate.now(), 1, Integer::sum);
        if (sent > 10) {
            return null;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(key, code);
        lastCodes.put(mobile, code);
        System.out.println("stand-in: SMS code " + code + " to " + mobile);
        return code;
    }

    private Response sendCode(Request req) throws Exception {
        if (appOf(req, null) == null) {
            return signError();
        }
        String mobile = req.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return reply(2, "手机号码有误", null);
        }
        String type = req.param("type");
        if (type.equals("1") && byName(mobile) != null) {
            return reply(101, "该手机号已注册", null);
        }
        return send(mobile, mobile + "|" + type) == null ? reply(14, "超过短信最大发送次数", null) : reply(0, "", null);
    }

    /** A right code gives a mobile_code_key for the next request. */
    private Response checkCode(Request req) throws Exception {
        if (appOf(req, null) == null) {
            return signError();
        }
        String type = req.param("type");
        String key = type.equals("3") ? String.valueOf(req.param("session_id")) : req.param("mobile") + "|" + type;
        String code = codes.get(key);
        if (code == null || !code.equals(req.param("code"))) {
            return reply(6, "验证码错误", null);
        }
        codes.remove(key);
        String codeKey = id();
        codeKeys.put(codeKey, req.param("mobile") + "|" + type);
        return reply(0, "", "{\"mobile_code_key\":" + q(codeKey) + "}");
    }

    private static String status(Account a, String sessionId, String channel) {
        boolean real = a != null && a.realName != null;
        // the channel (cps id) is app_adId_...: an ad id other than 0 marks a device that came by an ad
        String[] cps = String.valueOf(channel).split("_");
        return "{\"exist\":" + (a == null ? 0 : 1) + ",\"isBind\":" + (a != null && a.mobile != null ? 1 : 0)
                + ",\"isMobile\":" + (a != null && a.username.equals(a.mobile) ? 1 : 0) + ",\"type\":" + (a == null ? 0 : a.type)
                + ",\"mobile\":" + q(a == null ? null : a.mobile) + ",\"session_id\":" + q(sessionId)
                + ",\"is_real\":" + (real ? 1 : 0) + ",\"real_name\":" + q(real ? a.realName : null)
                + ",\"card\":" + q(real ? a.card : null) + ",\"id_type\":" + (real ? a.idType : 0)
                + ",\"is_charge\":" + (real ? 1 : 0) + ",\"is_ad_device\":" + (cps.length > 1 && !cps[1].equals("0") ? 1 : 0) + "}";
    }

    /** With send_sms=1 a code goes to the account's number, to be checked under the session_id given. */
    private Response checkAccount(Request req) throws Exception {
        if (appOf(req, null) == null) {
            return signError();
        }
        Account account = byName(req.param("username"));
        String sessionId = null;
        if ("1".equals(req.param("send_sms"))) {
            if (account == null || account.mobile == null) {
                return reply(201, "账号不存在或未绑定手机", null);
            }
            sessionId = id();
            if (send(account.mobile, sessionId) == null) {
                sessionId = null;
            }
        }
        return reply(0, "", status(account, sessionId, req.param("channel_id")));
    }

    private Response userTypeByMobile(Request req) throws Exception {
        if (appOf(req, null) == null) {
            return signError();
        }
        return reply(0, "", status(byName(req.param("mobile")), null, req.param("channel_id")));
    }

    private Response mobileUser(Request req) throws Exception {
        return userTypeByMobile(req);
    }

    /** A checked type 3 code resets the password and ends the account's sessions. */
    private Response setNewPassword(Request req) throws Exception {
        if (appOf(req, null) == null) {
            return signError();
        }
        Account account = byName(req.param("username"));
        if (account == null || !(req.param("mobile") + "|3").equals(codeKeys.remove(String.valueOf(req.param("mobile_code_key"))))) {
            return reply(6, "验证码已失效，请重新获取", null);
        }
        account.password = req.param("new_password");
        account.failures = 0;
        sessions.values().removeIf(s -> s.uuid.equals(account.uuid));
        return reply(0, "", null);
    }

    /** An unused activation code of the session's app lets the account in; after 3 wrong ones a captcha too. */
    private Response activeUser(Request req) throws Exception {
        Session session = session(req);
        if (appOf(req, null) == null || session == null) {
            return reply(18, "登录状态已过期，请重新登录", null);
        }
        Account account = byUuid(session.uuid);
        if (account.failures >= 3 && !captchaOk(req)) {
            return reply(15, "请输入验证码", null);
        }
        String code = String.valueOf(req.param("cdkey"));
        Set<String> valid = Set.of(activation.getProperty(session.appId, "").split(","));
        if (!valid.contains(code) || !usedActivationCodes.add(code)) {
            account.failures++;
            return reply(2, "激活码无效", null);
        }
        account.activatedApps.add(session.appId);
        return loggedIn(account, session.appId, req);
    }

    private Response realNameStatus(Request req) throws Exception {
        Session session = session(req);
        if (appOf(req, null) == null || session == null) {
            return reply(18, "登录状态已过期，请重新登录", null);
        }
        return reply(0, "", status(byUuid(session.uuid), null, req.param("channel_id")));
    }

    /** Type 1 (resident id card) numbers must carry their GB 11643 check code. */
    private Response setRealName(Request req) throws Exception {
        Session session = session(req);
        if (appOf(req, null) == null || session == null) {
            return reply(18, "登录状态已过期，请重新登录", null);
        }
        String name = req.param("real_name");
        String card = String.valueOf(req.param("card"));
        if (name == null || name.trim().length() < 2) {
            return reply(2, "姓名有误", null);
        }
        if ("1".equals(req.param("id_type")) && birthOf(card) == null) {
            return reply(2, "身份证号码有误", null);
        }
        Account account = byUuid(session.uuid);
        account.realName = name;
        account.card = card;
        account.idType = Integer.parseInt(req.param("id_type"));
        return reply(0, "", null);
    }

    /** The birth date of an account real-named with a resident id card; null for any other account. */
    static LocalDate birthOf(Account a) {
        return a.realName == null || a.idType != 1 ? null : birthOf(a.card);
    }

    /** The birth date of a resident id card number, null when the number does not check out. */
    private static LocalDate birthOf(String card) {
        if (!card.matches("\\d{17}[0-9X]")) {
            return null;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != card.charAt(17)) {
            return null;
        }
        try {
            return LocalDate.parse(card.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Anti-addiction: an account without a real name (or a minor) plays 50 minutes from its start. */
    private Response fcmInfo(Request req) throws Exception {
        Account a = byUuid(String.valueOf(req.param("account")));
        if (appOf(req, null) == null || a == null) {
            return Response.json("{\"code\":30101,\"msg\":\"账号不存在\"}");
        }
        LocalDate birth = birthOf(a);
        boolean adult = a.realName != null && (birth == null || !birth.plusYears(18).isAfter(LocalDate.now()));
        long played = (System.currentTimeMillis() - a.created) / 1000;
        long left = adult ? 0 : Math.max(0, 3000 - played);
        return Response.json("{\"code\":30100,\"msg\":\"\",\"data\":[{\"account\":" + q(a.uuid) + ",\"is_fcm\":" + (adult ? 0 : 1)
                + ",\"fcm_status\":" + (adult ? 0 : left == 0 ? 4 : 1) + ",\"game_time\":" + played + ",\"remaining_time\":" + left
                + ",\"is_adult\":" + (adult ? 1 : 0) + ",\"is_warning\":" + (!adult && left < 600 ? 1 : 0) + "}]}");
    }

    /** WeChat ({"code","state"}) or QQ ({"access_token"}) sign-in: the user's account, made at the first one (type 11). */
    private Response otherRegister(Request req) throws Exception {
        String app = appOf(req, null);
        if (app == null) {
            return signError();
        }
        String type = String.valueOf(req.param("type"));
        JsonElement token = JsonParser.parseString(String.valueOf(req.param("token"))).getAsJsonObject()
                .get(type.equals("wxuser") ? "code" : "access_token");
        String key = type + "|" + (token == null ? "" : token.getAsString());
        String openId = type.equals("wxuser") ? openTokens.remove(key) : openTokens.get(key);
        if (openId == null) {
            return reply(2, "授权已失效，请重新登录", null);
        }
        Account account = accounts.get(openId);
        return loggedIn(account != null ? account : create(openId, id(), 11, null), app, req);
    }

    /** Status 2 when the account was logged in from another device too. */
    private Response abnormalLogin(Request req) throws Exception {
        Account a = byUuid(String.valueOf(req.param("uuid")));
        if (a != null && !a.devices.isEmpty() && !Set.of(String.valueOf(req.param("device_id"))).containsAll(a.devices)) {
            return reply(2, "您的账号近期在其他设备上登录过，如非本人操作，请及时修改密码", null);
        }
        return reply(0, "", null);
    }

    /** A logged-in session confirms a desktop login by its QR text; each QR logs in once. */
    private Response qrAuth(Request req) throws Exception {
        Session session = session(req);
        if (appOf(req, null) == null || session == null) {
            return reply(18, "登录状态已过期，请重新登录", null);
        }
        String qr = req.param("qr_result");
        if (qr == null || qrLogins.putIfAbsent(qr, session.uuid) != null) {
            return reply(2, "二维码已失效，请刷新后重新扫描", null);
        }
        return reply(0, "", null);
    }
}
