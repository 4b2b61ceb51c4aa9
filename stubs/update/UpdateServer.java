package update;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the update server (www.app-updates.example) that VersionUpdate.download reads:
 * GET /downloads/<file> answers the file of that name in the given folder, or 404.
 * Usage: UpdateServer <folder> <address> <port> <keystore.p12> <password>: HTTPS with the key in the keystore,
 * on the loopback address the hosts file gives to that host name.
 */
public class UpdateServer {

	public static void main(String[] args) throws Exception {
		File folder = new File(args[0]);
		char[] password = args[4].toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(new FileInputStream(args[3]), password);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress(args[1], Integer.parseInt(args[2])), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/downloads/", ex -> {
			File file = new File(folder, new File(ex.getRequestURI().getPath()).getName());
			if (file.isFile()) {
				ex.sendResponseHeaders(200, file.length());
				try (OutputStream os = ex.getResponseBody()) {
					Files.copy(file.toPath(), os);
				}
			} else {
				ex.sendResponseHeaders(404, -1);
			}
			ex.close();
		});
		server.start();
		System.out.println("UPDATE SERVER ON " + args[1] + ":" + args[2] + ", SERVING " + folder.getAbsolutePath());
	}

}
