/*
 * Plays the payment gateway's token, order and transaction endpoints on a local HTTP server and
 * records every request in arrival order. The first test follows one order through three steps. It
 * makes a client-credentials token request, then posts the order with that token as a bearer and a
 * JSON body, then looks up a transaction by id. The second test checks how amounts become whole
 * cents. Each test has its own server and request list, started in startGateway and stopped in
 * stopGateway.
 */
package si.galsavo.vivawallet.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import si.galsavo.payment.data.OAuthData;
import si.galsavo.vivawallet.data.VWCustomerData;
import si.galsavo.vivawallet.data.VWRequestData;
import si.galsavo.vivawallet.data.VWResponseData;

/** A Viva Wallet order for a payment link and the read-back of its transaction; a local server plays the API. */
class VivaWalletTest {

	private HttpServer server;
	private String base;
	/**
	 * Handlers run on the server's threads while the test reads, so a copy-on-write list keeps
	 * adds and reads consistent; index order is request order.
	 */
	private final List<String> requests = new CopyOnWriteArrayList<>();

	@BeforeEach
	void startGateway() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// A context matches every path under its prefix, so the trailing slash on the transactions
		// context accepts any transaction id.
		server.createContext("/connect/token", ex -> reply(ex, "{\"access_token\":\"VW-TOKEN\",\"token_type\":\"Bearer\"}"));
		// The order code is a 16-digit JSON number, too large for an int; the client hands it back
		// as a string.
		server.createContext("/checkout/v2/orders", ex -> reply(ex, "{\"orderCode\":1272214778972604}"));
		server.createContext("/checkout/v2/transactions/", ex -> reply(ex,
				"{\"orderCode\":1272214778972604,\"statusId\":\"E\",\"cardNumber\":\"414746XXXXXX0133\"}"));
		server.start();
	}

	private void reply(HttpExchange ex, String json) throws java.io.IOException {
		// Each request is recorded as one line: method, URI, Authorization header (printed as
		// "null" when absent) and body, separated by single spaces.
		requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("Authorization") + " "
				+ new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	@AfterEach
	void stopGateway() {
		server.stop(0);
	}

	@Test
	void orderIsCreatedAndTheTransactionRead() throws Exception {
		OAuthData authData = new OAuthData();
		authData.setAuthServerUrl(base + "/connect/token");
		authData.setClientId("CLIENT");
		authData.setClientSecret("SECRET");
		authData.setGrantType(OAuthData.GrantType.CLIENT_CREDENTIALS);
		VWRequestData order = new VWRequestData();
		order.setApiUrl(base + "/" + VWRequestData.ApiEndpoint.ORDERS.getUrlEndpoint());
		order.setApiEndpoint(VWRequestData.ApiEndpoint.ORDERS);
		// 12.50 becomes 1250, the order amount in cents.
		order.setAmount(VivaWalletUtils.convertAmountToVivaWalletAmount(new BigDecimal("12.50")));
		VWCustomerData customer = new VWCustomerData();
		customer.setEmail("ana@marina.test");
		customer.setRequestLang("en-GB");
		order.setCustomer(customer);

		VWResponseData created = VivaWallet.getVivaWalletResponseFromRequest(authData, order);

		String basic = Base64.getEncoder().encodeToString("CLIENT:SECRET".getBytes(StandardCharsets.UTF_8));
		// The token request authenticates with Basic credentials built from client id and secret
		// and sends the grant type form-encoded.
		assertEquals("POST /connect/token Basic " + basic + " grant_type=client_credentials", requests.get(0));
		// A limit of 5 keeps the JSON body whole in the last part even if it contains spaces.
		String[] sent = requests.get(1).split(" ", 5);
		assertEquals("POST /checkout/v2/orders Bearer VW-TOKEN", String.join(" ", sent[0], sent[1], sent[2], sent[3]));
		JsonNode body = new ObjectMapper().readTree(sent[4]);
		assertEquals(1250, body.get("amount").asInt());
		assertEquals("ana@marina.test", body.at("/customer/email").asText());
		// Address and endpoint only route the request and must stay out of the serialized order.
		assertFalse(body.has("apiUrl") || body.has("apiEndpoint"));
		assertEquals("1272214778972604", created.getOrderCode());

		VWRequestData lookup = new VWRequestData();
		lookup.setApiUrl(base + "/" + VWRequestData.ApiEndpoint.TRANSACTIONS.getUrlEndpoint() + "/TX-1");
		lookup.setApiEndpoint(VWRequestData.ApiEndpoint.TRANSACTIONS);
		VWResponseData transaction = VivaWallet.getVivaWalletResponseFromRequest(authData, lookup);

		// The lookup is the fourth recorded request, so one further request is made between the
		// order and the lookup; a GET sends no body, hence the trailing space.
		assertEquals("GET /checkout/v2/transactions/TX-1 Bearer VW-TOKEN ", requests.get(3));
		assertEquals("414746XXXXXX0133", transaction.getCardNumber());
	}

	@Test
	void amountsGoInCentsRoundedHalfUp() {
		// 12.345 is 1234.5 cents, rounded up to 1235.
		assertEquals(new BigDecimal("1235"), VivaWalletUtils.convertAmountToVivaWalletAmount(new BigDecimal("12.345")));
		// -0.005 is -0.5 cents, and the half rounds away from zero to -1; a null amount passes
		// through as null.
		assertEquals(new BigDecimal("-1"), VivaWalletUtils.convertAmountToVivaWalletAmount(new BigDecimal("-0.005")));
		assertNull(VivaWalletUtils.convertAmountToVivaWalletAmount(null));
	}
}
