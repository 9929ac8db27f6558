/*
 * Hands each gateway service a reply string built in the test and checks what it records on the
 * PaymentLink or PaymentResponse. Links are made by saveLink with status CREATED and flushed, and
 * the asserts read the same managed instances without a refresh, so they see the handlers' changes
 * through the shared persistence context. The Stripe test also starts a local HttpServer and
 * points the Stripe library at it, so the library's API requests get canned answers; the finally
 * block restores the live base and stops the server even when an assert fails. Replies that name
 * no known record or cannot be read give 400.
 */
package si.galsavo.mmrest.payment.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.stripe.Stripe;
import com.stripe.net.Webhook;
import com.sun.net.httpserver.HttpServer;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.ws.rs.core.Response;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.PaymentResponse;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * The gateways' replies: each REST service hands its reply to the back end, which
 * records it on the pay link or the terminal checkout it names.
 */
@ExtendWith(EjbExtension.class)
class PaymentServicesTest {

	/**
	 * The 400 status that the Square and RCB handlers return for an unknown checkout, unreadable
	 * XML or a refused payment.
	 */
	private static final int BAD_REQUEST = Response.Status.BAD_REQUEST.getStatusCode();

	@EJB
	private StripeService stripeService;
	@EJB
	private MonriService monriService;
	@EJB
	private SquareService squareService;
	@EJB
	private RcbService rcbService;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;

	@Test
	void aSignedStripeEventApprovesOrFailsItsLink() throws Exception {
		// Port 0 lets the system pick a free port; the actual port is read back with
		// getAddress().getPort() for the API base.
		HttpServer stripe = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		stripe.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			// For /v1/checkout/sessions the stub returns a one-item list whose session id is "cs_"
			// plus the query text after the first "pi_", so a query ending in pi_1 yields cs_1,
			// the request id of link U1; any other path gets payment method pm_1, a card of brand
			// visa.
			byte[] reply = (exchange.getRequestURI().getPath().startsWith("/v1/checkout/sessions")
					? "{\"object\":\"list\",\"data\":[{\"id\":\"cs_" + query.substring(query.indexOf("pi_") + 3) + "\",\"object\":\"checkout.session\"}],\"has_more\":false}"
					: "{\"id\":\"pm_1\",\"object\":\"payment_method\",\"type\":\"card\",\"card\":{\"brand\":\"visa\"}}").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		stripe.start();
		// Every Stripe call from here on goes to the stub until the finally block sets
		// LIVE_API_BASE again.
		Stripe.overrideApiBase("http://127.0.0.1:" + stripe.getAddress().getPort());
		try {
			setting(SNastavitveNaziv.STRIPE_API_KEY, "sk_test_1");
			setting(SNastavitveNaziv.STRIPE_SIGNATURE_SECRET, "whsec_1");
			// Reloads the settings after writing them, so the service uses the new API key and
			// signing secret.
			settingsEJB.loadSettings();
			// The card type VI is asserted as the idCards of the approved response, whose payment
			// method the stub reports as a visa card.
			Nncard visa = new Nncard();
			visa.setIdCards("VI");
			visa.setOpis("Visa");
			visa.setVrstaDenarja("KAR");
			visa.setActive("Y");
			em.persist(visa);
			// Request ids cs_1 and cs_2 are the session ids the stub derives from the intents pi_1
			// and pi_2 in the two events.
			PaymentLink link = saveLink("U1", "cs_1");
			PaymentLink failed = saveLink("U2", "cs_2");
			String event = stripeEvent("payment_intent.succeeded", "\"id\":\"pi_1\",\"status\":\"succeeded\",\"amount\":1250");

			// Signed with whsec_2 rather than the configured whsec_1, the event is not applied and
			// the link stays CREATED.
			stripeService.handleWebhookResponse(stripeSignature("whsec_2", event), event);
			assertEquals(PaymentLink.PaymentLinkStatus.CREATED.getCode(), link.getStatus());
			// The same event, now signed with the configured secret, approves the link.
			stripeService.handleWebhookResponse(stripeSignature("whsec_1", event), event);
			String failure = stripeEvent("payment_intent.payment_failed", "\"id\":\"pi_2\",\"status\":\"requires_payment_method\","
					+ "\"last_payment_error\":{\"code\":\"card_declined\",\"decline_code\":\"expired_card\",\"message\":\"Expired\"}");
			// The failure's response message joins code, decline code and message with ", ",
			// giving "card_declined, expired_card, Expired".
			stripeService.handleWebhookResponse(stripeSignature("whsec_1", failure), failure);

			PaymentResponse response = em.find(PaymentResponse.class, link.getIdPaymentResponse());
			assertEquals(PaymentLink.PaymentLinkStatus.APPROVED.getCode(), link.getStatus());
			assertEquals("pi_1", response.getTransactionId());
			// The intent amount 1250 is in the smallest currency unit, so 1250 / 100 = 12.50;
			// compareTo ignores scale, unlike equals.
			assertEquals(0, new BigDecimal("12.50").compareTo(response.getApprovedAmount()));
			assertEquals("VI", response.getIdCards());
			assertEquals(PaymentLink.PaymentLinkStatus.ERROR.getCode(), failed.getStatus());
			assertEquals("card_declined, expired_card, Expired", failed.getResponseMessage());
		} finally {
			Stripe.overrideApiBase(Stripe.LIVE_API_BASE);
			// stop(0) closes the server without waiting for open exchanges.
			stripe.stop(0);
		}
	}

