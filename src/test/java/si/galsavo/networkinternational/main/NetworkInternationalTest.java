/*
 * Tests the Network International client against an in-process HTTP server with three endpoints.
 * The first is an access-token endpoint. The second is an order endpoint whose reply carries a
 * saved-card payment link back to the same server. The third is that saved-card endpoint, which
 * answers with a failed payment. Every request is logged as method, URI, Authorization,
 * Content-Type and body. This log lets the tests check that each API call is preceded by its own
 * token request and then sent with the bearer token. The second test covers expiry and amount
 * conversion, plus a token reply that holds no token.
 */
package si.galsavo.networkinternational.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import si.galsavo.networkinternational.data.NIAmountData;
import si.galsavo.networkinternational.data.NIBillingAddressData;
import si.galsavo.networkinternational.data.NIPaymentData;
import si.galsavo.networkinternational.data.NIRequestData;
import si.galsavo.networkinternational.data.NIResponseData;
import si.galsavo.networkinternational.data.NISavedCardData;
import si.galsavo.payment.data.HttpMethod;
import si.galsavo.payment.data.OAuthData;
import si.galsavo.payment.data.PaymentSystemException;

/** An order and a saved-card payment through Network International; a local server plays the API and declines. */
class NetworkInternationalTest {

	private HttpServer server;
	private String base;
	/**
	 * A thread-safe list is used because handlers run on server threads. Entries stay in request
	 * order.
	 */
	private final List<String> requests = new CopyOnWriteArrayList<>();

