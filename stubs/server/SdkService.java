// Stand-in server for the services the SDK calls; not the real service.
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

/**
 * Stand-in for the platform SDK's core service: the SDK config (for apps whose sign checks out)
 * and the picture captchas, whose codes it keeps for the account requests to check.
 */
public class SdkService {
    /** app_id -> app key, from stubs/server/sdk_apps.properties. */
    private final Properties apps = StandInServer.loadData("sdk_apps.properties");
    /** captcha_key -> the code its picture shows. */
    static final Map<String, String> captchas = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static void register(StandInServer server) {
        SdkService sdk = new SdkService();
        server.handle("/V4s/config", sdk::config);
        server.handle("/V4s/showCaptcha", sdk::showCaptcha);
        server.handle("/V4s/refreshCaptcha", sdk::refreshCaptcha);
    }

    /** The config items of stubs/server/sdk_config.properties (key -> item JSON), read on each request. */
    private Response config(Request req) throws Exception {
        if (!signed(req)) {
            return Response.json("{\"status\":1,\"desc\":\"sign error\"}");
        }
        StringBuilder data = new StringBuilder();
        Properties items = StandInServer.loadData("sdk_config.properties");
        for (String key : new TreeSet<>(items.stringPropertyNames())) {
            String json = items.getProperty(key).trim();
            data.append(data.length() == 0 ? "" : ",").append("{\"key\":\"").append(key).append("\",")
                    .append(json.substring(1));
        }
        return Response.json("{\"status\":0,\"desc\":\"\",\"data\":[" + data + "]}");
    }

    /** The sign of the common params: MD5 of the other form fields sorted as "k=v&k=v", then the app key. */
    private boolean signed(Request req) throws Exception {
        String key = apps.getProperty(String.valueOf(req.param("app_id")));
        if (key == null) {
            return false;
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(req.form).entrySet()) {
            if (!field.getKey().equals("sign")) {
                text.append(text.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
            }
        }
        return ToolsService.md5(text + key).equals(req.param("sign"));
    }

    private Response showCaptcha(Request req) throws Exception {
        if (apps.getProperty(String.valueOf(req.param("app_id"))) == null) {
            return Response.text(403, "unknown app_id");
        }
        return captcha(String.format("%016x", random.nextLong()));
    }

    /** A new code for a known captcha_key, else a new key. */
    private Response refreshCaptcha(Request req) throws Exception {
        String key = req.param("captcha_key");
        return captcha(key != null && captchas.containsKey(key) ? key : String.format("%016x", random.nextLong()));
    }

    private Response captcha(String key) throws Exception {
        String code = String.format("%04d", random.nextInt(10000));
        captchas.put(key, code);
        System.out.println("stand-in: captcha " + key + " shows " + code);
        return new Response(200, "image/png", picture(code)).header("captcha_key", key);
    }

    /** Segment bits (a top, b top right, c bottom right, d bottom, e bottom left, f top left, g middle) of 0-9. */
    private static final int[] SEGMENTS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};

    /** The code drawn as seven-segment digits, dark on light (no fonts needed). */
    static byte[] picture(String code) throws Exception {
        BufferedImage image = new BufferedImage(160, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xf2f2f2));
        g.fillRect(0, 0, 160, 64);
        g.setColor(new Color(0x333366));
        for (int i = 0; i < code.length(); i++) {
            int s = SEGMENTS[code.charAt(i) - '0'];
            int x = 14 + i * 36;
            int y = 10;
            int w = 22;
            int h = 22;
            int t = 4;
            if ((s & 0x01) != 0) g.fillRect(x, y, w, t);
            if ((s & 0x02) != 0) g.fillRect(x + w - t, y, t, h);
            if ((s & 0x04) != 0) g.fillRect(x + w - t, y + h, t, h);
            if ((s & 0x08) != 0) g.fillRect(x, y + 2 * h - t, w, t);
            if ((s & 0x10) != 0) g.fillRect(x, y + h, t, h);
            if ((s & 0x20) != 0) g.fillRect(x, y, t, h);
            if ((s & 0x40) != 0) g.fillRect(x, y + h - t / 2, w, t);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