	@Test
	void aMonriCallbackApprovesOrFailsItsLink() {
		// No request id is set; the Monri callback finds its link by order_number, which equals
		// the link's unique code.
		PaymentLink paid = saveLink("M1", null);
		PaymentLink declined = saveLink("M2", null);

		monriService.handlePaymentLinkResponse("{\"order_number\":\"M1\",\"amount\":4500,\"status\":\"approved\",\"approval_code\":\"A7\","
				+ "\"response_code\":\"0000\",\"masked_pan\":\"411111******1111\",\"expiration_date\":\"3012\"}");
		monriService.handlePaymentLinkResponse("{\"order_number\":\"M2\",\"status\":\"declined\",\"response_code\":\"1005\",\"response_message\":\"Declined\"}");

		PaymentResponse response = em.find(PaymentResponse.class, paid.getIdPaymentResponse());
		assertEquals(PaymentLink.PaymentLinkStatus.APPROVED.getCode(), paid.getStatus());
		assertEquals("A7", response.getTransactionId());
		// The callback amount 4500 is in the smallest unit, giving 4500 / 100 = 45; the raw JSON
		// is kept as the response content.
		assertEquals(0, new BigDecimal("45").compareTo(response.getApprovedAmount()));
		assertTrue(response.getContent().contains("\"approval_code\":\"A7\""));
		assertEquals(PaymentLink.PaymentLinkStatus.ERROR.getCode(), declined.getStatus());
		assertEquals("Declined", declined.getResponseMessage());
	}

	@Test
	void aSquareCheckoutIsRecordedOnceItEnds() {
		// The Square handler finds this row by its responseId, which is the checkout id carried by
		// the event.
		PaymentResponse checkout = new PaymentResponse();
		checkout.setResponseId("C1");
		checkout.setInternalStatus(PaymentResponse.InternalStatus.PENDING.getCode());
		em.persist(checkout);
		em.flush();

		// A checkout still IN_PROGRESS leaves the row untouched, so no transaction id is set yet.
		squareService.handleBackendResponse(squareCheckoutEvent("C1", "IN_PROGRESS"));
		assertNull(checkout.getTransactionId());
		squareService.handleBackendResponse(squareCheckoutEvent("C1", "COMPLETED"));

		// Once COMPLETED the row is SUCCESS, takes the first payment id P1 as transaction id, and
		// 4500 / 100 = 45 as approved amount.
		assertEquals(PaymentResponse.InternalStatus.SUCCESS.getCode(), checkout.getInternalStatus());
		assertEquals("P1", checkout.getTransactionId());
		assertEquals(0, new BigDecimal("45").compareTo(checkout.getApprovedAmount()));
		// A checkout id with no matching row gives 400.
		Response unknown = squareService.handleBackendResponse(squareCheckoutEvent("C9", "COMPLETED"));
		assertEquals(BAD_REQUEST, unknown.getStatus());
	}

