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
 * Stand-in for the YAD event collector: POST /v2/upload_event with the form field data, a JSON
 * upload of at most 5 events signed with MD5(ts + gameId + salt). Answers {"status":0} when it
 * keeps them, another status when it refuses the upload.
 */
public class YadService {
    private static final int MAX_EVENTS = 5;
    /** Every event kept, each with the gameId of its upload, in order. */
    private static final List<JsonObject> EVENTS = new CopyOnWriteArrayList<>();
    private final Properties data = StandInServer.loadData("yad.properties");

    public static void register(StandInServer server) {
        server.handle("/v2/upload_event", new YadService()::upload);
    }

    public static List<JsonObject> events() {
        return EVENTS;
    }

    private Response upload(Request req) throws Exception {
        String json = req.param("data");
        if (json == null) {
            return Response.json("{\"status\":1,\"msg\":\"no data\"}");
        }
        JsonObject upload = JsonParser.parseString(json).getAsJsonObject();
        String sign = ToolsService.md5("" + upload.get("ts").getAsLong() + upload.get("gameId").getAsInt()
                + data.getProperty("sign_salt"));
        if (!upload.has("sign") || !sign.equals(upload.get("sign").getAsString())) {
            return Response.json("{\"status\":2,\"msg\":\"sign error\"}");
        }
        JsonArray events = upload.getAsJsonArray("data");
        if (events == null || events.isEmpty() || events.size() > MAX_EVENTS) {
            return Response.json("{\"status\":3,\"msg\":\"1 to " + MAX_EVENTS + " events an upload\"}");
        }
        for (JsonElement e : events) {
            JsonObject event = e.getAsJsonObject();
            event.add("gameId", upload.get("gameId"));
            EVENTS.add(event);
        }
        return Response.json("{\"status\":0}");
    }
}
