/*
 * Starts an HTTPS server from UntrustedHttpsServer in a temporary folder and points a
 * ConnectionHelper at its local port. A customer lookup is expected to fail with SSLException, and
 * the server is stopped in finally even when the assertion fails.
 */
package si.galsavo.mm.ejb.api.saop.main;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;
import java.util.logging.Level;

import javax.net.ssl.SSLException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpsServer;

import si.galsavo.mm.testsupport.UntrustedHttpsServer;

/** The SAOP server is reached over TLS only when this machine trusts its certificate. */
class ConnectionHelperTest {

	@Test
	void aServerWithAnUntrustedCertificateIsRefused(@TempDir Path folder) throws Exception {
		HttpsServer saop = UntrustedHttpsServer.start(folder, "<Customer/>");
		try {
			ConnectionHelper helper = new ConnectionHelper("https://127.0.0.1:" + saop.getAddress().getPort() + "/iCenterAPI/api/",
					"api-user", "pw", "36", Level.SEVERE);
			assertThrows(SSLException.class, () -> helper.getCustomer("C1"));
		} finally {
			saop.stop(0);
		}
	}
}
