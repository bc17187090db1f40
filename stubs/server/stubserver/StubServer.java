package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Local stand-in for the servers the app calls. It listens on 127.0.0.1 at the ports the app's
 * URLs name (80, 81 and 6006 plain, 443 TLS) and answers by Host header and path, computing
 * every reply from the request and its in-memory {@link State}.
 *
 * <p>The app reaches it through JVM settings, not through changed URLs:
 * {@code -Djdk.net.hosts.file=stubs/server/hosts} maps every host name to 127.0.0.1 and
 * {@code -Djavax.net.ssl.trustStore=target/stub-server/trust.p12} (password {@code changeit})
 * trusts its certificate, which {@link #makeKeys()} creates with every host of that file as a
 * subject alternative name.
 *
 * <p>Use: {@code StubServer.start()} ... {@code StubServer.close()}, or run {@code main} to serve
 * until stopped ({@code main --make-keys} only creates the key files).
 */
public final class StubServer {

    /** One endpoint. Returns a JSON-able Map/List, or a {@link Reply}. */
    interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A reply with its own status and type. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static final int[] HTTP_PORTS = {80, 81, 6006};
    static final int HTTPS_PORT = 443;
    static final String PASSWORD = "changeit";

    private static StubServer running;

    final State state = new State();
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private ExecutorService executor;

    private StubServer() {
        GuanjiaRoutes.register(this);
        GuiziRoutes.register(this);
        ConsoleRoutes.register(this);
        ExpressRoutes.register(this);
        ShopRoutes.register(this);
    }

    /** Starts the server on all ports (once; later calls return the running one). */
    public static synchronized StubServer start() throws Exception {
        if (running != null) return running;
        StubServer s = new StubServer();
        s.listen();
        running = s;
        return s;
    }

    /** Stops the running server, if any. */
    public static synchronized void close() {
        if (running == null) return;
        for (HttpServer server : running.servers) server.stop(0);
        running.executor.shutdownNow();
        running = null;
        log("stopped");
    }

    /** The state of the running server (tests read and seed through it). */
    public static synchronized State state() {
        return running == null ? null : running.state;
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0 && args[0].equals("--make-keys")) {
            makeKeys();
            return;
        }
        start();
        Runtime.getRuntime().addShutdownHook(new Thread(StubServer::close));
        Thread.currentThread().join();
    }

    /** A JSON error reply with this status: error(404, "error", "no such endpoint", ...). */
    static Reply error(int status, Object... kv) {
        return new Reply(status, "application/json;charset=UTF-8", Json.write(Json.obj(kv)).getBytes(StandardCharsets.UTF_8));
    }

    static void log(String message) {
        System.out.println("[stub-server] " + message);
    }

    void route(String[] hosts, String path, Handler handler) {
        for (String host : hosts) routes.put(host + path, handler);
    }

    private void listen() throws Exception {
        File[] keys = makeKeys();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        try {
            for (int port : HTTP_PORTS) {
                HttpServer server = HttpServer.create(new InetSocketAddress(loopback, port), 50);
                servers.add(server);
            }
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, HTTPS_PORT), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keys[0])));
            servers.add(https);
        } catch (IOException e) {
            for (HttpServer server : servers) server.stop(0);
            executor.shutdownNow();
            throw e;
        }
        for (HttpServer server : servers) {
            server.createContext("/", this::serve);
            server.setExecutor(executor);
            server.start();
        }
        log("listening on 127.0.0.1 ports 80, 81, 6006 and 443 (TLS)");
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] body;
        try {
            Req req = new Req(ex);
            Handler h = routes.get(req.host + req.path);
            // "/files/*" style routes take everything below their folder.
            for (int k = req.path.lastIndexOf('/'); h == null && k >= 0; k = req.path.lastIndexOf('/', k - 1)) {
                h = routes.get(req.host + req.path.substring(0, k + 1) + "*");
            }
            Object result;
            if (h == null) {
                result = error(404, "error", "no such endpoint", "host", req.host, "path", req.path);
            } else {
                synchronized (state) {
                    result = h.handle(req);
                }
            }
            if (result instanceof Reply) {
                Reply r = (Reply) result;
                status = r.status;
                type = r.type;
                body = r.body;
            } else {
                body = Json.write(result).getBytes(StandardCharsets.UTF_8);
            }
            log(req.method + " " + req.host + req.path + " -> " + status);
        } catch (Exception e) {
            status = 500;
            body = Json.write(Json.obj("error", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
            log("error " + e);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static SSLContext sslContext(File keyStoreFile) throws Exception {
        // The JDK's TLS classes are initialised here, at start (@BeforeClass), while the JDK's
        // providers come first: initialised later, with Robolectric's Conscrypt first, they fail
        // (its EC parameters refuse the binary-field curves the JDK lists) and https goes unanswered.
        Class.forName("sun.security.ssl.SSLSessionImpl");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx;
        try {
            // The JDK's own TLS, whatever provider a test environment put first.
            ctx = SSLContext.getInstance("TLS", "SunJSSE");
        } catch (Exception e) {
            ctx = SSLContext.getInstance("TLS");
        }
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** The hosts file: -Djdk.net.hosts.file, else stubs/server/hosts. */
    static File hostsFile() {
        String p = System.getProperty("jdk.net.hosts.file");
        return new File(p != null ? p : "stubs/server/hosts");
    }

    /** The key folder: -Dstubserver.dir, else target/stub-server. */
    static File keyDir() {
        String p = System.getProperty("stubserver.dir");
        return new File(p != null ? p : "target/stub-server");
    }

    /**
     * Makes, if missing, the server key pair (server.p12) and the trust store holding its
     * certificate (trust.p12), with every name of the hosts file in the certificate. Returns
     * {server.p12, trust.p12}.
     */
    static synchronized File[] makeKeys() throws Exception {
        File dir = keyDir();
        File server = new File(dir, "server.p12");
        File trust = new File(dir, "trust.p12");
        if (server.isFile() && trust.isFile()) return new File[]{server, trust};
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        Set<String> names = new LinkedHashSet<>();
        for (String line : Files.readAllLines(hostsFile().toPath(), StandardCharsets.UTF_8)) {
            line = line.replaceAll("#.*", "").trim();
            if (line.isEmpty()) continue;
            String[] f = line.split("\\s+");
            for (int k = 1; k < f.length; k++) names.add(f[k]);
        }
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String n : names) san.append(",dns:").append(n);
        File cert = new File(dir, "server.crt");
        server.delete();
        trust.delete();
        keytool("-genkeypair", "-alias", "stub-server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=stub-server", "-ext", san.toString(), "-storetype", "PKCS12",
                "-keystore", server.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD);
        keytool("-exportcert", "-rfc", "-alias", "stub-server", "-keystore", server.getPath(),
                "-storepass", PASSWORD, "-file", cert.getPath());
        keytool("-importcert", "-noprompt", "-alias", "stub-server", "-file", cert.getPath(),
                "-storetype", "PKCS12", "-keystore", trust.getPath(), "-storepass", PASSWORD);
        log("made " + server + " and " + trust + " for " + names.size() + " host names");
        return new File[]{server, trust};
    }

    private static void keytool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
        for (String a : args) cmd.add(a);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        byte[] out = Req.readAll(p.getInputStream());
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + new String(out, StandardCharsets.UTF_8));
    }
}
