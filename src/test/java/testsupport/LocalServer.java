/*
 * Test HTTP server on a free loopback port that records the latest request's method, path, query
 * and body. It answers every request with whatever status and body the test has set. The fields
 * are volatile because the handler runs on the server's thread while the test reads them.
 */
package testsupport;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** An HTTP server on 127.0.0.1 that answers every request with the set status and body. */
public class LocalServer {
    public volatile int status = 200;
    public volatile String body = "{}";
    public volatile String method, path, query, requestBody;
    /**
     * Only the server's start thread runs the handler, because no executor is set, so the
     * non-atomic increment is not raced.
     */
    public volatile int requests;
    private final HttpServer server;

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            query = exchange.getRequestURI().getQuery();
            requestBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests++;
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            // An empty body gives length 0, which this API takes to mean a chunked response with
            // no data.
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    /**
     * Built from the port actually bound, so it is valid only after the constructor returns.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
