// Stand-in for the travel-advisory backend (api.example, advisory.example, backend.example), which can't
// be had here. HTTPS on 127.0.0.1:443. It answers the status, weather and contact URLs from statuses.json,
// weather.json and contacts.json in its data folder, read at each request; while one of those files is
// missing, that URL fails (the connection is dropped). Every other request is a usage report: its method,
// path, query and body are appended to reports.log in the data folder, and it gets an empty 200.
// Run: java AdvisoryServer.java <data folder> <PKCS12 key store> <password>
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AdvisoryServer {
	public static void main(String[] args) throws Exception {
		Path data = Paths.get(args[0]);
		char[] password = args[2].toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(args[1])) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", exchange -> answer(exchange, data));
		server.start();
		System.out.println("advisory server on https://127.0.0.1:443, data in " + data.toAbsolutePath());
	}

	private static void answer(HttpExchange exchange, Path data) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String file = path.endsWith("/getTravelAdvisoryData.php") ? "statuses.json"
				: path.endsWith("/getTravelAdvisoryWeatherData.php") ? "weather.json"
				: path.endsWith("/getTravelAdvisoryCountyContactData.php") ? "contacts.json" : null;
		byte[] body = new byte[0];
		if (file == null) {
			String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String line = exchange.getRequestMethod() + " " + path + " " + exchange.getRequestURI().getRawQuery()
					+ " " + request.replace('\n', ' ') + "\n";
			synchronized (AdvisoryServer.class) {
				Files.writeString(data.resolve("reports.log"), line, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			}
		} else if (Files.exists(data.resolve(file))) {
			body = Files.readAllBytes(data.resolve(file));
		} else {
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
