// Stand-in for the licence server (the auth host behind auth_server_url): it knows no key and no session, so it
// refuses every request (account-login, login, heartbeat, anything else) with plain JSON {success: false, error_code,
// message} and never grants a session.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public final class LicenseServer {
    private final HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();

    private LicenseServer(HttpServer server) {
        this.server = server;
    }

    public static LicenseServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        LicenseServer licence = new LicenseServer(http);
        http.createContext("/", licence::refuse);
        http.start();
        return licence;
    }

    public void stop() {
        server.stop(0);
    }

    /** How many requests have reached the server. */
    public int requests() {
        return requests.get();
    }

    private void refuse(HttpExchange exchange) throws IOException {
        try (exchange) {
            requests.incrementAndGet();
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            String json = path.endsWith("/heartbeat.php")
                    ? "{\"success\":false,\"error_code\":\"SESSION_REVOKED\",\"message\":\"This session is not active on the licence server.\"}"
                    : "{\"success\":false,\"error_code\":\"KEY_NOT_FOUND\",\"message\":\"License key not found.\"}";
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
