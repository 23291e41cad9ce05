// Stand-in for the app's backend (test support, not a product file): HTTPS API server plus a
// CONNECT tunnel, run in its own JVM (the README's "The stand-in server" tells how it is run).
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Usage: StandInServer <server.p12> <httpsPort|0> <proxyPort|0> <dataDir> */
public final class StandInServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final int MAX_BODY = 4 << 20;
    private static final int MAX_CONNECT_HEADER = 16 << 10;

    /** One API call as the handlers see it: all params merged, JWT claims (null when no Authorization). */
    record Req(String method, String path, Map<String, String> params, JsonObject claims) {
        String param(String name) {
            return params.get(name);
        }

        String userToken() {
            return Jwt.userToken(claims);
        }
    }

    /** An endpoint: returns the envelope's data (Map/List/JsonElement, serialized by Gson). */
    interface Handler {
        Object handle(Req req) throws ApiError;
    }

    final Accounts accounts = new Accounts();
    final VerifyCodes codes = new VerifyCodes();
    /** The seed data folder (args[3]): the handlers read their data files from it. */
    Path dataDir;
    /** Endpoint table: request path (host ignored) -> handler. Filled by registerEndpoints(), and by uploads. */
    final Map<String, Handler> routes = new java.util.concurrent.ConcurrentHashMap<>();
    /** Paths answered as they are, without the envelope (the cloud-storage upload service). */
    final Map<String, com.sun.net.httpserver.HttpHandler> rawRoutes = new LinkedHashMap<>();
    /** Paths answered without looking at the Authorization header (test admin). */
    private static final String ADMIN_PREFIX = "/__standin/";

    /** The place where endpoints are added: one register() per area of the API. */
    void registerEndpoints() {
        MemberApi.register(this);   // anonymous account, token refresh
        LoginApi.register(this);    // SMS code, login by mobile, check and bind
        AdminApi.register(this);    // /__standin/* for tests
        StudyApi.register(this);    // home feed, version check, and the APK it offers
        AdApi.register(this);       // ads by position
        MineApi.register(this);     // user info, kids, the unread count (path assumed)
        TraceApi.register(this);    // trace uploads
        CourseApi.register(this);   // course tab: today, mine, timetable, plans, teacher, make-up
        HomeworkApi.register(this); // homework: its comments, the answer handed in
        UploadApi.register(this);   // upload params, the Qiniu zone query and form upload, the stored files
        WebApi.register(this);      // the app's own web pages
        PayApi.register(this);      // the pay parameters of an order
        PushApi.register(this);     // push token binding
        LessonApi.register(this);   // lesson detail, modules, part reports, the seed data's media
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 4) {
            System.err.println("usage: StandInServer <server.p12> <httpsPort|0> <proxyPort|0> <dataDir>");
            System.exit(2);
        }
        StandInServer s = new StandInServer();
        s.accounts.loadSeed(Path.of(args[3]));
        s.dataDir = Path.of(args[3]);
        s.registerEndpoints();
        int https = s.startHttps(args[0], Integer.parseInt(args[1]));
        int proxy = s.startTunnel(Integer.parseInt(args[2]), https);
        System.out.println("stand-in up https=" + https + " proxy=" + proxy);
        System.out.flush();
    }

    // ---- HTTPS server -------------------------------------------------------------------------

    int startHttps(String keystore, int port) throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(8, daemon("https")));
        server.start();
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        int status;
        Object body;
        String path = ex.getRequestURI().getPath();
        if (rawRoutes.containsKey(path)) {
            rawRoutes.get(path).handle(ex);
            return;
        }
        try {
            Handler h = routes.get(path);
            if (h == null) throw new ApiError(404, 404, "no such endpoint: " + path);
            Map<String, String> params = readParams(ex);
            JsonObject claims = null;
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && !path.startsWith(ADMIN_PREFIX)) claims = Jwt.verify(auth);
            Object data = h.handle(new Req(ex.getRequestMethod(), path, params, claims));
            if (data instanceof byte[] || data instanceof WebApi.Page) {
                // a file (the APK download, media, uploads: its type from its name) or a web page, sent as it is
                byte[] raw = data instanceof WebApi.Page page ? page.html().getBytes(StandardCharsets.UTF_8) : (byte[]) data;
                System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path + " -> 200 (" + raw.length + " bytes)");
                String type = data instanceof WebApi.Page ? "text/html;charset=utf-8" : java.net.URLConnection.guessContentTypeFromName(path);
                ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
                ex.sendResponseHeaders(200, raw.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(raw);
                }
                return;
            }
            body = envelope(0, "", data);
            status = 200;
        } catch (ApiError e) {
            status = e.status;
            body = envelope(e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = envelope(500, "stand-in error: " + e, null);
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path + " -> " + status);
        byte[] out = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** {"code","message","err_msg","data"}: the app's ResponseResult. */
    static Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("err_msg", code == 0 ? null : message);
        m.put("data", data);
        return m;
    }

    /** Query params, then the body (JSON object or form-encoded); later values win. */
    static Map<String, String> readParams(HttpExchange ex) throws IOException, ApiError {
        Map<String, String> params = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) parseForm(query, params);
        byte[] raw = ex.getRequestBody().readNBytes(MAX_BODY);
        String body = new String(raw, StandardCharsets.UTF_8).trim();
        if (body.isEmpty()) return params;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.contains("json") || body.startsWith("{")) {
            try {
                JsonElement el = JsonParser.parseString(body);
                if (!el.isJsonObject()) return params;
                for (Map.Entry<String, JsonElement> e : el.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    if (v.isJsonNull()) continue;
                    params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } catch (RuntimeException e) {
                throw new ApiError(400, 400, "bad JSON body: " + e.getMessage());
            }
        } else {
            parseForm(body, params);
        }
        return params;
    }

    /** a=1&b=2&b=3 -> {a:"1", b:"[\"2\",\"3\"]"} (repeated names become a JSON array string, as the app does). */
    static void parseForm(String s, Map<String, String> into) {
        Map<String, List<String>> multi = new LinkedHashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            multi.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        for (Map.Entry<String, List<String>> e : multi.entrySet()) {
            List<String> v = e.getValue();
            into.put(e.getKey(), v.size() == 1 ? v.get(0) : GSON.toJson(v));
        }
    }

    // ---- CONNECT tunnel -----------------------------------------------------------------------

    /**
     * Accepts CONNECT on 127.0.0.1:port and pipes every tunnel to the HTTPS server (target ignored);
     * a plain http:// request (Qiniu's upload SDK uploads over http) goes to the same endpoints over HTTP.
     */
    int startTunnel(int port, int httpsPort) throws IOException {
        com.sun.net.httpserver.HttpServer plain = com.sun.net.httpserver.HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
        plain.createContext("/", this::handle);
        plain.setExecutor(Executors.newFixedThreadPool(4, daemon("http")));
        plain.start();
        int plainPort = plain.getAddress().getPort();
        ServerSocket ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        ExecutorService pool = Executors.newCachedThreadPool(daemon("tunnel"));
        Thread accept = new Thread(() -> {
            while (!ss.isClosed()) {
                try {
                    Socket client = ss.accept();
                    pool.execute(() -> tunnel(client, httpsPort, plainPort, pool));
                } catch (IOException e) {
                    System.out.println("tunnel accept failed: " + e);
                }
            }
        }, "tunnel-accept");
        accept.start(); // non-daemon: keeps the JVM alive until it is killed
        return ss.getLocalPort();
    }

    private static void tunnel(Socket client, int httpsPort, int plainPort, ExecutorService pool) {
        try {
            InputStream in = client.getInputStream();
            String head = readHead(in);
            OutputStream cout = client.getOutputStream();
            if (head != null && head.matches("(?s)[A-Z]+ http://.*")) {
                Socket upstream = new Socket(InetAddress.getLoopbackAddress(), plainPort);
                upstream.getOutputStream().write(head.getBytes(StandardCharsets.US_ASCII));
                java.util.concurrent.atomic.AtomicInteger open = new java.util.concurrent.atomic.AtomicInteger(2);
                pool.execute(() -> pipe(upstream, client, open));
                pipe(client, upstream, open);
                return;
            }
            if (head == null || !head.startsWith("CONNECT ")) {
                cout.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
                client.close();
                return;
            }
            Socket upstream = new Socket(InetAddress.getLoopbackAddress(), httpsPort);
            cout.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            cout.flush();
            java.util.concurrent.atomic.AtomicInteger open = new java.util.concurrent.atomic.AtomicInteger(2);
            pool.execute(() -> pipe(upstream, client, open));
            pipe(client, upstream, open);
        } catch (IOException e) {
            closeQuietly(client);
        }
    }

    /** Reads up to the blank line ending the proxy request; null if it is too long or the stream ends. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int last4 = 0;
        for (int i = 0; i < MAX_CONNECT_HEADER; i++) {
            int b = in.read();
            if (b < 0) return null;
            buf.write(b);
            last4 = (last4 << 8) | b;
            if (last4 == 0x0d0a0d0a) return buf.toString(StandardCharsets.US_ASCII);
        }
        return null;
    }

    /** Copies one direction; the second direction to finish closes both sockets. */
    private static void pipe(Socket from, Socket to, java.util.concurrent.atomic.AtomicInteger open) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            open.set(1);
        }
        if (open.decrementAndGet() <= 0) {
            closeQuietly(from);
            closeQuietly(to);
        }
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // nothing to do
        }
    }

    private static java.util.concurrent.ThreadFactory daemon(String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }
}
