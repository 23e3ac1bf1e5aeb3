/*
 * Replacements for the two outside servers the app names, which cannot be reached here:
 * - the radar image host www.river.go.jp (http, port 80): a static file server over a folder;
 *   it has no radar data of its own, so images are put at the paths the app asks for;
 * - the time host ntp-a1.nict.go.jp (https, port 443): /cgi-bin/json answers this machine's time.
 * stubs/hosts points both names at 127.0.0.1 (-Djdk.net.hosts.file); the TLS key comes from the
 * keystore named by -Dstub.keystore (made by keytool in the build, password changeit).
 */
package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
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
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Locale;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ReplacementServers {
    private static final char[] PASSWORD = "changeit".toCharArray();

    private final HttpServer mRadarServer;
    private final HttpsServer mTimeServer;

    private ReplacementServers(HttpServer radarServer, HttpsServer timeServer) {
        mRadarServer = radarServer;
        mTimeServer = timeServer;
    }

    /** Starts both servers on 127.0.0.1; the radar server serves the files under radarFolder. */
    public static ReplacementServers start(File radarFolder) throws Exception {
        InetAddress loopback = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        HttpServer radar = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        radar.createContext("/", new FileHandler(radarFolder.toPath().toAbsolutePath().normalize()));
        HttpsServer time = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        time.setHttpsConfigurator(new HttpsConfigurator(sslContext(System.getProperty("stub.keystore"))));
        time.createContext("/cgi-bin/json", new TimeHandler());
        radar.start();
        time.start();
        return new ReplacementServers(radar, time);
    }

    public void stop() {
        mRadarServer.stop(0);
        mTimeServer.stop(0);
    }

    private static SSLContext sslContext(String keystore) throws Exception {
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(keystore)) {
            store.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Answers a file by its request path, 404 when absent. */
    private static final class FileHandler implements HttpHandler {
        private final Path mRoot;

        FileHandler(Path root) {
            mRoot = root;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Path file = mRoot.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(mRoot) || !Files.isRegularFile(file)) {
                send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = file.getFileName().toString().toLowerCase(Locale.ROOT);
            String type = name.endsWith(".png") ? "image/png"
                    : name.endsWith(".gif") ? "image/gif" : "application/octet-stream";
            send(exchange, 200, type, Files.readAllBytes(file));
        }
    }

    /** Answers the time service's JSON form with this machine's clock; st is epoch seconds. */
    private static final class TimeHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            double now = System.currentTimeMillis() / 1000.0;
            String json = String.format(Locale.ROOT,
                    "{\"id\":\"ntp-a1.nict.go.jp\",\"it\":0.000,\"st\":%.3f,\"leap\":37,"
                            + "\"next\":0,\"step\":1}", now);
            send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        }
    }
}
