// Stand-in server for the services the SDK calls; not the real service.
package server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Stand-in for every host the SDK calls: an HTTP proxy on 127.0.0.1 that answers by URL path.
 * Plain http arrives with an absolute URL, https as CONNECT, which it ends with a certificate
 * made for that host and signed by its own in-memory CA. Direct requests use the Host header.
 */
public class StandInServer {
    private static StandInServer instance;

    private final ServerSocket listener;
    private final Map<String, Handler> exact = new ConcurrentHashMap<>();
    private final Map<String, Handler> prefixes = new ConcurrentHashMap<>();
    private final Map<String, SSLContext> hostContexts = new HashMap<>();
    private final java.util.Set<Socket> connections = ConcurrentHashMap.newKeySet();
    private final KeyPair caKeys;
    private final KeyPair hostKeys;
    private final X509Certificate caCert;

    /** The shared running server (port from -Dstandin.port, else a free one), installed into this JVM. */
    public static synchronized StandInServer start() {
        return start(Integer.getInteger("standin.port", 0));
    }

    /** The shared running server; the port is used only when it is started by this call. */
    public static synchronized StandInServer start(int port) {
        if (instance == null) {
            try {
                instance = new StandInServer(port);
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
            ToolsService.register(instance);
            AnalyticsService.register(instance);
            YadService.register(instance);
            GServerService.register(instance);
            H5Service.register(instance);
            SdkService.register(instance);
            PayService.register(instance);
            UpgradeService.register(instance);
            PlatformService.register(instance);
            AccountService.register(instance);
            instance.install();
        }
        return instance;
    }

    private StandInServer(int port) throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        caKeys = gen.generateKeyPair();
        hostKeys = gen.generateKeyPair();
        caCert = makeCert(new X500Name("CN=Stand-in CA"), caKeys, true, null);
        listener = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        daemon(this::acceptLoop, "stand-in-accept").start();
    }

    public int port() {
        return listener.getLocalPort();
    }

    /** Closes the listener; requests through the proxy settings then fail until start() is called again. */
    public static synchronized void stop() {
        if (instance != null) {
            try {
                instance.listener.close();
                for (Socket s : instance.connections) s.close();
            } catch (IOException e) {
                // already closed
            }
            instance = null;
        }
    }

    /** Answers requests to exactly this path (any host). */
    public void handle(String path, Handler h) {
        exact.put(path, h);
    }

    /** Answers requests whose path starts with this prefix (the longest registered prefix wins). */
    public void handlePrefix(String prefix, Handler h) {
        prefixes.put(prefix, h);
    }

    /** Points the JVM's proxy settings and default SSL context at this server. */
    public void install() {
        String p = String.valueOf(port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", p);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", p);
        SSLContext ctx = clientContext();
        SSLContext.setDefault(ctx);
        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
    }

    /** A client SSLContext that trusts the JDK's usual CAs and this server's CA. */
    public SSLContext clientContext() {
        try {
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            ks.load(null, null);
            TrustManagerFactory def = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            def.init((KeyStore) null);
            int i = 0;
            for (TrustManager tm : def.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    for (X509Certificate c : ((X509TrustManager) tm).getAcceptedIssuers()) ks.setCertificateEntry("jdk" + i++, c);
                }
            }
            ks.setCertificateEntry("stand-in-ca", caCert);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, tmf.getTrustManagers(), null);
            return ctx;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in's own data file stubs/server/NAME, looked up from the working dir and its parents. */
    public static Properties loadData(String name) {
        Properties props = new Properties();
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/" + name);
            if (f.isFile()) {
                try (InputStreamReader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
                    props.load(in);
                    return props;
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        System.out.println("stand-in: data file stubs/server/" + name + " not found");
        return props;
    }

    private X509Certificate makeCert(X500Name subject, KeyPair keys, boolean ca, String host) throws Exception {
        long now = System.currentTimeMillis();
        JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(ca ? subject : new X500Name("CN=Stand-in CA"),
                new BigInteger(64, new SecureRandom()), new Date(now - 86_400_000L), new Date(now + 365 * 86_400_000L),
                subject, keys.getPublic());
        b.addExtension(Extension.basicConstraints, true, new BasicConstraints(ca));
        if (ca) {
            b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
        } else {
            boolean ip = host.matches("[0-9.]+") || host.contains(":");
            b.addExtension(Extension.subjectAlternativeName, false,
                    new GeneralNames(new GeneralName(ip ? GeneralName.iPAddress : GeneralName.dNSName, host)));
        }
        return new JcaX509CertificateConverter().getCertificate(
                b.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKeys.getPrivate())));
    }

