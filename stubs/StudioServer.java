/*
 * Stand-in for the studio's cross-promotion server (www.studio.example), which
 * can't be had here: it serves the files under stubs/studio by request path,
 * 404 for a missing one. Run it from the project's root as
 *   java stubs/StudioServer.java PORT
 * and start the game with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, so
 * that the game's own URLs reach it.
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class StudioServer {
	public static void main(final String[] args) throws Exception {
		final Path root = Paths.get("stubs", "studio");
		final HttpServer server = HttpServer.create(new InetSocketAddress(
				"127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			final Path file = root.resolve(exchange.getRequestURI().getPath()
					.substring(1));
			if (Files.isRegularFile(file)) {
				final byte[] body = Files.readAllBytes(file);
				// Not image/png: the JVM would hand the icon over as an image, not a stream.
				exchange.getResponseHeaders().set("Content-Type",
						"application/octet-stream");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
	}
}
