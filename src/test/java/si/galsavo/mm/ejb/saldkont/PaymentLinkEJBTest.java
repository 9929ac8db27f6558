package si.galsavo.mm.ejb.saldkont;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Pay links (jobs 29 and 77): an open invoice gets one Merchant Warrior pay link for what is left
 * to pay, kept under the gateway's unique code by which the portal finds it; a local server plays
 * the gateway.
 */
@ExtendWith(EjbExtension.class)
class PaymentLinkEJBTest {

	@EJB
	private PaymentLinkEJBLocal paymentLinkEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void anOpenInvoiceGetsOnePayLinkForItsOpenAmount() throws Exception {
		List<String> requests = new ArrayList<>();
		HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		gateway.createContext("/", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			exchange.getRequestBody().transferTo(body);
			requests.add(body.toString(StandardCharsets.UTF_8.name()));
			byte[] reply = ("<mwResponse><responseCode>0</responseCode><responseMessage>OK</responseMessage>"
					+ "<linkURL>https://pay.example/L1</linkURL><uniqueCode>U1</uniqueCode></mwResponse>").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		gateway.start();
		try {
			setting(SNastavitveNaziv.DEFAULT_PAYMENT_SYSTEM, "MW");
			setting(SNastavitveNaziv.MERCHANT_WARRIOR_PAYLINK_URL, "http://127.0.0.1:" + gateway.getAddress().getPort() + "/");
			setting(SNastavitveNaziv.GLOBAL_APPLICATION_SERVER_ADDRESS, "http://localhost:8080");
			settingsEJB.loadSettings();
			Kupci owner = new Kupci();
			owner.setPriimek("Novak");
			owner.setValutaPlacila("EUR");
			em.persist(owner);
			Saldkont invoice = new Saldkont();
			invoice.setIdKupca(owner.getId());
			invoice.setNRacuna("R-7");
			invoice.setZaprto("0");
			invoice.setZaPlacilo(new BigDecimal("100"));
			invoice.setPorabljeno(new BigDecimal("40"));
			invoice.setDatumValutacije(new Date());
			em.persist(invoice);
			em.flush();

			paymentLinkEJB.createPaymentLinkForInvoice(marinaProxy, invoice.getIdSaldkont());
			paymentLinkEJB.createPaymentLinkForInvoice(marinaProxy, invoice.getIdSaldkont());

			assertEquals(1, requests.size());
			assertTrue(requests.get(0).contains("transactionAmount=60.00"), requests.get(0));
			PaymentLink link = paymentLinkEJB.getPaymentLinkByUniqueCode("U1");
			assertEquals(invoice.getIdSaldkont(), link.getIdSaldkont());
			assertEquals("https://pay.example/L1", link.getLink());
		} finally {
			gateway.stop(0);
		}
	}

	private void setting(SNastavitveNaziv name, String value) {
		settingsEJB.setMarinaMarinaSetting(marinaProxy, name, value);
	}
}