	@BeforeEach
	void startGateway() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/identity/auth/access-token", ex -> reply(ex, "{\"access_token\":\"TOKEN-1\",\"expires_in\":300}"));
		// The payment link is built from base, so the follow-up PUT reaches this server rather
		// than an outside host.
		server.createContext("/transactions/outlets/OUT/orders", ex -> reply(ex,
				"{\"_id\":\"urn:order:1\",\"reference\":\"ORDER-REF\",\"amount\":{\"currencyCode\":\"AED\",\"value\":1250},"
						+ "\"_embedded\":{\"payment\":[{\"_id\":\"urn:payment:1\",\"state\":\"STARTED\",\"_links\":{\"payment:saved-card\":"
						+ "{\"href\":\"" + base + "/saved-card/1\"}}}]}}"));
		server.createContext("/saved-card/1", ex -> reply(ex,
				"{\"_id\":\"urn:payment:1\",\"state\":\"FAILED\",\"reference\":\"PAY-REF\",\"orderReference\":\"ORDER-REF\","
						+ "\"authResponse\":{\"success\":false,\"resultCode\":\"05\",\"resultMessage\":\"Do not honour\",\"rrn\":\"R1\"}}"));
		server.start();
	}

	private void reply(HttpExchange ex, String json) throws java.io.IOException {
		// Each entry is one line with fields separated by single spaces. The body comes last
		// because it may itself contain spaces, and a missing header shows as null.
		requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("Authorization") + " "
				+ ex.getRequestHeaders().getFirst("Content-Type") + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	@AfterEach
	void stopGateway() {
		server.stop(0);
	}

	/**
	 * Builds a fresh credential set for each call. The client fetches a token from this server URL
	 * using the Basic credential and content type.
	 */
	private OAuthData authData() {
		OAuthData authData = new OAuthData();
		authData.setAuthServerUrl(base + "/identity/auth/access-token");
		authData.setBase64Auth("QVBJLUtFWQ==");
		authData.setContentType("application/vnd.ni-identity.v1+json");
		return authData;
	}

	@Test
	void savedCardPaymentIsSentAndItsDeclineRead() throws Exception {
		NIRequestData order = new NIRequestData();
		order.setApiUrl(base + "/transactions/outlets/OUT/orders");
		order.setHttpMethod(HttpMethod.POST);
		order.setAction(NIRequestData.Action.PURCHASE.getCode());
		NIAmountData amount = new NIAmountData();
		amount.setCurrencyCode("AED");
		amount.setValue(NetworkInternationalUtils.convertAmountToNetworkInternationalAmount(new BigDecimal("12.50")));
		order.setAmount(amount);
		NIBillingAddressData address = new NIBillingAddressData();
		address.setFirstName("Ana");
		address.setAddress("Obala 1");
		order.setBillingAddress(address);

		NIResponseData orderResponse = NetworkInternational.getNetworkInternationalResponseFromRequest(authData(), order);

		// The token request has an empty body, hence the trailing space after the content type.
		assertEquals("POST /identity/auth/access-token Basic QVBJLUtFWQ== application/vnd.ni-identity.v1+json ", requests.get(0));
		// A limit of 6 keeps the whole JSON body, spaces included, in the last element.
		String[] sent = requests.get(1).split(" ", 6);
		assertEquals("POST /transactions/outlets/OUT/orders Bearer TOKEN-1 application/vnd.ni-payment.v2+json",
				String.join(" ", sent[0], sent[1], sent[2], sent[3], sent[4]));
		JsonNode body = new ObjectMapper().readTree(sent[5]);
		assertEquals("PURCHASE", body.get("action").asText());
		// 12.50 is sent as 1250 minor units.
		assertEquals(1250, body.at("/amount/value").asInt());
		// The billing address field set through setAddress goes out under the JSON name address1.
		assertEquals("Obala 1", body.at("/billingAddress/address1").asText());
		// The routing fields apiUrl and httpMethod stay out of the JSON body.
		assertFalse(body.has("apiUrl") || body.has("httpMethod"));
		assertEquals("ORDER-REF", orderResponse.getReference());
		assertEquals(base + "/saved-card/1", orderResponse.getPaymentSavedCardLink());

		NISavedCardData savedCard = new NISavedCardData();
		savedCard.setCardToken("CARD-TOKEN");
		savedCard.setExpiry("2027-02");
		savedCard.setRecaptureCsc(true);
		NIPaymentData payment = NetworkInternational.getNetworkInternationalResponseFromRequest(NIPaymentData.class, authData(),
				orderResponse.getPaymentSavedCardLink(), HttpMethod.PUT.getCode(), savedCard);

		// The PUT is at index 3 rather than 2 because the second call fetched its own token first,
		// and that request is logged at index 2.
		String[] put = requests.get(3).split(" ", 6);
		assertEquals("PUT /saved-card/1 Bearer TOKEN-1", String.join(" ", put[0], put[1], put[2], put[3]));
		assertEquals("2027-02", new ObjectMapper().readTree(put[5]).get("expiry").asText());
		assertFalse(payment.getAuthResponse().getSuccess());
		assertEquals("Do not honour", payment.getAuthResponse().getResultMessage());
		assertEquals("PAY-REF", payment.getReference());
	}

	@Test
	void savedCardExpiryAndAmountRules() {
		NISavedCardData savedCard = new NISavedCardData();
		savedCard.setExpiry("2028-02");
		// A year-month expiry resolves to the last day of that month at midnight. For example,
		// 2028-02 gives 29 February 2028.
		assertEquals(LocalDateTime.of(2028, 2, 29, 0, 0), savedCard.getExpirationDate());
		savedCard.setExpiry(" ");
		assertNull(savedCard.getExpirationDate());
		// Amounts are rounded to cents before moving to minor units, with a half cent going up:
		// 12.345 becomes 1235.
		assertEquals(1235L, NetworkInternationalUtils.convertAmountToNetworkInternationalAmount(new BigDecimal("12.345")));
		// Swaps the token endpoint for one whose reply has no access token, so the next call
		// raises PaymentSystemException.
		server.removeContext("/identity/auth/access-token");
		server.createContext("/identity/auth/access-token", ex -> reply(ex, "{\"message\":\"Unauthorized\"}"));
		assertThrows(PaymentSystemException.class, () -> NetworkInternational.getNetworkInternationalResponseFromRequest(authData(),
				base + "/transactions/outlets/OUT/orders", HttpMethod.GET.getCode()));
	}
}
