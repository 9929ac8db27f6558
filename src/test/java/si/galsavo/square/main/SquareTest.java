/*
 * Tests the Square client against an in-process HTTP server. The server declines a card payment,
 * reports a paired device code, and answers refund lookups with a 400 error. Only the last request
 * is kept, recorded as method, URI, Authorization and body. One helper gives each request a base
 * URL, access token and idempotency key. The tests check what reaches the server and how the
 * client reads replies, errors, amounts and webhook payloads.
 */
package si.galsavo.square.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import si.galsavo.square.data.SquareAmountMoney;
import si.galsavo.square.data.SquareCheckoutResponse;
import si.galsavo.square.data.SquareDeviceCodeResponse;
import si.galsavo.square.data.SquareException;
import si.galsavo.square.data.SquarePaymentRequest;
import si.galsavo.square.data.SquarePaymentResponse;
import si.galsavo.square.data.SquareRefundResponse;
import si.galsavo.square.data.SquareRequest;
import si.galsavo.square.data.SquareWebhookEvent;

/** A stored-card payment through Square, which a local server declines; device pairing status. */
class SquareTest {

	private HttpServer server;
	private String base;
	/**
	 * Holds only the most recent request, since each handler call overwrites it.
	 */
	private final AtomicReference<String> sent = new AtomicReference<>();

	@BeforeEach
	void startGateway() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/v2/payments", ex -> reply(ex, 200,
				"{\"payment\":{\"id\":\"PAY-1\",\"status\":\"FAILED\",\"amount_money\":{\"amount\":1250,\"currency\":\"EUR\"},"
						+ "\"card_details\":{\"status\":\"FAILED\",\"card\":{\"card_brand\":\"INTERAC\"}}}}"));
		// Prefix matching means any device code id after the slash is served.
		server.createContext("/v2/devices/codes/", ex -> reply(ex, 200,
				"{\"device_code\":{\"id\":\"DC1\",\"code\":\"ABCD\",\"status\":\"PAIRED\",\"device_id\":\"DEV-7\",\"location_id\":\"L1\"}}"));
		// Answers with status 400 and an errors body to drive the client's error path.
		server.createContext("/v2/refunds", ex -> reply(ex, 400,
				"{\"errors\":[{\"category\":\"INVALID_REQUEST_ERROR\",\"code\":\"NOT_FOUND\",\"detail\":\"Payment not found\"}]}"));
		server.start();
	}

	private void reply(HttpExchange ex, int status, String json) throws java.io.IOException {
		sent.set(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("Authorization") + " "
				+ new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	@AfterEach
	void stopGateway() {
		server.stop(0);
	}

	/**
	 * Returns the same request, typed as it was passed in, so subclasses keep their own setters
	 * for chained use.
	 */
	private <T extends SquareRequest> T withConnection(T request) {
		request.setApiBaseUrl(base);
		request.setAccessToken("ACCESS");
		request.setIdempotencyKey("IDEM-1");
		return request;
	}

	@Test
	void cardPaymentIsSentAndTheFailedPaymentRead() throws Exception {
		SquarePaymentRequest request = withConnection(new SquarePaymentRequest());
		request.setSourceId("CARD-TOKEN");
		request.setCustomerId("CUST-1");
		request.setAmountMoney(new SquareAmountMoney(SquareUtils.convertAmountToSquareAmount(new BigDecimal("12.50")), "EUR"));

		SquarePaymentResponse response = Square.createPayment(request);

		// A limit of 5 keeps the whole JSON body in the last element.
		String[] parts = sent.get().split(" ", 5);
		assertEquals("POST /v2/payments Bearer ACCESS", String.join(" ", parts[0], parts[1], parts[2], parts[3]));
		// The request keeps the exact JSON it sent as its raw content.
		assertEquals(request.getRawContent(), parts[4]);
		JsonNode body = new ObjectMapper().readTree(parts[4]);
		assertEquals("IDEM-1", body.get("idempotency_key").asText());
		assertEquals("CARD-TOKEN", body.get("source_id").asText());
		assertEquals(1250, body.at("/amount_money/amount").asInt());
		// Connection settings and the raw content are not serialized into the body.
		assertFalse(body.has("accessToken") || body.has("apiBaseUrl") || body.has("rawContent"));
		// A FAILED payment status is not completed, and the card brand INTERAC is recognized.
		assertFalse(response.getPayment().getTransactionStatus().isCompleted());
		assertTrue(response.getPayment().getCardDetails().getCard().isInteracCardBrand());
		assertTrue(response.getRawContent().contains("\"FAILED\""));

		// The device code id is appended to the path.
		SquareDeviceCodeResponse deviceCode = Square.getDeviceCode(withConnection(new SquareRequest()), "DC1");
		assertTrue(sent.get().startsWith("GET /v2/devices/codes/DC1 Bearer ACCESS"));
		assertTrue(deviceCode.getDeviceCode().getDeviceCodeStatus().isPaired());
		assertEquals("DEV-7", deviceCode.getDeviceCode().getDeviceId());
	}

	@Test
	void errorRepliesAmountsAndWebhooks() {
		SquareException error = assertThrows(SquareException.class, () -> Square.getRefund(withConnection(new SquareRequest()), "R1"));
		// On the 400 reply, the exception message gives the error as its code, a dash, its detail
		// and a trailing newline.
		assertEquals("NOT_FOUND - Payment not found\n", error.getMessage());
		// 12.345 rounds to 1235 minor units, and null gives null.
		assertEquals(1235, SquareUtils.convertAmountToSquareAmount(new BigDecimal("12.345")));
		assertNull(SquareUtils.convertAmountToSquareAmount(null));

		SquareWebhookEvent<SquareCheckoutResponse> checkout = SquareUtils.getCheckoutEventFromJsonResponse(
				"{\"type\":\"terminal.checkout.updated\",\"data\":{\"type\":\"checkout.event\",\"id\":\"C1\","
						+ "\"object\":{\"checkout\":{\"id\":\"C1\",\"status\":\"CANCELED\",\"payment_ids\":[]}}}}");
		assertEquals("C1", checkout.getData().getObject().getCheckout().getId());
		// A CANCELED checkout is neither pending nor in progress.
		assertFalse(checkout.getData().getObject().getCheckout().getTransactionStatus().isPendingOrInProgress());
		// The refund payload has no type fields and still parses. refund_id is read separately
		// from id.
		SquareWebhookEvent<SquareRefundResponse> refund = SquareUtils.getRefundEventFromJsonResponse(
				"{\"data\":{\"object\":{\"refund\":{\"id\":\"TR1\",\"refund_id\":\"R9\",\"status\":\"PENDING\"}}}}");
		assertEquals("R9", refund.getData().getObject().getRefund().getRefundId());
		assertTrue(refund.getData().getObject().getRefund().getTransactionStatus().isPending());
		// The event type is read from the type field alone.
		assertTrue(SquareUtils.getWebhookEventTypeFromJsonResponse("{\"type\":\"refund.updated\"}").getEventType().isRefundUpdated());
	}
}
