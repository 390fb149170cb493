// Stand-in for the app's web server: the real server is not on this host. Serves the files under a
// root folder and keeps the files the app uploads, on localhost only.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class StubWebServer {
    private final HttpServer server;
    private final File root;

    private StubWebServer(HttpServer server, File root) {
        this.server = server;
        this.root = root;
    }

    /** Serves root on localhost:port until stop(). */
    public static StubWebServer start(int port, File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubWebServer stub = new StubWebServer(server, root);
        server.createContext("/", stub::handle);
        server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            File file = new File(root, path);
            if ("POST".equals(exchange.getRequestMethod()) && path.contains("/fileUpload/")) {
                byte[] part = uploadedFile(exchange);
                if (part == null) {
                    reply(exchange, 400, new byte[0]);
                    return;
                }
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), part);
                reply(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
            } else if (file.isFile()) {
                reply(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                reply(exchange, 404, new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    /** The content of the multipart part named uploaded_file, or null when there is none. */
    private static byte[] uploadedFile(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at == -1) {
            return null;
        }
        String boundary = "\r\n--" + type.substring(at + "boundary=".length()).trim();
        // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the body
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        int name = body.indexOf("name=\"uploaded_file\"");
        int start = name == -1 ? -1 : body.indexOf("\r\n\r\n", name);
        int end = start == -1 ? -1 : body.indexOf(boundary, start + 4);
        if (end == -1) {
            return null;
        }
        return body.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
