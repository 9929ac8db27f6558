/*
 * Runs a terminal payment flow against a local HTTP server that answers four endpoints under /api/
 * with fixed JSON and records each request. The steps must go in order. First the username and
 * password buy an access token, and the token as a bearer then redeems an authorization code for
 * an API key. With both, the client creates a sale on terminal T1 and fetches its transaction
 * intent. The recorded requests show which headers each step sends, and the second test checks
 * conversion between amounts and whole cents.
 */
package si.galsavo.webecr.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import si.galsavo.webecr.data.WEApiTokenRequest;
import si.galsavo.webecr.data.WEAuthCodeRequest;
import si.galsavo.webecr.data.WEAuthCodeResponse;
import si.galsavo.webecr.data.WEAuthData;
import si.galsavo.webecr.data.WETransactionIntentData;
import si.galsavo.webecr.data.WETransactionRequestData;
import si.galsavo.webecr.data.WETransactionResponseData;
import si.galsavo.webecr.data.WETransactionType;

/** A device's API key from its authorization code, then a terminal sale through WebECR that a local server declines. */
class WebEcrTest {

	private HttpServer server;
	private String base;
	/**
	 * Filled by the server's handler threads and read by the test thread; list order is request
	 * order.
	 */
	private final List<String> requests = new CopyOnWriteArrayList<>();

	@BeforeEach
	void startGateway() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The base ends in /api/, and the client appends each endpoint path to it.
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
		server.createContext("/api/token/", ex -> reply(ex, "{\"access\":\"ACCESS-1\",\"refresh\":\"R\"}"));
		server.createContext("/api/authorization/redeem/", ex -> reply(ex, "{\"id\":\"API-KEY-7\"}"));
		// The terminal id is part of the path, so only terminal T1 is answered here.
		server.createContext("/api/terminal/T1/txninit/", ex -> reply(ex,
				"{\"Id\":\"INTENT-1\",\"Status\":3,\"Result\":2,\"TxnType\":0,\"Amount\":1250,\"CustomerReference\":\"REF\"}"));
		server.createContext("/api/transactionintent/INTENT-1/", ex -> reply(ex,
				"{\"Id\":\"INTENT-1\",\"Status\":3,\"Result\":2,\"Void\":false,\"Amount\":1250,\"Transaction\":\"TX-5\"}"));
		server.start();
	}

	private void reply(HttpExchange ex, String json) throws java.io.IOException {
		// Records method, URI, the Authorization and X-Api-Key headers (printed as "null" when
		// absent) and the body, separated by spaces.
		requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("Authorization") + " "
				+ ex.getRequestHeaders().getFirst("X-Api-Key") + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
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
	void apiKeyIsRedeemedAndTheDeclinedSaleRead() throws Exception {
		String accessToken = WebEcr.getApiToken(base, new WEApiTokenRequest("user", "pass")).getAccessToken();
		// The token request sends neither header; its credentials travel in the JSON body.
		assertEquals("POST /api/token/ null null {\"username\":\"user\",\"password\":\"pass\"}", requests.get(0));

		WEAuthCodeResponse key = WebEcr.getApiKey(base, new WEAuthData(accessToken), new WEAuthCodeRequest("webecr", "CODE-1"));
		// Redeeming the code needs the access token but no API key yet.
		assertEquals("POST /api/authorization/redeem/ Bearer ACCESS-1 null {\"client\":\"webecr\",\"code\":\"CODE-1\"}", requests.get(1));
		assertEquals("API-KEY-7", key.getId());

		WEAuthData deviceAuth = new WEAuthData(accessToken);
		deviceAuth.setApiKey(key.getId());
		WETransactionRequestData request = new WETransactionRequestData();
		request.setTxnType(WETransactionType.SALE.getCode());
		// 12.50 becomes 1250 cents, sent as a long.
		request.setAmount(WebEcrUtils.convertAmountToWebEcrAmount(new BigDecimal("12.50")).longValue());
		request.setCustomerReference("REF");
		WETransactionResponseData response = WebEcr.createTransaction(base, "T1", deviceAuth, request);

		// A limit of 6 leaves the JSON body whole as the last part.
		String[] sent = requests.get(2).split(" ", 6);
		// The sale sends both the bearer token and the API key.
		assertEquals("POST /api/terminal/T1/txninit/ Bearer ACCESS-1 API-KEY-7", String.join(" ", sent[0], sent[1], sent[2], sent[3], sent[4]));
		JsonNode body = new ObjectMapper().readTree(sent[5]);
		assertEquals(1250, body.get("Amount").asInt());
		// The request never sets a currency code, yet the body carries one, so a value is supplied
		// without the caller setting it.
		assertEquals(978, body.get("CurrencyCode").asInt());
		// The request keeps the exact JSON text it sent.
		assertEquals(request.getRawContent(), sent[5]);
		// The fixed reply is read as not approved, and its Id becomes the response id.
		assertFalse(response.isTransactionApproved());
		assertEquals("INTENT-1", response.getId());

		WETransactionIntentData intent = WebEcr.getTransactionIntent(base, "INTENT-1", deviceAuth);
		// Wraps the fetched intent in a response object so its approval and amount can be read as
		// after the sale.
		WETransactionResponseData fromIntent = new WETransactionResponseData(intent);
		assertEquals("TX-5", intent.getTransaction());
		assertFalse(fromIntent.isTransactionApproved());
		// The amount stays in cents, 1250.
		assertEquals(1250L, fromIntent.getAmount());
		// The raw content is the server's reply text unchanged.
		assertEquals("{\"Id\":\"INTENT-1\",\"Status\":3,\"Result\":2,\"Void\":false,\"Amount\":1250,\"Transaction\":\"TX-5\"}", intent.getRawContent());
	}

	@Test
	void amountsGoInCentsAndBack() {
		// 12.345 is 1234.5 cents, rounded up to 1235.
		assertEquals(new BigDecimal("1235"), WebEcrUtils.convertAmountToWebEcrAmount(new BigDecimal("12.345")));
		// -12.345 becomes -1235, rounding away from zero just as the positive amount does.
		assertEquals(new BigDecimal("-1235"), WebEcrUtils.convertAmountToWebEcrAmount(new BigDecimal("-12.345")));
		// Back from cents: 1235 becomes 12.35, and a null amount stays null.
		assertEquals(new BigDecimal("12.35"), WebEcrUtils.convertWebEcrAmountToAmount(1235L));
		assertNull(WebEcrUtils.convertWebEcrAmountToAmount(null));
	}
}
