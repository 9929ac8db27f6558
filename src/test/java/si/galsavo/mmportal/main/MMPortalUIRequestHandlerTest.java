/*
 * Drives MMPortalUIRequestHandler with stub Vaadin requests that answer only getParameter, from a
 * map, and checks what it does to a view through RecordingView. Each test starts a local HTTP
 * server that plays the gateway, writes that server's address into the marina settings, and
 * reloads the settings so the handler reads them. The server is stopped in a finally block.
 * Invoices and pay links are persisted and flushed first, so the handler's queries find them
 * inside the test's transaction. After the requests, the test reads the rows back to check link
 * status and whether the invoice is closed.
 */
package si.galsavo.mmportal.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;
import com.sun.net.httpserver.HttpServer;
import com.vaadin.server.VaadinRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmportal.views.main.FirstView;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;

/**
 * Pay links in the portal. A link that the program hands out is made through
 * the default payment system and the payer goes on to its page; a hash that finds no invoice is
 * refused with the program's warning. The payer's return from the gateway: a paid return approves
 * the pay link and books the invoice's payment, a declined or cancelled one books nothing. Local
 * servers play Nexi and FreedomPay's hosted page.
 */
@ExtendWith(EjbExtension.class)
class MMPortalUIRequestHandlerTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;

	/**
	 * Shared by both requests of a test, so its checks cover the calls made by either request.
	 */
	private final RecordingView view = new RecordingView();

	@Test
	void aPayLinkGoesOnToTheGatewaysPageAndAnUnknownInvoiceIsRefused() throws Exception {
		List<String> requests = new ArrayList<>();
		HttpServer nexi = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Records each request body so the test can check the amount sent and that exactly one
		// order was placed.
		nexi.createContext("/orders/hpp", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			exchange.getRequestBody().transferTo(body);
			requests.add(body.toString(StandardCharsets.UTF_8.name()));
			// Answers with a hosted page address, which the handler must hand to the view as the
			// redirect target.
			byte[] reply = "{\"hostedPage\":\"https://pay.example/hpp?paymentId=P1\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		nexi.start();
		try {
			ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER_PORTAL, AppVersion.PC, null);
			// Selects the payment system by code NE, whose URL and key are set on the next lines.
			settingsEJB.setMarinaMarinaSetting(proxy.getMarinaProxy(), SNastavitveNaziv.DEFAULT_PAYMENT_SYSTEM, "NE");
			settingsEJB.setMarinaMarinaSetting(proxy.getMarinaProxy(), SNastavitveNaziv.NEXI_API_URL,
					"http://127.0.0.1:" + nexi.getAddress().getPort());
			settingsEJB.setMarinaMarinaSetting(proxy.getMarinaProxy(), SNastavitveNaziv.NEXI_API_KEY, "K1");
			// Reloads the settings so that the values written above are the ones the handler
			// reads.
			settingsEJB.loadSettings();
			MMPortalUIRequestHandler handler = new MMPortalUIRequestHandler(null, null, new EventBus(), proxy, null, null);

			handler.handleRequest(request(Map.of("action", "ccAuthorizeAndCapture", "type", "INVOICE", "hash", openInvoice().getIdHash())), null, RecordingView.create(FirstView.class, view));
			// An unknown hash must not reach the gateway, which is why the request count below
			// stays at one.
			handler.handleRequest(request(Map.of("action", "ccAuthorizeAndCapture", "type", "INVOICE", "hash", "no-such-hash")), null, RecordingView.create(FirstView.class, view));

			assertEquals("https://pay.example/hpp?paymentId=P1", view.lastArguments("redirectToUrl")[0]);
			assertEquals(1, requests.size());
			// The open invoice has 100 in ZaPlacilo and 40 in Porabljeno, which leaves 60; this is
			// expected in the request body as 6000.
			assertTrue(requests.get(0).contains("\"amount\":6000"), requests.get(0));
			// The warning must be the translation of INVOICE_DOES_NOT_EXIST for the proxy's
			// locale.
			assertEquals(proxy.getTranslation("INVOICE_DOES_NOT_EXIST"), view.lastArguments("showWarning")[0]);
		} finally {
			nexi.stop(0);
		}
	}

	@Test
	void aPaidNexiReturnBooksTheInvoiceAndADeclinedOneMarksTheLinkFailed() throws Exception {
		HttpServer nexi = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		nexi.createContext("/operations/", exchange -> {
			// The operation lookup answers EXECUTED for a path ending in /P1 and DECLINED for any
			// other id.
			String result = exchange.getRequestURI().getPath().endsWith("/P1") ? "EXECUTED" : "DECLINED";
			byte[] reply = ("{\"operationId\":\"P\",\"operationResult\":\"" + result + "\"}").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		nexi.start();
		try {
			ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER_PORTAL, AppVersion.PC, null);
			settingsEJB.setMarinaMarinaSetting(proxy.getMarinaProxy(), SNastavitveNaziv.DEFAULT_PAYMENT_SYSTEM, "NE");
			settingsEJB.setMarinaMarinaSetting(proxy.getMarinaProxy(), SNastavitveNaziv.NEXI_API_URL,
					"http://127.0.0.1:" + nexi.getAddress().getPort());
			settingsEJB.loadSettings();
			// Persists the payment record type before any return is handled.
			paymentRecordType();
			PaymentLink paid = payLink("P1");
			PaymentLink declined = payLink("P2");
			MMPortalUIRequestHandler handler = new MMPortalUIRequestHandler(null, null, new EventBus(), proxy, null, null);

			// A return carries only the gateway's paymentid; the handler must find the pay link by
			// it, since payLink stored it as the transaction id.
			handler.handleRequest(request(Map.of("paymentid", "P1")), null, RecordingView.create(FirstView.class, view));
			handler.handleRequest(request(Map.of("paymentid", "P2")), null, RecordingView.create(FirstView.class, view));

			// The paid return must notify and the declined one must warn; both are checked on the
			// shared recorder.
			assertTrue(view.wasCalled("showNotification") && view.wasCalled("showWarning"));
			assertEquals(PaymentLink.PaymentLinkStatus.APPROVED.getCode(), em.find(PaymentLink.class, paid.getId()).getStatus());
			// The paid return also closes its invoice of 60, matching the link amount of 60.
			assertTrue(em.find(Saldkont.class, paid.getIdSaldkont()).isClosed());
			// The declined link goes to ERROR and its invoice stays open.
			assertEquals(PaymentLink.PaymentLinkStatus.ERROR.getCode(), em.find(PaymentLink.class, declined.getId()).getStatus());
			assertFalse(em.find(Saldkont.class, declined.getIdSaldkont()).isClosed());
		} finally {
			nexi.stop(0);
		}
	}

	@Test
	void aFreedomPayReturnThatIsAcceptedBooksTheInvoiceAndACancelledOneDoesNot() throws Exception {
		HttpServer freedomPay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The address is built before the context so that the WSDL served below can carry this
		// server's own port.
		String address = "http://127.0.0.1:" + freedomPay.getAddress().getPort() + "/CheckoutService.svc";
		freedomPay.createContext("/CheckoutService.svc", exchange -> {
			byte[] reply;
			// A GET fetches the WSDL; any other method is treated as the SOAP transaction lookup.
			if ("GET".equals(exchange.getRequestMethod())) {
				try (InputStream wsdl = getClass().getResourceAsStream("/si/galsavo/freedompay/checkoutservice-test.wsdl")) {
					// The test WSDL's @ADDRESS@ placeholder is replaced with this server's
					// address, so the client's SOAP calls come back here.
					reply = new String(wsdl.readAllBytes(), StandardCharsets.UTF_8).replace("@ADDRESS@", address).getBytes(StandardCharsets.UTF_8);
				}
			} else {
				// The same lookup reply serves both returns, so the different outcomes must come
				// from the status parameter of the request.
				reply = ("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><GetTransactionResponse xmlns=\"http://tempuri.org/\">"
						+ "<GetTransactionResult xmlns:m=\"http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models\" "
						+ "xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"><m:ResponseMessage i:nil=\"true\"/><m:AuthResponse i:nil=\"true\"/>"
						+ "<m:CardIssuer>VISA</m:CardIssuer><m:MaskedCardNumber>411111XXXXXX1111</m:MaskedCardNumber><m:TokenInformation i:nil=\"true\"/>"
						+ "</GetTransactionResult></GetTransactionResponse></s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8);
			}
			exchange.getResponseHeaders().add("Content-Type", "text/xml");
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		freedomPay.start();
		try {
			ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER_PORTAL, AppVersion.PC, null);
			// Selects the payment system by code FW, whose WSDL address is set on the next line.
			settingsEJB.setMarinaMarinaSetting(proxy.getMarinaProxy(), SNastavitveNaziv.DEFAULT_PAYMENT_SYSTEM, "FW");
			settingsEJB.setMarinaMarinaSetting(proxy.getMarinaProxy(), SNastavitveNaziv.FREEWAY_HPP_WSDL_URL, address + "?wsdl");
			settingsEJB.loadSettings();
			paymentRecordType();
			PaymentLink accepted = payLink("T1");
			PaymentLink cancelled = payLink("T2");
			MMPortalUIRequestHandler handler = new MMPortalUIRequestHandler(null, null, new EventBus(), proxy, null, null);

			// Returns carry the transaction id and a status letter: A for the accepted return and
			// C for the cancelled one.
			handler.handleRequest(request(Map.of("transid", "T1", "status", "A")), null, RecordingView.create(FirstView.class, view));
			handler.handleRequest(request(Map.of("transid", "T2", "status", "C")), null, RecordingView.create(FirstView.class, view));

			assertTrue(view.wasCalled("showNotification") && view.wasCalled("showWarning"));
			assertEquals(PaymentLink.PaymentLinkStatus.APPROVED.getCode(), em.find(PaymentLink.class, accepted.getId()).getStatus());
			assertTrue(em.find(Saldkont.class, accepted.getIdSaldkont()).isClosed());
			// The cancelled return must leave its invoice open.
			assertFalse(em.find(Saldkont.class, cancelled.getIdSaldkont()).isClosed());
		} finally {
			freedomPay.stop(0);
		}
	}

	/**
	 * Persists an owner and an open EUR invoice with 100 to pay, 40 in Porabljeno and hash
	 * hash-r9, flushed so the handler's lookup by hash finds it.
	 */
	private Saldkont openInvoice() {
		Kupci owner = new Kupci();
		owner.setPriimek("Novak");
		em.persist(owner);
		Saldkont invoice = new Saldkont();
		invoice.setIdKupca(owner.getId());
		invoice.setNRacuna("R-9");
		invoice.setZaprto("0");
		invoice.setValutaRn("EUR");
		invoice.setZaPlacilo(new BigDecimal("100"));
		invoice.setPorabljeno(new BigDecimal("40"));
		invoice.setDatumValutacije(new Date());
		invoice.setIdHash("hash-r9");
		em.persist(invoice);
		em.flush();
		return invoice;
	}

	/**
	 * Seeds an Nknjizba row whose saldkont and SdkRnPl codes are both the payment codes.
	 */
	private void paymentRecordType() {
		Nknjizba recordType = new Nknjizba();
		recordType.setSaldkont(Nknjizba.NknjizbaType.PAYMENT.getCode());
		recordType.setSdkRnPl(SdkRnPlType.PAYMENT.getCode());
		em.persist(recordType);
	}

	/** An open invoice of 60 and the pay link made for it, which holds the gateway's transaction id. */
	private PaymentLink payLink(String paymentId) {
		// Each call makes its own owner and invoice, so the two links of a test never share an
		// invoice; the invoice number includes the payment id to keep it distinct.
		Kupci owner = new Kupci();
		owner.setPriimek("Novak");
		em.persist(owner);
		Saldkont invoice = new Saldkont();
		invoice.setIdKupca(owner.getId());
		invoice.setNRacuna("R-" + paymentId);
		invoice.setSdkRnPl(SdkRnPlType.INVOICE.getCode());
		invoice.setZaprto("0");
		invoice.setValutaRn("EUR");
		invoice.setZaPlacilo(new BigDecimal("60"));
		invoice.setDatum(new Date());
		em.persist(invoice);
		PaymentLink paymentLink = new PaymentLink();
		paymentLink.setRequestType(PaymentLink.RequestType.INVOICE.getCode());
		// The link points at its invoice and owner and holds the gateway id that a return request
		// is matched by.
		paymentLink.setIdSaldkont(invoice.getIdSaldkont());
		paymentLink.setIdLastnika(owner.getId());
		paymentLink.setTransactionId(paymentId);
		paymentLink.setAmount(new BigDecimal("60"));
		paymentLink.setCurrency("EUR");
		paymentLink.setCapture("Y");
		// The link starts as CREATED; the asserts expect a return to move it to APPROVED or ERROR.
		paymentLink.setStatus(PaymentLink.PaymentLinkStatus.CREATED.getCode());
		em.persist(paymentLink);
		// Flushes so both rows are written before the handler queries for them.
		em.flush();
		return paymentLink;
	}

	/**
	 * Stub request: getParameter looks the name up in the map, so an absent name gives null, and
	 * every other method returns null.
	 */
	private static VaadinRequest request(Map<String, String> parameters) {
		return (VaadinRequest) Proxy.newProxyInstance(VaadinRequest.class.getClassLoader(), new Class<?>[] { VaadinRequest.class },
				(proxyInstance, method, args) -> "getParameter".equals(method.getName()) ? parameters.get(args[0]) : null);
	}
}
