// Stand-in server for the services the SDK calls; not the real service.
package server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the platform SDK's pay service: the cashier page (an order for each signed request,
 * with buttons for the SDK's yzsdk bridge), WeChat's H5 pay page and the order check, the minors'
 * pay limits (by the account's real name and its paid platform orders) and the pay results a host
 * reports. A payment is never paid: every order stays unpaid.
 */
public class PayService {
    /** app_id -> app key, as SdkService reads them. */
    private final Properties apps = StandInServer.loadData("sdk_apps.properties");
    private final Properties data = StandInServer.loadData("pay.properties");
    /** order_id -> the cashier request that made it, plus "checks": how often its pay was checked. */
    private static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();
    /** "order_id=status" of each host pay report. */
    private static final List<String> REPORTS = new CopyOnWriteArrayList<>();
    private static final SecureRandom random = new SecureRandom();
    /** Signs the Alipay order strings the cashier hands out. */
    private final KeyPair alipayKeys;

    PayService() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        alipayKeys = gen.generateKeyPair();
    }

    public static void register(StandInServer server) {
        PayService pay;
        try {
            pay = new PayService();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.handle("/pay/cashier.html", pay::cashier);
        server.handle("/cgi-bin/mmpayweb-bin/checkmweb", pay::weixinPage);
        server.handle("/pay/weixin/checkOrder", pay::checkOrder);
        server.handle("/payment/get/info", pay::paymentInfo);
        server.handle("/qr/CheckPay", pay::hostReport);
    }

    /** How often the pay of this order was checked (0 for an unknown order). */
    public static int checks(String orderId) {
        Map<String, String> order = ORDERS.get(orderId);
        return order == null ? 0 : Integer.parseInt(order.get("checks"));
    }

    public static List<String> reports() {
        return REPORTS;
    }

    /** The sign of the request's fields: MD5 of the others sorted as "k=v&k=v", then the app key. */
    private boolean signed(Map<String, String> fields) throws Exception {
        String key = apps.getProperty(String.valueOf(fields.get("app_id")));
        if (key == null) {
            return false;
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(fields).entrySet()) {
            if (!field.getKey().equals("sign")) {
                text.append(text.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
            }
        }
        return ToolsService.md5(text + key).equals(fields.get("sign"));
    }

    /** A new unpaid order for the product, and the page that pays it by Alipay or WeChat. */
    private Response cashier(Request req) throws Exception {
        if (!signed(req.query)) {
            return html(403, "<p>签名错误</p>");
        }
        String orderId = String.format("%016x", random.nextLong());
        Map<String, String> order = new ConcurrentHashMap<>(req.query);
        order.put("checks", "0");
        ORDERS.put(orderId, order);
        String subject = req.param("product_name");
        String alipay = "{\"order_info\":\"" + alipayOrder(orderId, subject, req.param("amount")) + "\",\"out_trade_no\":\""
                + orderId + "\",\"success_url\":\"https://sdk.platform.example/pay/result?order_id=" + orderId + "\"}";
        String weixin = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx" + orderId + "&package="
                + random.nextInt(Integer.MAX_VALUE) + "&redirect_url="
                + URLEncoder.encode("https://sdk.platform.example/pay/weixin/result?order_id=" + orderId, "UTF-8");
        return html(200, "<h3>" + escape(subject) + "</h3><p>" + escape(req.param("product_desc")) + "</p><p>金额：￥"
                + escape(req.param("amount")) + "</p><p>订单号：" + orderId + "</p>\n<script>var alipayOrder = " + alipay
                + ";</script>\n<button onclick=\"yzsdk.alipay(JSON.stringify(alipayOrder))\">支付宝支付</button>\n"
                + "<button onclick=\"location.href='" + weixin + "'\">微信支付</button>\n"
                + "<button onclick=\"yzsdk.closeWin()\">关闭</button>");
    }

    /** Alipay's app pay order string (values URL-encoded), signed RSA2 with the stand-in's key. */
    private String alipayOrder(String orderId, String subject, String amount) throws Exception {
        Map<String, String> fields = new TreeMap<>();
        fields.put("app_id", data.getProperty("alipay.app_id"));
        fields.put("biz_content", "{\"out_trade_no\":\"" + orderId + "\",\"total_amount\":\"" + amount
                + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}");
        fields.put("charset", "utf-8");
        fields.put("method", "alipay.trade.app.pay");
        fields.put("notify_url", "https://sdk.platform.example/pay/alipaySecurity/notify");
        fields.put("sign_type", "RSA2");
        fields.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        fields.put("version", "1.0");
        StringBuilder text = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
            encoded.append(encoded.length() == 0 ? "" : "&").append(field.getKey()).append('=')
                    .append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(alipayKeys.getPrivate());
        signer.update(text.toString().getBytes(StandardCharsets.UTF_8));
        return encoded + "&sign=" + URLEncoder.encode(Base64.getEncoder().encodeToString(signer.sign()), "UTF-8");
    }

    /** WeChat's H5 pay page for a cashier order: it hands over to the WeChat app. */
    private Response weixinPage(Request req) {
        String prepayId = String.valueOf(req.param("prepay_id"));
        if (!prepayId.startsWith("wx") || !ORDERS.containsKey(prepayId.substring(2))) {
            return html(200, "<p>订单已失效</p>");
        }
        return html(200, "<p>请在微信中完成支付</p><a href=\"weixin://wap/pay?prepayid=" + prepayId + "\">打开微信</a>");
    }

    /** The order's pay state for the app that made it; never paid. */
    private Response checkOrder(Request req) {
        Map<String, String> order = ORDERS.get(String.valueOf(req.param("order_id")));
        if (order == null || !order.get("app_id").equals(req.param("app_id"))) {
            return Response.json("{\"status\":2,\"desc\":\"订单不存在\"}");
        }
        order.put("checks", String.valueOf(Integer.parseInt(order.get("checks")) + 1));
        return Response.json("{\"status\":1,\"desc\":\"未支付\"}");
    }

    /**
     * The minors' limits for an account buying a product of the price in pay.properties: the age is
     * the account's real name's (an id card's birth date; other real names are adults, and an account
     * without one is left to the SDK), this month's pay its paid platform orders: 1 under 8, 2/3
     * under 16 over 50 a pay or 200 a month, 4/5 under 18 over 100 a pay or 400 a month.
     */
    private Response paymentInfo(Request req) {
        AccountService.Account a = AccountService.byUuid(String.valueOf(req.param("account")));
        String price = data.getProperty("product." + req.param("product_code"));
        if (price == null) {
            return Response.json("{\"code\":30002,\"msg\":\"商品不存在\"}");
        }
        int status = 0;
        LocalDate birth = a == null ? null : AccountService.birthOf(a);
        if (birth != null) {
            int age = Period.between(birth, LocalDate.now()).getYears();
            int yuan = Integer.parseInt(price);
            double month = PlatformService.paidThisMonth(a.uuid) + yuan;
            status = age < 8 ? 1 : age < 16 ? (yuan > 50 ? 2 : month > 200 ? 3 : 0)
                    : age < 18 ? (yuan > 100 ? 4 : month > 400 ? 5 : 0) : 0;
        }
        return Response.json("{\"code\":30100,\"msg\":\"\",\"data\":{\"is_forbid\":" + (status > 0 ? 1 : 0)
                + ",\"forbid_status\":" + status + "}}");
    }

    /** A pay result the host reports for its own order (status "1" paid, "0" not); kept. */
    private Response hostReport(Request req) throws Exception {
        if (!signed(req.form)) {
            return Response.json("{\"status\":1,\"desc\":\"sign error\"}");
        }
        REPORTS.add(req.param("order_id") + "=" + req.param("status"));
        return Response.json("{\"status\":0,\"desc\":\"上报成功\"}");
    }

    private static Response html(int status, String body) {
        return new Response(status, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>收银台</title></head><body>\n" + body + "\n</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
