/*
 * Starts a local HTTPS server for tests that need a certificate no trust store holds. Each call
 * runs the JDK's keytool to write a fresh key pair and self-signed certificate into a PKCS12 file
 * in the given folder, then loads that file into a key manager for the server's TLS context. The
 * server sets up key managers only, with no trust managers, and answers every path with status 200
 * and the fixed UTF-8 body.
 */
package si.galsavo.mm.testsupport;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * An HTTPS server on this machine whose certificate, for 127.0.0.1, is made here by the JDK's keytool,
 * so no trust store holds it. It answers every request with the given body.
 */
public final class UntrustedHttpsServer {

	private UntrustedHttpsServer() {
	}

	public static HttpsServer start(Path folder, String body) throws Exception {
		Path keyStoreFile = folder.resolve("server.p12");
		Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
				"-alias", "server", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=IP:127.0.0.1", "-storetype", "PKCS12",
				"-keystore", keyStoreFile.toString(), "-storepass", "changeit").inheritIO().start();
		// A non-zero exit means no usable key store was written, so the method stops here rather
		// than failing later in load.
		if (keytool.waitFor() != 0) {
			throw new IllegalStateException("keytool failed");
		}
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(keyStoreFile)) {
			keyStore.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, "changeit".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);
		// Port 0 lets the system pick a free port, which callers read back through
		// getAddress().getPort().
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", ex -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		server.start();
		return server;
	}
}
