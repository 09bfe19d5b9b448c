// Stand-in for Packet's report server, which these machines cannot reach: stores each posted report as a JSON file.
package packet.reportserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class ReportServer {
    private static final String[] KINDS = {"feedback", "log-report", "crash-report"};

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        Path dir = Path.of(args.length > 1 ? args[1] : "reports");
        start(port, dir);
        System.out.println("report server: listening on http://127.0.0.1:" + port + ", storing in " + dir.toAbsolutePath());
    }

    public static HttpServer start(int port, Path dir) throws IOException {
        Files.createDirectories(dir);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (String kind : KINDS) server.createContext("/" + kind, exchange -> handle(exchange, kind, dir));
        server.start();
        return server;
    }

    private static synchronized void handle(HttpExchange exchange, String kind, Path dir) throws IOException {
        try (exchange) {
            if (!exchange.getRequestURI().getPath().equals("/" + kind)) {
                reply(exchange, 404, "{\"ok\":false,\"error\":\"not found\"}");
            } else if (!exchange.getRequestMethod().equals("POST")) {
                reply(exchange, 405, "{\"ok\":false,\"error\":\"POST only\"}");
            } else {
                JsonElement body;
                try {
                    body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    if (!body.isJsonObject()) throw new JsonParseException("not a JSON object");
                } catch (JsonParseException e) {
                    System.out.println("report server: refused a " + kind + " body it cannot parse");
                    reply(exchange, 400, "{\"ok\":false,\"error\":\"body is not a JSON object\"}");
                    return;
                }
                int n = 1;
                while (Files.exists(dir.resolve(kind + "-" + n + ".json"))) n++;
                Files.writeString(dir.resolve(kind + "-" + n + ".json"), new GsonBuilder().setPrettyPrinting().create().toJson(body));
                System.out.println("report server: stored " + kind + "-" + n + ".json");
                reply(exchange, 200, "{\"ok\":true}");
            }
        }
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
