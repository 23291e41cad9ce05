// Stand-in for the app's backend (test support, not a product file): starts the stand-in server
// (stubs/server) in its own JVM and points this JVM's *.example HTTPS traffic at it.
package app.launch;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Once per JVM, {@link #start()} runs {@code standin.StandInServer} as a child JVM on free ports,
 * sets the trust store to the stand-in's and installs a ProxySelector that sends hosts ending in
 * ".example" through the stand-in's CONNECT proxy (network.md, option C). Call it before the app
 * builds its HTTP client (e.g. in @BeforeClass). {@link #call} reaches the stand-in directly.
 *
 * System properties: standin.dir (certificates, default target/standin), standin.home (default
 * stubs/server: gen-certs.sh, hosts.list, data/), standin.classpath (child class path; default:
 * where this JVM finds standin.StandInServer and Gson).
 */
public final class StandIn {
    private static final Pattern UP = Pattern.compile("stand-in up https=(\\d+) proxy=(\\d+)");
    /**
     * Stays null until a child has come up with known ports, which makes start idempotent.
     */
    private static Process process;
    private static int httpsPort;
    private static int proxyPort;
    /**
     * Built on first use from the trust store that start configures.
     */
    private static SSLContext clientTls;

    private StandIn() {}

    /**
     * Synchronized, so concurrent callers launch only one child.
     */
    public static synchronized void start() {
        if (process != null) return;
        String dir = System.getProperty("standin.dir", "target/standin");
        String home = System.getProperty("standin.home", "stubs/server");
        String bin = System.getProperty("java.home") + File.separator + "bin" + File.separator;
        try {
            // Certificates are rebuilt when either store is missing or when hosts.list changed
            // after server.p12 was made.
            if (!new File(dir, "server.p12").isFile() || !new File(dir, "truststore.p12").isFile()
                    || new File(home, "hosts.list").lastModified() > new File(dir, "server.p12").lastModified()) {
                // gen-certs.sh gets this JVM's keytool and 30 seconds to finish.
                run(30, "bash", home + "/gen-certs.sh", home + "/hosts.list", dir, bin + "keytool");
            }
            // This JVM's own java binary runs the child; its ports are not fixed here but read
            // from its ready line.
            Process p = new ProcessBuilder(bin + "java", "-cp", childClassPath(), "standin.StandInServer",
                    dir + "/server.p12", "0", "0", home + "/data").redirectErrorStream(true).start();
            // Completed by the drain thread with the two ports, or exceptionally when the output
            // ends first.
            CompletableFuture<int[]> up = new CompletableFuture<>();
            Thread drain = new Thread(() -> drain(p, up), "stand-in-output");
            // A daemon thread, so a child that keeps printing never holds the test JVM open.
            drain.setDaemon(true);
            drain.start();
            int[] ports;
            try {
                // A timeout or a failed future throws here, and the child is then killed so no
                // orphan process keeps its ports.
                ports = up.get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                p.destroyForcibly();
                throw new IllegalStateException("stand-in did not come up: " + e, e);
            }
            // Stops the child when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(p::destroy, "stand-in-stop"));
            // Set only after the ports are known, so a failed start leaves process null and the
            // next call tries again.
            process = p;
            httpsPort = ports[0];
            proxyPort = ports[1];
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in", e);
        }
        // The JSSE defaults read these properties when the default SSLContext is first built, so
        // they only affect clients created afterwards.
        System.setProperty("javax.net.ssl.trustStore", dir + "/truststore.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        // Installed last, since the selector needs proxyPort.
        installProxySelector(home + "/hosts.list");
    }

    /**
     * Both getters start the child on demand, so a caller never sees an unset port.
     */
    public static synchronized int proxyPort() {
        start();
        return proxyPort;
    }

    public static synchronized int httpsPort() {
        start();
        return httpsPort;
    }

    /**
     * Plain HTTPS call through the stand-in proxy to https://api.service.example + path; returns
     * the response body for any status. A body starting with "{" is sent as JSON, else as a form.
     */
    public static String call(String method, String path, String body) {
        // Ensures proxyPort and the trust store property are set before they are used below.
        start();
        try {
            // The explicit proxy and socket factory make this call independent of the default
            // selector and SSLContext.
            HttpsURLConnection c = (HttpsURLConnection) new URL("https://api.service.example" + path)
                    .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", proxyPort)));
            c.setSSLSocketFactory(clientTls().getSocketFactory());
            c.setConnectTimeout(10_000);
            c.setReadTimeout(30_000);
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                // A body starting with "{" after trimming is sent as JSON; "user_id=7", for
                // example, goes as a form.
                c.setRequestProperty("Content-Type", body.trim().startsWith("{")
                        ? "application/json;charset=utf-8" : "application/x-www-form-urlencoded");
                try (OutputStream os = c.getOutputStream()) {
                    os.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode sends the request and reads the status.
            int status = c.getResponseCode();
            // For a status of 400 or more getInputStream throws, so the error stream carries the
            // body; a null stream means an empty body and yields "".
            try (InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream()) {
                return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } finally {
                c.disconnect();
            }
        } catch (Exception e) {
            // Any failure, including a timeout, surfaces as one unchecked exception naming the
            // method and path.
            throw new IllegalStateException("stand-in call " + method + " " + path + " failed", e);
        }
    }

    private static void drain(Process p, CompletableFuture<int[]> up) {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            // Every line is echoed with a prefix, including lines that come after the ready line.
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                System.out.println("[stand-in] " + line);
                Matcher m = UP.matcher(line);
                // Only the first matching line counts.
                if (!up.isDone() && m.find()) {
                    up.complete(new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))});
                }
            }
        } catch (IOException e) {
            up.completeExceptionally(e);
        }
        // This runs whenever the output ends; it has no effect if the ports were already
        // delivered, so only a child that never printed its ready line fails the wait.
        up.completeExceptionally(new IllegalStateException("stand-in output ended (process exited)"));
    }

    /** Only *.example and the hosts of hosts.list go to the stand-in; the rest keeps the previous selector. */
    private static void installProxySelector(String hostsList) {
        java.util.Set<String> listed = new java.util.HashSet<>();
        try {
            // Each line of the file is one host name, kept as read.
            listed.addAll(java.nio.file.Files.readAllLines(new File(hostsList).toPath()));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + hostsList, e);
        }
        // The earlier selector is kept so every other host behaves as before.
        ProxySelector prev = ProxySelector.getDefault();
        Proxy standIn = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", proxyPort));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                if (host != null && (host.toLowerCase().endsWith(".example") || listed.contains(host))) return List.of(standIn);
                // With no earlier selector, other hosts connect directly.
                return prev != null ? prev.select(uri) : List.of(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
                if (prev != null) prev.connectFailed(uri, sa, e);
            }
        });
    }

    private static SSLContext clientTls() throws Exception {
        if (clientTls == null) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            // The path comes from the property start sets, so start must run first, as call
            // ensures.
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                ks.load(in, "changeit".toCharArray());
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            SSLContext ctx = SSLContext.getInstance("TLS");
            // No key managers means no client certificate, and the null random source selects the
            // default.
            ctx.init(null, tmf.getTrustManagers(), null);
            clientTls = ctx;
        }
        return clientTls;
    }

    /** The roots holding the server classes and Gson, found through the system class loader. */
    private static String childClassPath() {
        String explicit = System.getProperty("standin.classpath");
        // A non-empty standin.classpath overrides the search.
        if (explicit != null && !explicit.isEmpty()) return explicit;
        List<String> roots = new ArrayList<>();
        for (String res : new String[] {"standin/StandInServer.class", "com/google/gson/Gson.class"}) {
            URL url = ClassLoader.getSystemClassLoader().getResource(res);
            // If either class is missing from the system loader, the whole class path of this JVM
            // is passed instead.
            if (url == null) return System.getProperty("java.class.path");
            String s = url.toString();
            try {
                if (s.startsWith("jar:file:")) {
                    // For jar:file:/r/x.jar!/standin/StandInServer.class, dropping "jar:" and
                    // cutting at "!/" leaves file:/r/x.jar, whose path /r/x.jar is the root.
                    roots.add(new File(new URI(s.substring(4, s.indexOf("!/")))).getPath());
                } else if (s.startsWith("file:")) {
                    String dir = new File(url.toURI()).getPath();
                    // For /r/classes/standin/StandInServer.class, removing the resource name and
                    // its leading separator leaves the root /r/classes.
                    roots.add(dir.substring(0, dir.length() - res.length() - 1));
                } else {
                    // Roots that are neither jar:file nor file URLs cannot be turned into paths,
                    // so the full class path is used.
                    return System.getProperty("java.class.path");
                }
            } catch (Exception e) {
                return System.getProperty("java.class.path");
            }
        }
        return String.join(File.pathSeparator, roots);
    }

    private static void run(int timeoutSeconds, String... cmd) throws IOException {
        // Output goes through System.out, never inherited: the fork's own stdout may be surefire's channel.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // The drain thread echoes the script's output; its future is never read.
        Thread out = new Thread(() -> drain(p, new CompletableFuture<>()), "gen-certs-output");
        out.setDaemon(true);
        out.start();
        try {
            // A process still running after the timeout is killed and reported as an IOException.
            if (!p.waitFor(timeoutSeconds, TimeUnit.SECONDS)) {
                p.destroyForcibly();
                throw new IOException("timed out: " + String.join(" ", cmd));
            }
        } catch (InterruptedException e) {
            p.destroyForcibly();
            // The interrupt flag is restored so callers still see the interruption.
            Thread.currentThread().interrupt();
            throw new IOException("interrupted: " + String.join(" ", cmd), e);
        }
        // A non-zero exit fails start with the command line in the message.
        if (p.exitValue() != 0) throw new IOException("exit " + p.exitValue() + ": " + String.join(" ", cmd));
    }
}
