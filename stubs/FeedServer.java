// Stand-in for the market-data servers: answers every GET with a file from one folder.
// The app reaches it as an HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT).
// The file is named by the URL's last path segment, plus '?' and the decoded query if any.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FeedServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
		String folder = args.length > 1 ? args[1] : "stubs/feeds";
		HttpServer server = start(port, folder);
		System.out.println("FeedServer on 127.0.0.1:" + server.getAddress().getPort() + " serving "
				+ new File(folder).getAbsolutePath());
	}

	/** Starts a server on 127.0.0.1 (port 0 = any free port) serving files from folder. */
	public static HttpServer start(int port, String folder) throws IOException {
		final File root = new File(folder).getCanonicalFile();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				try {
					System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
					File file = lookUp(root, ex.getRequestURI().getPath(), ex.getRequestURI().getQuery());
					boolean ok = "GET".equals(ex.getRequestMethod()) && file != null;
					byte[] body = ok ? Files.readAllBytes(file.toPath()) : "not found\n".getBytes("US-ASCII");
					ex.getResponseHeaders().set("Content-Type", "text/plain");
					ex.sendResponseHeaders(ok ? 200 : 404, body.length);
					OutputStream out = ex.getResponseBody();
					out.write(body);
					out.close();
				} finally {
					ex.close();
				}
			}
		});
		server.start();
		return server;
	}

	/** The file for a request, or null when there is none inside root. */
	static File lookUp(File root, String path, String query) throws IOException {
		if (path == null) {
			return null;
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (query != null) {
			name = name + "?" + query;
		}
		if (name.length() == 0 || name.equals(".") || name.equals("..")
				|| name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || name.indexOf('\0') >= 0) {
			return null;
		}
		File file = new File(root, name).getCanonicalFile();
		if (!root.equals(file.getParentFile()) || !file.isFile()) {
			return null;
		}
		return file;
	}
}
