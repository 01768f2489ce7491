// Stand-in server for the services the SDK calls; not the real service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.YearMonth;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import javax.crypto.Cipher;

/**
 * Stand-in for the platform module's service: the login verify (the RSA token names a session
 * AccountService handed out; the platform's user id comes back in the osdk ticket, and an account
 * verified too often in a minute has to queue), the orders of verified users, the consume-mode
 * order list and its consume, the order checks, the agreement URLs and the channel plug-ins' other
 * requests. A payment is never paid here: an order counts as paid only once the pay service's
 * notice (notifyPaid) came.
 */
public class PlatformService {

    /** An order the platform made for a player. */
    static final class Order {
        String id, userId, configId, serverId, roleId, productId, amount;
        volatile boolean paid, consumed;
        volatile YearMonth paidIn;

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("order_id", id);
            o.addProperty("product_id", productId);
            o.addProperty("amount", amount);
            o.addProperty("status", consumed ? "consumed" : paid ? "paid" : "unpaid");
            return o;
        }
    }

    private final Properties data = StandInServer.loadData("platform.properties");
    /** config id (osdk_conf_id) -> solution key, as ToolsService reads them. */
    private final Properties configs = StandInServer.loadData("configs.properties");
    private final PrivateKey privateKey;
    /** the platform's user id -> the SDK account (uuid) it was given for */
    private static final Map<String, String> users = new ConcurrentHashMap<>();
    private static final Map<String, String> userIds = new ConcurrentHashMap<>();
    /** uuid -> the times of its verifies in the last minute */
    private static final Map<String, List<Long>> verifies = new ConcurrentHashMap<>();
    private static final Map<String, Order> orders = new ConcurrentHashMap<>();
    private static final AtomicLong numbers = new AtomicLong(10000000);

    PlatformService() throws Exception {
        byte[] der = Base64.getDecoder().decode(data.getProperty("rsa_private_key"));
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
    }

    public static void register(StandInServer server) {
        PlatformService p;
        try {
            p = new PlatformService();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.handle("/Api/ClientVerify", p::verify);
        server.handle("/Api/GetOrderId", p::orderId);
        server.handle("/policy", p::policy);
        server.handle("/Api/Enquiry/getOrderList_C", p::orderList);
        server.handle("/Api/Enquiry/finishOrder_C", p::finishOrder);
        server.handle("/Api/Pays/Finish", p::payFinish);
        server.handle("/Api/Pays/List", p::payList);
        server.handle("/Api/Other", p::other);
    }

    /** The pay service's notice that this order was paid (no stand-in pays one). */
    public static void notifyPaid(String orderId) {
        orders.get(orderId).paidIn = YearMonth.now();
        orders.get(orderId).paid = true;
    }

    /** What the SDK account (uuid) paid this month, in yuan: its orders the pay service's notice came for. */
    static double paidThisMonth(String uuid) {
        double yuan = 0;
        for (Order order : orders.values()) {
            if (order.paid && YearMonth.now().equals(order.paidIn) && uuid.equals(users.get(order.userId))) {
                yuan += Double.parseDouble(order.amount);
            }
        }
        return yuan;
    }

    /** The order's state: unpaid, paid or consumed; null for an unknown order. */
    public static String state(String orderId) {
        Order order = orders.get(orderId);
        return order == null ? null : order.json().get("status").getAsString();
    }

    private static Response reply(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return Response.json(o.toString());
    }

    /**
     * token = Base64("RSA blocks (Base64)&osdk_conf_id&channel&unix time"); the blocks hold the SDK
     * login {uuid, token, login_ts, guest} of the account user_id names.
     */
    private Response verify(Request req) {
        JsonObject login;
        try {
            String[] parts = new String(Base64.getMimeDecoder().decode(req.param("token")), StandardCharsets.UTF_8).split("&");
            if (!configs.containsKey(parts[1]) || Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(parts[3])) > 600) {
                return reply(0, "token expired");
            }
            byte[] blocks = Base64.getMimeDecoder().decode(parts[0]);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            for (int off = 0; off < blocks.length; off += 256) {
                plain.write(cipher.doFinal(blocks, off, Math.min(256, blocks.length - off)));
            }
            login = JsonParser.parseString(plain.toString(StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return reply(0, "token error");
        }
        String uuid = login.get("uuid").getAsString();
        AccountService.Session session = AccountService.sessionOf(login.get("token").getAsString());
        if (!uuid.equals(req.param("user_id")) || session == null || !session.uuid.equals(uuid)) {
            return reply(2, "登录已失效，请重新登录");
        }
        List<Long> times = verifies.computeIfAbsent(uuid, k -> new CopyOnWriteArrayList<>());
        long now = System.currentTimeMillis();
        times.removeIf(t -> now - t > 60000);
        if (times.size() >= Integer.parseInt(data.getProperty("verify_per_minute"))) {
            return reply(429, "登录人数过多，请排队等候");
        }
        times.add(now);
        String userId = userIds.computeIfAbsent(uuid, k -> String.valueOf(numbers.incrementAndGet()));
        users.put(userId, uuid);
        JsonObject ticket = new JsonObject();
        ticket.addProperty("user_id", userId);
        ticket.addProperty("osdk_user_id", uuid);
        JsonObject user = new JsonObject();
        user.addProperty("uuid", uuid);
        user.add("guest", login.get("guest"));
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("msg", "登录成功");
        o.add("data", user);
        o.addProperty("osdk_ticket", Base64.getEncoder().encodeToString(ticket.toString().getBytes(StandardCharsets.UTF_8)));
        return Response.json(o.toString());
    }

    /** An order for a verified user of a known config, for a product and an amount above 0. */
    private Response orderId(Request req) {
        if (!users.containsKey(String.valueOf(req.param("user_id")))) return reply(0, "用户未登录");
        if (!configs.containsKey(String.valueOf(req.param("osdk_conf_id")))) return reply(0, "配置错误");
        double amount;
        try {
            amount = Double.parseDouble(req.param("amount"));
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (amount <= 0 || req.param("product_id") == null || req.param("product_id").isEmpty()) return reply(0, "商品或金额错误");
        Order order = new Order();
        order.id = "PO" + numbers.incrementAndGet();
        order.userId = req.param("user_id");
        order.configId = req.param("osdk_conf_id");
        order.serverId = req.param("server_id");
        order.roleId = req.param("game_role_id");
        order.productId = req.param("product_id");
        order.amount = req.param("amount");
        orders.put(order.id, order);
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("msg", "success");
        o.addProperty("orderId", order.id);
        return Response.json(o.toString());
    }

    /** The agreement pages, on the vendor's site, and the privacy version. */
    private Response policy(Request req) {
        JsonObject services = new JsonObject();
        services.addProperty("url", "http://m.sdkvendor.example/agreement/contract.html");
        JsonObject privacy = new JsonObject();
        privacy.addProperty("url", "http://m.sdkvendor.example/agreement/privacy.html");
        privacy.addProperty("version", data.getProperty("privacy_version"));
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("msg", "success");
        o.add("services", services);
        o.add("privacy", privacy);
        return Response.json(o.toString());
    }

    /** The role's orders paid and not consumed; -999 (stop asking) for an unknown user or config. */
    private Response orderList(Request req) {
        if (!users.containsKey(String.valueOf(req.param("userId"))) || !configs.containsKey(String.valueOf(req.param("configId")))) {
            return reply(-999, "用户或配置错误");
        }
        JsonArray ids = new JsonArray();
        for (Order order : orders.values()) {
            if (order.paid && !order.consumed && order.userId.equals(req.param("userId")) && order.configId.equals(req.param("configId"))
                    && String.valueOf(order.serverId).equals(req.param("serverId")) && String.valueOf(order.roleId).equals(req.param("roleId"))) {
                ids.add(order.id);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("msg", "success");
        o.add("data", ids);
        return Response.json(o.toString());
    }

    /** The game delivered a paid order of this user. */
    private Response finishOrder(Request req) {
        Order order = orders.get(String.valueOf(req.param("orderId")));
        if (order == null || !order.paid || !order.userId.equals(req.param("userId"))) return reply(0, "订单错误");
        order.consumed = true;
        return reply(1, "success");
    }

    /** An order of this user: 1 paid (or consumed), 0 unpaid, -1 unknown; json is the order. */
    private Response payFinish(Request req) {
        Order order = orders.get(String.valueOf(req.param("order_id")));
        JsonObject o = new JsonObject();
        if (order == null || !order.userId.equals(req.param("user_id"))) {
            o.addProperty("status", -1);
            o.addProperty("json", "order not found");
        } else {
            o.addProperty("status", order.paid ? 1 : 0);
            o.addProperty("json", order.json().toString());
        }
        return Response.json(o.toString());
    }

    /** The user's orders under the config (json) and the ids of those paid and not consumed (receipts). */
    private Response payList(Request req) {
        JsonArray all = new JsonArray();
        JsonArray receipts = new JsonArray();
        for (Order order : orders.values()) {
            if (order.userId.equals(req.param("user_id")) && order.configId.equals(req.param("osdk_config_id"))) {
                all.add(order.json());
                if (order.paid && !order.consumed) receipts.add(order.id);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", users.containsKey(String.valueOf(req.param("user_id"))) ? 1 : 0);
        o.addProperty("json", all.toString());
        o.add("receipts", receipts);
        return Response.json(o.toString());
    }

    /** A channel plug-in's request of a verified user under a known config: data is what it posted, less the sign. */
    private Response other(Request req) {
        if (!users.containsKey(String.valueOf(req.param("user_id")))) return reply(0, "用户未登录");
        if (!configs.containsKey(String.valueOf(req.param("osdk_conf_id")))) return reply(0, "配置错误");
        JsonObject data = new JsonObject();
        req.form.forEach((k, v) -> {
            if (!k.equals("sign")) data.addProperty(k, v);
        });
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("msg", "");
        o.add("data", data);
        return Response.json(o.toString());
    }
}
