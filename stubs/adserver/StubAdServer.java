// Stand-in for the library's ad server (http://adserver.example/promotion/...), which can't be had
// here. It serves the files of a folder by request path on a loopback port; the JVM's standard
// proxy settings send the app's http requests to it unchanged.
package adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class StubAdServer {
	/** The sample ad list and its images, by request path. */
	public static final String SAMPLE_ROOT = "stubs/adserver/www";
	/** While set, every request is answered with 500. */
	public static volatile boolean failing;
	private static HttpServer server;

	private StubAdServer() {
	}

	/** Starts the one server (once) on a loopback port and points the http proxy settings at it. */
	public static synchronized int start(String root) throws IOException {
		if (server == null) {
			final Path base = Paths.get(root).toAbsolutePath().normalize();
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", exchange -> {
				Path file = base.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
				byte[] body = !failing && file.startsWith(base) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
				exchange.sendResponseHeaders(body != null ? 200 : failing ? 500 : 404, body != null ? body.length : -1);
				if (body != null)
					exchange.getResponseBody().write(body);
				exchange.close();
			});
			server.start();
		}
		int port = server.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(port));
		return port;
	}
}
