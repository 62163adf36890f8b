// Stand-in for the gateway, a remote server that cannot be had here. It answers
// GET /connector/config with the JSON file given, read at each request so an edit shows up at the
// next poll, and an ETag of the content's quoted SHA-256 hex.
// Run: java stubs/GatewayStub.java PORT FILE

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;

public class GatewayStub {
    public static void main(String[] args) throws Exception {
        Path file = Path.of(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/connector/config", exchange -> {
            try (exchange) {
                if (!"GET".equals(exchange.getRequestMethod())) {
                    exchange.sendResponseHeaders(405, -1);
                    return;
                }
                byte[] body = Files.readAllBytes(file);
                String eTag = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(body));
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.getResponseHeaders().set("ETag", "\"" + eTag + "\"");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        server.start();
        System.out.println("Gateway stand-in serving " + file + " on http://localhost:" + args[0] + "/connector/config");
    }
}
