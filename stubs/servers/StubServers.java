// Stand-in for the two servers the app names, started in the test JVM on 127.0.0.1:443 (stubs/hosts sends both names here):
// https://keys.example/exec, the licence server that sells the keys, always refuses: its key list holds no paid key.
// https://images.example/<name> serves the detail pictures in stubs/images by name, and 404 for any other name.
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServers {
	
	private static HttpsServer server;
	
	// The certificate is the one the JVM trusts (surefire's argLine names it)
	public static synchronized void start() throws Exception {
		if (server != null) return;
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			store.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":.*", "");
				String path = exchange.getRequestURI().getPath();
				File image = new File("stubs/images", path);
				byte[] body = null;
				if (host.equals("keys.example") && path.equals("/exec")) {
					body = "[{\"customers\":\"0\"}]".getBytes("UTF-8");
				} else if (host.equals("images.example") && image.isFile()) {
					body = Files.readAllBytes(image.toPath());
				}
				exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				if (body != null) exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
	}
	
	public static synchronized void stop() {
		if (server != null) server.stop(0);
		server = null;
	}
}