	@Test
	void anRcbResultApprovesOrFailsItsLink() {
		// The RCB link's unique code is OrderID and SessionID joined by "-": 123 and abc give
		// "123-abc".
		PaymentLink paid = saveLink("123-abc", null);
		PaymentLink declined = saveLink("124-abd", null);

		Response approved = rcbService.handlePaymentLinkResponse("<XMLOut><Message><OrderID>123</OrderID><SessionID>abc</SessionID>"
				+ "<OrderStatus>APPROVED</OrderStatus></Message></XMLOut>");
		// XML that breaks off after the root tag cannot be read and gives 400.
		Response unreadable = rcbService.handlePaymentLinkResponse("<XMLOut>");
		Response refused = rcbService.handlePaymentLinkResponse("<XMLOut><Message><OrderID>124</OrderID><SessionID>abd</SessionID>"
				+ "<OrderStatus>DECLINED</OrderStatus><ResponseDescription>Card declined</ResponseDescription></Message></XMLOut>");

		assertEquals(Response.Status.OK.getStatusCode(), approved.getStatus());
		assertEquals(PaymentLink.PaymentLinkStatus.APPROVED.getCode(), paid.getStatus());
		assertEquals(BAD_REQUEST, unreadable.getStatus());
		assertEquals(BAD_REQUEST, refused.getStatus());
		assertEquals(PaymentLink.PaymentLinkStatus.ERROR.getCode(), declined.getStatus());
		// The message is the ResponseDescription, then " - ", then the OrderStatus.
		assertEquals("Card declined - DECLINED", declined.getResponseMessage());
	}

	private PaymentLink saveLink(String uniqueCode, String requestId) {
		PaymentLink link = new PaymentLink();
		link.setUniqueCode(uniqueCode);
		link.setRequestId(requestId);
		link.setAmount(new BigDecimal("45"));
		link.setStatus(PaymentLink.PaymentLinkStatus.CREATED.getCode());
		em.persist(link);
		em.flush();
		return link;
	}

	private static String stripeEvent(String type, String paymentIntent) {
		// A minimal event of the given type whose payment_intent names pm_1, with the library's
		// own API_VERSION in it and the given fields appended.
		return "{\"id\":\"evt_1\",\"object\":\"event\",\"api_version\":\"" + Stripe.API_VERSION + "\",\"type\":\"" + type + "\","
				+ "\"data\":{\"object\":{\"object\":\"payment_intent\",\"payment_method\":\"pm_1\"," + paymentIntent + "}}}";
	}

	private static String stripeSignature(String secret, String event) throws Exception {
		long now = Webhook.Util.getTimeNow();
		// Builds a header in the Stripe-Signature form t=<seconds>,v1=<hex HMAC-SHA256 of
		// "<seconds>.<payload>">; using the current time keeps it inside the timestamp tolerance
		// the library checks.
		return "t=" + now + ",v1=" + Webhook.Util.computeHmacSha256(secret, now + "." + event);
	}

	private static String squareCheckoutEvent(String checkoutId, String status) {
		return "{\"type\":\"terminal.checkout.updated\",\"data\":{\"type\":\"checkout.event\",\"id\":\"" + checkoutId + "\",\"object\":{\"checkout\":"
				+ "{\"id\":\"" + checkoutId + "\",\"status\":\"" + status + "\",\"amount_money\":{\"amount\":4500,\"currency\":\"EUR\"},\"payment_ids\":[\"P1\"]}}}}";
	}

	private void setting(SNastavitveNaziv name, String value) {
		// Settings are written in the name of an ADMIN proxy; loadSettings must follow before
		// services see them.
		settingsEJB.setMarinaMarinaSetting(new MarinaProxy("ADMIN", Locale.UK), name, value);
	}
}
