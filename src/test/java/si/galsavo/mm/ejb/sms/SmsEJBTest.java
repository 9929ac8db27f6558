/*
 * Tests two GSM set-ups through the same send method. The FOXBOX test points the server path at a
 * temporary folder and sends to two owners, one without a mobile number. It then checks the single
 * stored Sms row and the .sms file named after it. The Clickatell test starts a local HTTP server
 * on a free port, points the REST base URL at it and records each request body. It then checks the
 * content field of the JSON.
 */
package si.galsavo.mm.ejb.sms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.NnsmsStatus.SmsStatus;
import si.galsavo.mm.entities.Sms;
import si.galsavo.mm.enums.GsmSystemType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Sending an SMS to owners: each owner with a mobile number gets a logged SMS and, on a
 * FOXBOX server, a file in its folder with the number and the text; an owner without one gets none.
 */
@ExtendWith(EjbExtension.class)
class SmsEJBTest {

	@EJB
	private SmsEJBLocal smsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;
	@TempDir
	Path folder;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void ownersWithAMobileNumberGetTheSmsAsAFileInTheServersFolder() throws Exception {
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.GSM_SYSTEM_TYPE, GsmSystemType.FOXBOX.getCode());
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.USE_GSM_SERVER_CUSTOM_PATH, "1");
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.GSM_SERVER_CUSTOM_PATH, folder + "/");
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.SMS_MAX_LENGTH, "160");
		settingsEJB.loadSettings();
		Sms sms = new Sms();
		sms.setContent("Your berth is ready");

		// Owners are passed by id; the one without a number yields no row, so exactly one Sms is
		// stored.
		smsEJB.checkInsertAndSendSmsMessage(marinaProxy, sms, Arrays.asList(owner("+386 41 123 456"), owner(null)));
		em.flush();

		List<Sms> stored = em.createQuery("SELECT s FROM Sms s", Sms.class).getResultList();
		assertEquals(1, stored.size());
		// The stored receiver drops the spaces: +386 41 123 456 becomes +38641123456.
		assertEquals("+38641123456", stored.get(0).getReceiver());
		// The status stays NOT_SENT even after the file is written.
		assertEquals(SmsStatus.NOT_SENT.getCode(), stored.get(0).getStatus());
		// The file name is the row's smsFile value plus ".sms".
		Path file = folder.resolve(stored.get(0).getSmsFile() + ".sms");
		// The file's first line has the plus replaced by 00, giving 0038641123456; the second line
		// is the text.
		assertEquals(Arrays.asList("0038641123456", "Your berth is ready"), Files.readAllLines(file));
	}

	@Test
	void aTextOverTwoLinesReachesClickatellUnchanged() throws Exception {
		List<String> bodies = new ArrayList<>();
		// Port 0 lets the system pick a free port, which is read back through getAddress to build
		// the base URL.
		HttpServer clickatell = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The handler keeps each request body and answers 202 with a JSON body that holds an empty
		// messages array.
		clickatell.createContext("/messages", exchange -> {
			bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] reply = "{\"messages\":[]}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(202, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		clickatell.start();
		try {
			settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.GSM_SYSTEM_TYPE, GsmSystemType.CLICKATELL.getCode());
			settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.CLICKATELL_API_KEY, "KEY");
			settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.CLICKATELL_REST_BASE_URL, "http://127.0.0.1:" + clickatell.getAddress().getPort() + "/");
			settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.SMS_MAX_LENGTH, "160");
			settingsEJB.loadSettings();
			Sms sms = new Sms();
			// A carriage return, a line feed and a tab must all survive. The body is parsed as
			// JSON, so its escaping does not affect the comparison.
			sms.setContent("Your berth is ready.\r\nPier:\tB");

			smsEJB.checkInsertAndSendSmsMessage(marinaProxy, sms, Arrays.asList(owner("+386 41 123 456")));

			assertEquals("Your berth is ready.\r\nPier:\tB", new ObjectMapper().readTree(bodies.get(0)).get("content").asText());
		} finally {
			// Stopping in finally releases the port even when an assertion fails.
			clickatell.stop(0);
		}
	}

	/**
	 * Persists an owner with the mobile number in the telex field (null for none) and returns the
	 * id.
	 */
	private Long owner(String gsm) {
		Kupci owner = new Kupci();
		owner.setPriimek("Novak");
		owner.setTelex(gsm);
		em.persist(owner);
		return owner.getId();
	}
}
