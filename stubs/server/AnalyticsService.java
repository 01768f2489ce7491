// Stand-in server for the services the SDK calls; not the real service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the analytics report server (/reportEvent, /clientIp) and for the two HTTP-DNS
 * services the analytics SDK asks: DNSPod's /d?dn= (plain "ip;ip") and Google's /resolve (JSON).
 */
public class AnalyticsService {
    /** Every event received, each with the "device" it came with, in order. */
    private static final List<JsonObject> EVENTS = new CopyOnWriteArrayList<>();
    /** host = IPv4 addresses, host.AAAA = IPv6 addresses (";" between them), from dns.properties. */
    private final Properties dns = StandInServer.loadData("dns.properties");

    public static void register(StandInServer server) {
        AnalyticsService analytics = new AnalyticsService();
        server.handle("/reportEvent", analytics::report);
        server.handle("/clientIp", req -> Response.json("{\"ip\":\"" + req.remote + "\"}"));
        server.handle("/d", analytics::dnsPod);
        server.handle("/resolve", analytics::resolve);
    }

    public static List<JsonObject> events() {
        return EVENTS;
    }

    private Response report(Request req) {
        String data = req.param("data");
        JsonElement device = JsonParser.parseString(req.param("device") == null ? "{}" : req.param("device"));
        JsonArray events = data == null ? new JsonArray() : JsonParser.parseString(data).getAsJsonArray();
        if (events.isEmpty() || !device.isJsonObject()) {
            return Response.json("{\"status\":0,\"msg\":\"no events\"}");
        }
        for (JsonElement e : events) {
            JsonObject event = e.getAsJsonObject();
            if (!event.has("event_id")) {
                return Response.json("{\"status\":0,\"msg\":\"event_id missing\"}");
            }
            event.add("device", device);
        }
        for (JsonElement e : events) {
            EVENTS.add(e.getAsJsonObject());
        }
        return Response.json("{\"status\":1,\"msg\":\"ok\",\"count\":" + events.size() + "}");
    }

    /** IPv4, or IPv6 for type=AAAA; an unknown host gets an empty answer, as DNSPod gives. */
    private Response dnsPod(Request req) {
        String dn = req.param("dn");
        return Response.text(dn == null ? "" : dns.getProperty("AAAA".equals(req.param("type")) ? dn + ".AAAA" : dn, ""));
    }

    /** Google's JSON answer; an unknown host gets NXDOMAIN (status 3, no "Answer"). */
    private Response resolve(Request req) {
        String name = req.param("name");
        boolean v6 = "AAAA".equals(req.param("type"));
        String ips = name == null ? null : dns.getProperty(v6 ? name + ".AAAA" : name);
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", ips == null ? 3 : 0);
        if (ips != null) {
            JsonArray records = new JsonArray();
            for (String ip : ips.split(";")) {
                JsonObject record = new JsonObject();
                record.addProperty("name", name + ".");
                record.addProperty("type", v6 ? 28 : 1);
                record.addProperty("data", ip);
                records.add(record);
            }
            answer.add("Answer", records);
        }
        return Response.json(answer.toString());
    }
}
