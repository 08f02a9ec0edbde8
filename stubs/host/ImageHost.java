// Stand-in for the app's image host, which can't be had here: serves the files below stubs/
// on localhost, as application/octet-stream (the app casts URLConnection.getContent() to an
// InputStream, as Android gives it). Start it by hand from the project root with
// `java stubs/host/ImageHost.java`; tests start it in process.
package host;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class ImageHost {

	/** The port that the URLs of the array telnoDex name. */
	public static final int PORT = 8089;

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		server.createContext("/", exchange -> {
			File file = new File("stubs", exchange.getRequestURI().getPath());
			if (file.isFile()) {
				exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
				exchange.sendResponseHeaders(200, file.length());
				try (OutputStream out = exchange.getResponseBody()) {
					Files.copy(file.toPath(), out);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Image host on http://localhost:" + PORT + "/images/");
	}
}
