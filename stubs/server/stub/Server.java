package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's data server and its image host, both outside this machine: a local HTTP
 * server. POST /macros/s/{key}/exec answers with the dataset in stubs/server/dataset.json, and
 * GET /uc?...&id=ID with the placeholder picture stubs/server/images/ID.png.
 */
public final class Server {

	private static final Path DIR = Paths.get("stubs", "server");
	private static final Pattern ID = Pattern.compile("(?:^|&)id=([A-Za-z0-9_-]+)");

	/** How many dataset requests it has answered. */
	public static volatile int dataRequests;

	/** While it is set, dataset requests wait until it is counted down. */
	public static volatile CountDownLatch hold;

	/** Starts it on a free loopback port; returns its address, "http://127.0.0.1:PORT/". */
	public static String start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/macros/s/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				boolean data = exchange.getRequestMethod().equals("POST")
						&& exchange.getRequestURI().getPath().matches("/macros/s/[^/]+/exec");
				if (data) dataRequests++;
				try {
					if (data && hold != null) hold.await();
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
				send(exchange, data ? DIR.resolve("dataset.json") : null, "application/json");
			}
		});
		server.createContext("/uc", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String query = exchange.getRequestURI().getQuery();
				Matcher id = ID.matcher(query == null ? "" : query);
				send(exchange, id.find() ? DIR.resolve("images").resolve(id.group(1) + ".png") : null, "image/png");
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	private static void send(HttpExchange exchange, Path file, String type) throws IOException {
		if (file == null || !Files.isRegularFile(file)) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			byte[] body = Files.readAllBytes(file);
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}
}
