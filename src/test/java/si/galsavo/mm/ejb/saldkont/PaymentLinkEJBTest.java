/*
 * Tests for the pay link bean, which builds links from settings that are written through the
 * settings bean and then reloaded. Two tests start a local HTTP server on a free loopback port and
 * point a gateway URL setting at it, so the bean's requests reach it. Their finally blocks stop
 * that server even when an assertion fails. The other test creates a fresh RSA key pair and writes
 * the public half to a temporary file. It decrypts the stored link with the private half to read
 * the request inside. The shared helper builds invoices that have 60 of 100 left to pay.
 */
package si.galsavo.mm.ejb.saldkont;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Pay links: an open invoice gets one Merchant Warrior pay link for what is left
 * to pay, kept under the gateway's unique code by which the portal finds it; a local server plays
 * the gateway. A Vista Money link is kept whole; Merchant Warrior's form page of an offer is made
 * out to its payer.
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
		// Holds the bodies the fake gateway received, in order.
		List<String> requests = new ArrayList<>();
		// The reply has code 0, a link, and the unique code U1 used by the lookup below.
		HttpServer gateway = gateway(requests, "<mwResponse><responseCode>0</responseCode><responseMessage>OK</responseMessage>"
				+ "<linkURL>https://pay.example/L1</linkURL><uniqueCode>U1</uniqueCode></mwResponse>");
		try {
			setting(SNastavitveNaziv.DEFAULT_PAYMENT_SYSTEM, "MW");
			// The server was bound to port 0, so the port the system chose is read back here.
			setting(SNastavitveNaziv.MERCHANT_WARRIOR_PAYLINK_URL, "http://127.0.0.1:" + gateway.getAddress().getPort() + "/");
			setting(SNastavitveNaziv.GLOBAL_APPLICATION_SERVER_ADDRESS, "http://localhost:8080");
			settingsEJB.loadSettings();
			Kupci owner = new Kupci();
			owner.setPriimek("Novak");
			// The owner pays in EUR, the same currency as the invoice.
			owner.setValutaPlacila("EUR");
			em.persist(owner);
			Saldkont invoice = openInvoice(owner.getId(), null);

			paymentLinkEJB.createPaymentLinkForInvoice(marinaProxy, invoice.getIdSaldkont());
			// A second call for the same invoice must not reach the gateway again, as the request
			// count shows.
			paymentLinkEJB.createPaymentLinkForInvoice(marinaProxy, invoice.getIdSaldkont());

			assertEquals(1, requests.size());
			// 100 to pay less 40 used leaves 60, sent with two decimals; the body itself is the
			// failure message.
			assertTrue(requests.get(0).contains("transactionAmount=60.00"), requests.get(0));
			PaymentLink link = paymentLinkEJB.getPaymentLinkByUniqueCode("U1");
			assertEquals(invoice.getIdSaldkont(), link.getIdSaldkont());
			assertEquals("https://pay.example/L1", link.getLink());
		} finally {
			gateway.stop(0);
		}
	}

	/**
	 * A Vista Money pay link carries its whole encrypted request, far beyond 255 characters, and is
	 * kept whole.
	 */
	@Test
	void aVistaMoneyLinkIsStoredWhole() throws Exception {
		KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
		keyPairGenerator.initialize(2048);
		KeyPair keys = keyPairGenerator.generateKeyPair();
		Path publicKey = Files.createTempFile("vista-money", ".der");
		// Writes the public key in the X.509 form that getEncoded returns for RSA keys.
		Files.write(publicKey, keys.getPublic().getEncoded());
		setting(SNastavitveNaziv.DEFAULT_PAYMENT_SYSTEM, "VM");
		setting(SNastavitveNaziv.VISTA_MONEY_PAYLINK_URL, "https://vm.example/pay");
		setting(SNastavitveNaziv.VISTA_MONEY_PUBLIC_KEY_FILE_PATH, publicKey.toString());
		setting(SNastavitveNaziv.VISTA_MONEY_TERMINAL_ID, "T1");
		settingsEJB.loadSettings();
		// The invoice has no owner and is found by its hash.
		Saldkont invoice = openInvoice(null, "hash-r8");

		// The INVOICE kind together with the hash selects this invoice.
		paymentLinkEJB.createPaymentLinkFromActionAndHash(marinaProxy, "ccAuthorizeAndCapture", "INVOICE", "hash-r8", null, null, false);
		em.flush();

		// A native query reads the stored column as it is, so the length check sees what the
		// database kept.
		String link = (String) em.createNativeQuery("SELECT LINK FROM PAYMENT_LINK WHERE ID_SALDKONT = ?1")
				.setParameter(1, invoice.getIdSaldkont()).getSingleResult();
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
		// Cuts off the URL and the epay parameter name, then URL-decodes what remains to get the
		// Base64 ciphertext.
		String epay = URLDecoder.decode(link.substring("https://vm.example/pay?epay=".length()), StandardCharsets.UTF_8.name());
		// Decrypts with the private key and PKCS#1 padding, giving the plain request text.
		String request = new String(cipher.doFinal(Base64.getDecoder().decode(epay)), StandardCharsets.UTF_8);
		// Over 255 characters, the length that shows the link was not cut.
		assertTrue(link.length() > 255, link);
		// The request ends with the terminal id, the open amount of 60.00, the currency and the
		// recurring flag.
		assertTrue(request.endsWith("&terminalId=T1&amount=60.00&currency=EUR&isrecurring=yes"), request);
	}

	/**
	 * Merchant Warrior's form page for an online booking's offer, whose reservation has no owner,
	 * is made out to the reservation's guest.
	 */
	@Test
	void theFormPageOfAReservationsOfferIsMadeOutToItsGuest() throws Exception {
		// The reply carries only code 0 and a token; the request bodies are not checked.
		HttpServer gateway = gateway(new ArrayList<>(), "<mwResponse><responseCode>0</responseCode><token>T1</token></mwResponse>");
		try {
			setting(SNastavitveNaziv.DEFAULT_PAYMENT_SYSTEM, "MW");
			setting(SNastavitveNaziv.MERCHANT_WARRIOR_TRANSFER_URL, "http://127.0.0.1:" + gateway.getAddress().getPort() + "/");
			setting(SNastavitveNaziv.MERCHANT_WARRIOR_UUID, "M1");
			setting(SNastavitveNaziv.MERCHANT_WARRIOR_API_KEY, "K1");
			setting(SNastavitveNaziv.MERCHANT_WARRIOR_API_PASSPHRASE, "P1");
			setting(SNastavitveNaziv.GLOBAL_APPLICATION_SERVER_ADDRESS, "http://localhost:8080");
			settingsEJB.loadSettings();
			// Country code AU matches the reservation's country.
			Nndrzave country = new Nndrzave();
			country.setSifra("AU");
			country.setOznaka("AU");
			em.persist(country);
			Rezervac reservation = new Rezervac();
			reservation.setIme("Ana");
			reservation.setPriimek("Novak");
			reservation.setNdrzava("AU");
			reservation.setState("NSW");
			reservation.setMesto("Sydney");
			reservation.setNaslov("1 Harbour St");
			reservation.setPosta("2000");
			em.persist(reservation);
			// The offer's advance of 30 is the amount expected on the form.
			MDeNa offer = new MDeNa();
			offer.setIdRezervac(reservation.getId());
			offer.setStevilka("2/26");
			offer.setZnesekAvans(new BigDecimal("30"));
			offer.setIdHash("hash-o2");
			em.persist(offer);
			// An active template of type CCP; its two placeholders are filled with the card name
			// and the amount.
			WebPageTemplate form = new WebPageTemplate();
			form.setType("CCP");
			form.setActive("Y");
			form.setContent("##PAYMENT_CARD_NAME_VALUE### ##TRANSACTION_AMOUNT_VALUE###");
			em.persist(form);
			em.flush();

			// The WORK_ORDER kind and the offer's hash select the offer.
			PaymentLink link = paymentLinkEJB.createPaymentlinkFromActionAndHashAndFillFormTemplateAndReturnStringContent(marinaProxy,
					"ccAuthorizeAndCapture", "WORK_ORDER", "hash-o2", null);

			// The name is the reservation's surname and then its first name; the amount is the
			// offer's advance, with two decimals.
			assertEquals("Novak Ana 30.00", link.getPageContent());
		} finally {
			gateway.stop(0);
		}
	}

	/** An invoice with 60 of its 100 left to pay. */
	private Saldkont openInvoice(Long idKupca, String idHash) {
		Saldkont invoice = new Saldkont();
		invoice.setIdKupca(idKupca);
		invoice.setNRacuna("R-7");
		// Open flag "0"; 100 to pay with 40 already used leaves 60.
		invoice.setZaprto("0");
		invoice.setValutaRn("EUR");
		invoice.setZaPlacilo(new BigDecimal("100"));
		invoice.setPorabljeno(new BigDecimal("40"));
		invoice.setDatumValutacije(new Date());
		invoice.setIdHash(idHash);
		em.persist(invoice);
		em.flush();
		return invoice;
	}

	/** A local server that plays the gateway: it keeps each request's body and answers with the reply. */
	private static HttpServer gateway(List<String> requests, String reply) throws Exception {
		// Loopback address and port 0, so a free port is chosen; backlog 0 leaves the system
		// default.
		HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		gateway.createContext("/", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// The whole request body is read and kept before the reply is sent.
			exchange.getRequestBody().transferTo(body);
			requests.add(body.toString(StandardCharsets.UTF_8.name()));
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			// Status 200 with the exact byte length, so the client reads the complete reply.
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			// Closing the exchange ends the response.
			exchange.close();
		});
		gateway.start();
		return gateway;
	}

	/**
	 * Writes one marina setting; callers reload the settings once all of them are written.
	 */
	private void setting(SNastavitveNaziv name, String value) {
		settingsEJB.setMarinaMarinaSetting(marinaProxy, name, value);
	}
}
