// Stand-in server for the services the SDK calls; not the real service.
package server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Properties;

/** Stand-in for the tools service: tells the caller its own IP once the config's sign checks out. */
public class ToolsService {
    /** config id -> solution key, from stubs/server/configs.properties. */
    private final Properties configs = StandInServer.loadData("configs.properties");

    public static void register(StandInServer server) {
        ToolsService tools = new ToolsService();
        server.handle("/Api/Api/GetClientIpInfo", tools::clientIpInfo);
    }

    private Response clientIpInfo(Request req) throws Exception {
        String configId = req.param("config_id");
        String deviceId = req.param("device_id");
        String sign = req.param("sign");
        String key = configId == null ? null : configs.getProperty(configId);
        if (key == null) {
            return Response.json("{\"status\":0,\"msg\":\"unknown config_id\"}");
        }
        String expected = md5(configId + (deviceId == null ? "" : deviceId) + key);
        if (!expected.equalsIgnoreCase(sign == null ? "" : sign)) {
            return Response.json("{\"status\":0,\"msg\":\"sign error\"}");
        }
        return Response.json("{\"status\":1,\"msg\":\"ok\",\"ip\":\"" + req.remote + "\"}");
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
