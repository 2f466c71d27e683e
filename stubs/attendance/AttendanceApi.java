// Stand-in for the attendance web API (attendance-api.example), which cannot be reached here.
// Usage: AttendanceApi PORT ROSTER; ROSTER has a "username password" line per employee the admin registered.
package attendance;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AttendanceApi {

    public static void main(String[] args) throws IOException {
        Path roster = Path.of(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/attendance/v1/register", exchange -> {
            String payload = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean registered = Files.readAllLines(roster).contains(field(payload, "username") + " " + field(payload, "password"));
            byte[] body = ("{\"success\":\"" + (registered ? "True" : "False") + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    private static String field(String payload, String name) {
        Matcher value = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(payload);
        return value.find() ? value.group(1) : null;
    }

}
