/*
 * Tests the Monri client against an in-process HTTP server. The server records the path,
 * Authorization header and body of each request and always answers with the same declined
 * transaction. The first test builds a signed purchase for a stored card token and sends it. It
 * then checks both the signatures the client computed and how the client maps the declined reply.
 * The second test checks card-expiry parsing, tolerance of unreadable or extended replies, and the
 * exception raised when the gateway cannot be reached.
 */
package si.galsavo.monri.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.HexFormat;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import si.galsavo.monri.data.MonriAuthData;
import si.galsavo.monri.data.MonriPaymentRequest;
import si.galsavo.monri.data.MonriTransactionRequest;
import si.galsavo.monri.data.MonriTransactionResponse;
import si.galsavo.payment.data.PaymentSystemException;

/** A stored-card payment through Monri; a local server plays the gateway and declines. */
class MonriTest {

	private HttpServer server;
	private String base;
	/**
	 * Atomic references are used because the handler runs on a server thread while the test reads
	 * the values. Each request overwrites the previous one.
	 */
	private final AtomicReference<String> path = new AtomicReference<>();
	private final AtomicReference<String> authorization = new AtomicReference<>();
	private final AtomicReference<String> body = new AtomicReference<>();

	@BeforeEach
	void startGateway() throws Exception {
		// Port 0 lets the system pick a free port, and base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", ex -> {
			path.set(ex.getRequestURI().getPath());
			authorization.set(ex.getRequestHeaders().getFirst("Authorization"));
			body.set(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] reply = ("{\"transaction\":{\"order_number\":\"ORD-1\",\"amount\":1250,\"status\":\"declined\","
					+ "\"response_code\":\"1005\",\"response_message\":\"Do not honour\",\"masked_pan\":\"411111******1111\"}}")
					.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		server.start();
	}

	@AfterEach
	void stopGateway() {
		server.stop(0);
	}

	/**
	 * Returns lower-case hex of the SHA-512 digest of the UTF-8 text, the form the assertions
	 * compare against.
	 */
	private static String sha512(String text) throws Exception {
		return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	void signedTransactionIsSentAndItsDeclineRead() throws Exception {
		MonriAuthData authData = new MonriAuthData();
		authData.setApiKey("KEY");
		authData.setAuthToken("TOKEN");
		MonriPaymentRequest paymentRequest = new MonriPaymentRequest();
		paymentRequest.setTransactionType(MonriPaymentRequest.MonriTransactionType.PURCHASE.getCode());
		paymentRequest.setAmount(1250L);
		paymentRequest.setCurrency("EUR");
		paymentRequest.setOrderNumber("ORD-1");
		paymentRequest.setPanToken("PAN-TOKEN");
		paymentRequest.setMoto(true);
		MonriTransactionRequest request = new MonriTransactionRequest();
		request.setPaymentRequest(paymentRequest);

		MonriTransactionResponse response = Monri.createTransaction(base, authData, request);

		assertEquals("/v2/transaction", path.get());
		JsonNode transaction = new ObjectMapper().readTree(body.get()).get("transaction");
		assertEquals("purchase", transaction.get("transaction_type").asText());
		assertEquals(1250, transaction.get("amount").asInt());
		assertEquals("TOKEN", transaction.get("authenticity_token").asText());
		// The body digest is the SHA-512 of API key, order number, amount and currency
		// concatenated with no separator: KEY + ORD-1 + 1250 + EUR.
		assertEquals(sha512("KEYORD-11250EUR"), transaction.get("digest").asText());
		// The header has four space-separated parts: the scheme, the auth token, a value chosen by
		// the client, and a SHA-512 hash. The hash covers the API key, that value, the auth token
		// and the exact body sent.
		String[] header = authorization.get().split(" ");
		assertEquals("WP3-v2", header[0]);
		assertEquals("TOKEN", header[1]);
		assertEquals(sha512("KEY" + header[2] + "TOKEN" + body.get()), header[3]);

		// The reply status is declined, so the payment is not approved. The amount and order
		// number are still read back.
		assertFalse(response.getPaymentResponse().isApproved());
		assertEquals("Do not honour", response.getPaymentResponse().getResponseMessage());
		assertEquals(1250L, response.getPaymentResponse().getAmount());
		assertTrue(response.getRawContent().contains("\"status\":\"declined\""));
		assertEquals("ORD-1", response.getPaymentResponse().getOrderNumber());
	}

	@Test
	void expiryAndUnreadableRepliesAndCallbacks() {
		// Expiry is read as a two-digit year followed by a month and resolved to the last day of
		// that month. For example, 2802 gives 29 February 2028, a leap year.
		assertEquals(LocalDate.of(2028, 2, 29), MonriUtils.getLocalDateFromMonriStringDate("2802"));
		// A six-character value is not accepted and yields null rather than an error, whereas a
		// month of 13 does throw.
		assertNull(MonriUtils.getLocalDateFromMonriStringDate("202802"));
		assertThrows(java.time.DateTimeException.class, () -> MonriUtils.getLocalDateFromMonriStringDate("2813"));
		// Non-JSON text yields null. An unknown field such as extra is ignored rather than failing
		// the parse.
		assertNull(MonriUtils.getPaymentResponseFromJsonString("<html>"));
		assertEquals("approved", MonriUtils.getPaymentResponseFromJsonString("{\"status\":\"approved\",\"extra\":1}").getStatus());
		// With the server stopped, the connection fails and the client reports it as a
		// PaymentSystemException.
		server.stop(0);
		assertThrows(PaymentSystemException.class, () -> Monri.createTransaction(base, new MonriAuthData(), new MonriTransactionRequest()));
	}
}
