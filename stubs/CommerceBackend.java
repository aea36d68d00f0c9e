// The commerce backend stand-in, not the real backend: a small JDK-only HTTP server on this machine's
// loopback for local runs and tests. It serves the data file (default stubs/commerce-data.txt):
//   GET /customer/rewards, GET /customer/rewards/<id> (404 when unknown), GET /checkout/order,
//   POST /checkout/payment {"shipping_method_id": ...}: error 3006 for a pickup location the data marks unavailable.
// Every request needs a bearer token; any token is taken, since sign-in is not part of this program.
// Run: java stubs/CommerceBackend.java <port> [data file]
import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

public class CommerceBackend {
    private static final Pattern SHIPPING_METHOD = Pattern.compile("\"shipping_method_id\"\\s*:\\s*\"([^\"]*)\"");

    private final Map<String, String> rewards = new LinkedHashMap<>();
    private final Set<String> unavailable = new HashSet<>();
    private String order = "{}";

    CommerceBackend(Path data) throws IOException {
        for (String line : Files.readAllLines(data)) {
            String[] words = line.split(" ", 3);
            switch (words[0]) {
                case "reward" -> rewards.put(words[1], words[2]);
                case "order" -> order = line.substring("order ".length());
                case "unavailable" -> unavailable.add(words[1]);
                default -> { }
            }
        }
    }

    public static void main(String[] args) throws IOException {
        CommerceBackend backend = new CommerceBackend(Path.of(args.length > 1 ? args[1] : "stubs/commerce-data.txt"));
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", backend::handle);
        server.start();
        System.out.println("commerce backend stand-in listening on port " + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String body;
        if (auth == null || !auth.startsWith("Bearer ") || auth.length() == "Bearer ".length()) {
            status = 401;
            body = error(401, "a bearer token is required");
        } else if (path.equals("/customer/rewards")) {
            body = "[" + String.join(",", rewards.values()) + "]";
        } else if (path.startsWith("/customer/rewards/")) {
            body = rewards.get(path.substring("/customer/rewards/".length()));
            if (body == null) {
                status = 404;
                body = error(404, "no such reward");
            }
        } else if (path.equals("/checkout/order")) {
            body = order;
        } else if (path.equals("/checkout/payment") && exchange.getRequestMethod().equals("POST")) {
            Matcher matcher = SHIPPING_METHOD.matcher(request);
            String method = matcher.find() ? matcher.group(1) : "";
            if (unavailable.contains(method)) {
                status = 400;
                body = error(3006, "this pickup location is unavailable");
            } else {
                body = "{\"status\":\"paid\"}";
            }
        } else {
            status = 404;
            body = error(404, "not found");
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String error(int code, String message) {
        return "{\"error_code\":" + code + ",\"message\":\"" + message + "\"}";
    }
}
