// Stand-in server for the services the SDK calls; not the real service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import javax.crypto.Cipher;

/**
 * Stand-in for the H5 SDK's services: the uploads of recordings and images (the token, RSA with the
 * key pair of assets/rsa_public_key.pem, must name the files sent and be fresh), the uploaded files
 * under the URL it answers (https for an upload over https), and the test page
 * stubs/server/h5sdk_test.html.
 */
public class H5Service {
    private final PrivateKey privateKey;
    /** "<upload no>/<file name>" -> bytes */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger uploads = new AtomicInteger();

    H5Service() throws Exception {
        byte[] der = Base64.getDecoder().decode(StandInServer.loadData("h5sdk.properties").getProperty("rsa_private_key"));
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
    }

    public static void register(StandInServer server) {
        H5Service h5;
        try {
            h5 = new H5Service();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.handle("/Api/upload/h5sdk", h5::upload);
        server.handle("/Api/upload/image", h5::upload);
        server.handlePrefix("/uploads/", h5::download);
        server.handle("/h5sdk/test.html", h5::testPage);
    }

    private Response upload(Request req) throws Exception {
        List<String> names = new ArrayList<>();
        List<byte[]> contents = new ArrayList<>();
        fileParts(req, names, contents);
        JsonObject token;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(req.param("token")));
            token = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return fail("token error");
        }
        JsonArray data = token.getAsJsonArray("data");
        if (Math.abs(System.currentTimeMillis() / 1000 - token.get("ts").getAsLong()) > 600) {
            return fail("token expired");
        }
        if (token.get("count").getAsInt() != names.size() || data.size() != names.size() || names.isEmpty()) {
            return fail("file count error");
        }
        for (int i = 0; i < names.size(); i++) {
            if (!data.get(i).getAsString().equals(names.get(i))) {
                return fail("file name error");
            }
        }
        int no = uploads.incrementAndGet();
        for (int i = 0; i < names.size(); i++) {
            files.put(no + "/" + names.get(i), contents.get(i));
        }
        return Response.json("{\"status\":\"0\",\"data\":{\"url\":\"" + (req.secure ? "https://" : "http://") + req.host + "/uploads/" + no + "/\"}}");
    }

    private static Response fail(String msg) {
        return Response.json("{\"status\":\"1\",\"msg\":\"" + msg + "\"}");
    }

    private Response download(Request req) {
        byte[] file = files.get(req.path.substring("/uploads/".length()));
        return file == null ? Response.notFound() : new Response(200, "application/octet-stream", file);
    }

    private Response testPage(Request req) throws Exception {
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File page = new File(dir, "stubs/server/h5sdk_test.html");
            if (page.isFile()) {
                return new Response(200, "text/html; charset=utf-8", Files.readAllBytes(page.toPath()));
            }
        }
        return Response.notFound();
    }

    /** The file parts of a multipart/form-data body: their file names and bytes, in order. */
    private static void fileParts(Request req, List<String> names, List<byte[]> contents) {
        String type = req.header("Content-Type") == null ? "" : req.header("Content-Type");
        if (!type.startsWith("multipart/form-data") || !type.contains("boundary=")) {
            return;
        }
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(req.body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            int f = part.indexOf("filename=\"");
            if (end < 0 || f < 0 || f > end) continue;
            String value = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            names.add(part.substring(f + 10, part.indexOf('"', f + 10)));
            contents.add(value.getBytes(StandardCharsets.ISO_8859_1));
        }
    }
}
