package pushserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's push server, which can't be had here. It takes POST /register with a
 * form field regId, keeps each non-empty id (200) and refuses an empty one (400).
 * Start it alone: java -cp target/classes pushserver.PushServer [port, default 8089]
 */
public class PushServer {
	private final HttpServer server;
	private final List<String> registrationIds = new CopyOnWriteArrayList<>();

	public PushServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/register", exchange -> {
			String regId = "";
			for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				if (field.startsWith("regId=")) {
					regId = URLDecoder.decode(field.substring("regId=".length()), StandardCharsets.UTF_8);
				}
			}
			if (!regId.isEmpty()) {
				registrationIds.add(regId);
			}
			exchange.sendResponseHeaders(regId.isEmpty() ? 400 : 200, -1);
			exchange.close();
		});
		server.start();
	}

	public List<String> getRegistrationIds() {
		return registrationIds;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		PushServer pushServer = new PushServer(port);
		System.out.println("Push server stand-in listening on http://localhost:" + port + "/register");
		Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println("Registered: " + pushServer.getRegistrationIds())));
	}
}