    /**
     * Each host name gets a certificate signed by the in-memory CA made at start-up, and all of
     * them share the one hostKeys pair. A client accepts such a certificate only when it trusts
     * that CA, as the default context set by install() does.
     */
    private synchronized SSLContext contextFor(String host) throws Exception {
        SSLContext ctx = hostContexts.get(host);
        if (ctx == null) {
            X509Certificate cert = makeCert(new X500Name("CN=" + host), hostKeys, false, host);
            char[] pw = "stand-in".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(null, null);
            ks.setKeyEntry("host", hostKeys.getPrivate(), pw, new Certificate[] {cert, caCert});
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            hostContexts.put(host, ctx);
        }
        return ctx;
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private void acceptLoop() {
        while (!listener.isClosed()) {
            try {
                Socket s = listener.accept();
                connections.add(s);
                daemon(() -> serve(s), "stand-in-conn").start();
            } catch (IOException e) {
                if (!listener.isClosed()) System.out.println("stand-in: accept failed: " + e);
            }
        }
    }

    /** One connection: requests in a loop; a CONNECT turns the rest of it into TLS for that host. */
    private void serve(Socket socket) {
        String remote = socket.getInetAddress().getHostAddress();
        String tunnelHost = null;
        try {
            socket.setSoTimeout(120_000);
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            while (true) {
                String line = readLine(in);
                if (line == null || listener.isClosed()) return;
                if (line.isEmpty()) continue;
                String[] parts = line.split(" ");
                if (parts.length < 3) return;
                Map<String, String> headers = new LinkedHashMap<>();
                for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                    int c = h.indexOf(':');
                    if (c > 0) headers.merge(h.substring(0, c).trim(), h.substring(c + 1).trim(), (a, b) -> a + ", " + b);
                }
                // A forwarding proxy would pass the tunnel's bytes on to the named host unread.
                // This one answers 200 itself, ends the TLS here with a certificate made for that
                // host, and serves every later request on the connection from its own handlers,
                // with tunnelHost as their host.
                if (parts[0].equals("CONNECT")) {
                    tunnelHost = stripPort(parts[1]);
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    SSLSocket tls = (SSLSocket) contextFor(tunnelHost).getSocketFactory()
                            .createSocket(socket, tunnelHost, socket.getPort(), true);
                    tls.setUseClientMode(false);
                    socket = tls;
                    in = new BufferedInputStream(tls.getInputStream());
                    out = tls.getOutputStream();
                    continue;
                }
                String target = parts[1];
                String host = tunnelHost;
                if (target.startsWith("http://") || target.startsWith("https://")) {
                    int start = target.indexOf("//") + 2;
                    int slash = target.indexOf('/', start);
                    host = stripPort(slash < 0 ? target.substring(start) : target.substring(start, slash));
                    target = slash < 0 ? "/" : target.substring(slash);
                } else if (host == null) {
                    host = stripPort(lookup(headers, "Host", ""));
                }
                if ("100-continue".equalsIgnoreCase(lookup(headers, "Expect", ""))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                }
                byte[] body = readBody(in, headers);
                Request req = new Request(parts[0], host, target, headers, body, remote, tunnelHost != null);
                Response resp = dispatch(req);
                boolean close = "close".equalsIgnoreCase(lookup(headers, "Connection", ""))
                        || parts[2].equals("HTTP/1.0");
                write(out, resp, close, parts[0].equals("HEAD"));
                if (close) return;
            }
        } catch (Exception e) {
            if (!(e instanceof java.net.SocketTimeoutException) && !listener.isClosed()) {
                System.out.println("stand-in: connection ended: " + e);
            }
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private Response dispatch(Request req) {
        System.out.println("stand-in: " + req.method + " " + req.path);
        // Handlers are chosen by path alone, whatever the host, so the same path on two different
        // hosts reaches one handler.
        Handler h = exact.get(req.path);
        if (h == null) {
            String best = null;
            for (String p : prefixes.keySet()) {
                if (req.path.startsWith(p) && (best == null || p.length() > best.length())) best = p;
            }
            h = best == null ? null : prefixes.get(best);
        }
        if (h == null) {
            System.out.println("stand-in: 404 " + req.method + " " + req.path);
            return Response.notFound();
        }
        try {
            Response r = h.handle(req);
            return r == null ? Response.notFound() : r;
        } catch (Exception e) {
            System.out.println("stand-in: 500 " + req.method + " " + req.path + ": " + e);
            return Response.text(500, "stand-in error: " + e);
        }
    }

    /**
     * No Date header is written, though HTTP asks an origin server that has a clock to send one
     * with its 2xx, 3xx and 4xx replies.
     */
    private static void write(OutputStream out, Response r, boolean close, boolean head) throws IOException {
        StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(r.status).append(' ').append(reason(r.status)).append("\r\n");
        if (r.contentType != null) sb.append("Content-Type: ").append(r.contentType).append("\r\n");
        sb.append("Content-Length: ").append(r.body.length).append("\r\n");
        sb.append("Connection: ").append(close ? "close" : "keep-alive").append("\r\n");
        r.headers.forEach((k, v) -> sb.append(k).append(": ").append(v).append("\r\n"));
        out.write(sb.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
        if (!head) out.write(r.body);
        out.flush();
    }

    /**
     * Codes other than these five get the generic phrase "Status", so the 403 that SdkService
     * returns goes out as "403 Status" rather than the standard "403 Forbidden".
     */
    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 302: return "Found";
            case 400: return "Bad Request";
            case 404: return "Not Found";
            case 500: return "Internal Server Error";
            default: return "Status";
        }
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(lookup(headers, "Transfer-Encoding", ""))) {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            while (true) {
                String size = readLine(in).split(";")[0].trim();
                int n = Integer.parseInt(size, 16);
                if (n == 0) {
                    for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) { } // trailers
                    return all.toByteArray();
                }
                all.write(in.readNBytes(n));
                readLine(in);
            }
        }
        int length = Integer.parseInt(lookup(headers, "Content-Length", "0"));
        byte[] body = in.readNBytes(length);
        if (body.length < length) throw new IOException("body cut short");
        return body;
    }

    private static String lookup(Map<String, String> headers, String name, String def) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
        }
        return def;
    }

    private static String stripPort(String hostPort) {
        if (hostPort.startsWith("[")) return hostPort.substring(1, hostPort.indexOf(']'));
        int c = hostPort.lastIndexOf(':');
        return c < 0 || hostPort.indexOf(':') != c ? hostPort : hostPort.substring(0, c);
    }

    /** One CRLF-ended line as ISO-8859-1, or null at end of stream. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') {
                int len = sb.length();
                return len > 0 && sb.charAt(len - 1) == '\r' ? sb.substring(0, len - 1) : sb.toString();
            }
            sb.append((char) b);
        }
        if (sb.length() == 0) return null;
        throw new IOException("line cut short");
    }
}
