// Stand-in for the station directory behind R.string.url, which can't be had here: it answers
// {"success":true,"result":[{"stations":FILE}]} with the JSON array in FILE, read anew each time,
// or {"success":false} when FILE can't be read.
// Run: java stubs/directory/DirectoryServer.java stubs/directory/stations.json 8642
package directory;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class DirectoryServer {
    public static void main(String[] args) throws IOException {
        start(Path.of(args[0]), Integer.parseInt(args[1]));
    }

    public static HttpServer start(Path stations, int port) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String body;
            try {
                body = "{\"success\":true,\"result\":[{\"stations\":"
                        + new String(Files.readAllBytes(stations), StandardCharsets.UTF_8) + "}]}";
            } catch (IOException e) {
                body = "{\"success\":false}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }
}
