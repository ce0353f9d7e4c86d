// Stand-in for the telemetry server, which can't be had here. Run: java stubs/TelemetryServer.java <port>
// It takes POSTs on /telemetry/, answers 200 to a structured CloudEvents JSON event (specversion, id,
// source and type present) and prints its body on one line, and answers 400 to anything else.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public class TelemetryServer {
  private static final Pattern[] REQUIRED = {field("specversion"), field("id"), field("source"), field("type")};

  private static Pattern field(String name) {
    return Pattern.compile("[{,]\\s*\"" + name + "\"\\s*:\\s*\"[^\"]+\"");
  }

  public static void main(String[] args) throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
    server.createContext("/telemetry/", exchange -> {
      String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      boolean event = exchange.getRequestMethod().equals("POST") && body.trim().startsWith("{");
      for (Pattern field : REQUIRED) {
        event = event && field.matcher(body).find();
      }
      if (event) {
        System.out.println(body.replace('\n', ' '));
      }
      exchange.sendResponseHeaders(event ? 200 : 400, -1);
      exchange.close();
    });
    server.start();
    System.out.println("Telemetry stand-in listening on http://localhost:" + args[0] + "/telemetry/");
  }
}
