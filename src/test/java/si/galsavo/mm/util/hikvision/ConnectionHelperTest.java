/*
 * A local HTTP server answers the event search with a first page of two events out of five
 * announced, then with empty pages. The test checks that findAllEvents ends with the two events it
 * got instead of asking for the rest without end. A second test serves a self-signed certificate
 * over https and expects getUserCount to fail with an SSLException.
 */
package si.galsavo.mm.util.hikvision;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.logging.Level;

import javax.net.ssl.SSLException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;

import si.galsavo.mm.testsupport.UntrustedHttpsServer;

/**
 * A camera's access log is read page by page; a local server plays the camera. Over TLS, a camera
 * whose certificate this machine does not trust is refused.
 */
class ConnectionHelperTest {

	@Test
	void readingStopsWhenTheCameraSendsAnEmptyPageBeforeItsTotal() throws Exception {
		HttpServer camera = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		camera.createContext("/ISAPI/AccessControl/AcsEvent", ex -> {
			// The server tells pages apart by searchResultPosition in the request body: position 0
			// gets the first page, and any other position gets the empty one.
			boolean first = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).contains("\"searchResultPosition\":0");
			byte[] bytes = (first
					? "{\"AcsEvent\":{\"numOfMatches\":2,\"totalMatches\":5,\"InfoList\":[{\"serialNo\":1},{\"serialNo\":2}]}}"
					: "{\"AcsEvent\":{\"numOfMatches\":0,\"totalMatches\":5}}").getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		camera.start();
		try {
			ConnectionHelper helper = new ConnectionHelper("http://127.0.0.1:" + camera.getAddress().getPort() + "/ISAPI",
					"admin", "pw", false, false, Level.SEVERE);
			EventSearchCond cond = new EventSearchCond();
			cond.acsEventCond = new EventSearchCond.AcsEventCond();
			// A preemptive 20-second timeout makes a helper that keeps asking for the three
			// missing events fail the test instead of hanging it.
			List<EventSearchResult.EventInfo> events = assertTimeoutPreemptively(Duration.ofSeconds(20), () -> helper.findAllEvents(cond));
			assertEquals(2, events.size());
			// The second event's serial number shows that the page's list was kept in order.
			assertEquals(Integer.valueOf(2), events.get(1).serialNo);
		} finally {
			camera.stop(0);
		}
	}

	@Test
	void overTlsACameraWithAnUntrustedCertificateIsRefused(@TempDir Path folder) throws Exception {
		HttpsServer camera = UntrustedHttpsServer.start(folder, "{\"UserInfoCount\":{\"userNumber\":1}}");
		try {
			ConnectionHelper helper = new ConnectionHelper("https://127.0.0.1:" + camera.getAddress().getPort() + "/ISAPI",
					"admin", "pw", true, false, Level.SEVERE);
			// The server would otherwise answer with a valid user count, so the exception must
			// come from the TLS handshake.
			assertThrows(SSLException.class, helper::getUserCount);
		} finally {
			camera.stop(0);
		}
	}
}
