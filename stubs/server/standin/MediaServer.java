// Stand-in for the catalog and stream hosts the app reads from (the metadata host is a placeholder in the code and the
// live streams have no host at all): a static file server on this machine that serves the files under a data folder
// (stubs/server/data) at the same paths, so catalog JSON, media files and HLS playlists with their segments are real.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Map;

public final class MediaServer {
    private static final Map<String, String> TYPES = Map.of(
            "json", "application/json",
            "m3u8", "application/vnd.apple.mpegurl",
            "ts", "video/mp2t",
            "mp4", "video/mp4",
            "wav", "audio/wav",
            "jpg", "image/jpeg",
            "png", "image/png");

    private final HttpServer server;
    private final File root;

    private MediaServer(HttpServer server, File root) {
        this.server = server;
        this.root = root;
    }

    public static MediaServer start(int port, File root) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        MediaServer media = new MediaServer(http, root.getCanonicalFile());
        http.createContext("/", media::serve);
        http.start();
        return media;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = URI.create(exchange.getRequestURI().getRawPath()).getPath();
            File file = new File(root, path).getCanonicalFile();
            if (!file.toPath().startsWith(root.toPath()) || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String name = file.getName();
            String type = TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1), "application/octet-stream");
            exchange.getResponseHeaders().set("Content-Type", type);
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(200, head ? -1 : file.length());
            if (!head) {
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            }
        }
    }

    /** Runs the stand-in from the command line: MediaServer [port] [data folder]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18081;
        File root = new File(args.length > 1 ? args[1] : "stubs/server/data");
        start(port, root);
        System.out.println("media stand-in on 127.0.0.1:" + port + " serving " + root);
    }
}
