// Stand-in server for the services the SDK calls; not the real service.
package server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/** A request that reached the stand-in server. */
public class Request {
    public final String method;
    public final String host;
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> form;
    /** Header names are looked up case-insensitively. */
    public final Map<String, String> headers;
    public final byte[] body;
    /** The caller's IP address. */
    public final String remote;
    /** True when it came over TLS (https). */
    public final boolean secure;

    Request(String method, String host, String target, Map<String, String> headers, byte[] body, String remote, boolean secure) {
        this.method = method;
        this.secure = secure;
        this.host = host;
        int q = target.indexOf('?');
        this.path = q < 0 ? target : target.substring(0, q);
        this.query = Collections.unmodifiableMap(q < 0 ? new LinkedHashMap<>() : parseForm(target.substring(q + 1)));
        TreeMap<String, String> h = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        h.putAll(headers);
        this.headers = Collections.unmodifiableMap(h);
        this.body = body;
        this.remote = remote;
        String type = header("Content-Type") == null ? "" : header("Content-Type");
        Map<String, String> f = new LinkedHashMap<>();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            f = parseForm(bodyText());
        } else if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            f = parseMultipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }
        this.form = Collections.unmodifiableMap(f);
    }

    public String header(String name) {
        return headers.get(name);
    }

    /** A form field, or else a query parameter; null when neither is there. */
    public String param(String name) {
        return form.containsKey(name) ? form.get(name) : query.get(name);
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Text fields of a multipart/form-data body (file parts are skipped). */
    private Map<String, String> parseMultipart(String boundary) {
        Map<String, String> m = new LinkedHashMap<>();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end);
            int n = head.indexOf("name=\"");
            if (n < 0 || head.contains("filename=")) continue;
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            String value = part.substring(end + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            m.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return m;
    }
}
