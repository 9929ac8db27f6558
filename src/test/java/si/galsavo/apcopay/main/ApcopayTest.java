/*
 * Runs a token payment against a local HTTP server that plays both gateway pages. The build-token
 * page records the request body and answers with a token and a payment URL on the same server. The
 * payment page redirects with a declined transaction as XML in its query. The test checks the JSON
 * and XML the client sent, then reads the decline back through the utility methods.
 */
package si.galsavo.apcopay.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import si.galsavo.apcopay.data.APRequestData;
import si.galsavo.apcopay.data.APResponseData;
import si.galsavo.apcopay.data.APStatusUrl;
import si.galsavo.apcopay.data.APTransaction;
import si.galsavo.apcopay.data.APTransactionResponse;

/** A stored-card payment through Apcopay; a local server plays the gateway and declines. */
class ApcopayTest {

	private HttpServer server;
	private String base;
	/**
	 * Filled by the server thread when the token request arrives, and read by the test after the
	 * call returns.
	 */
	private final AtomicReference<String> tokenRequest = new AtomicReference<>();

	@BeforeEach
	void startGateway() throws Exception {
		// Port 0 makes the system choose a free port; base is then built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/apcopay/buildtoken", ex -> {
			tokenRequest.set(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// The BaseURL points back to this server, so following the payment page URL reaches
			// the /apcopay/pay page below.
			reply(ex, 200, "{\"Result\":\"OK\",\"Token\":\"TK1\",\"BaseURL\":\"" + base + "/apcopay/pay/TK1\"}", null);
		});
		server.createContext("/apcopay/pay", ex -> {
			String xml = "<Transaction><ORef>REF-1</ORef><Result>DECLINED</Result><pspid>777</pspid><Value>12.50</Value>"
					+ "<ISOResponse>05</ISOResponse><ExtendedData><CardType>VISA</CardType></ExtendedData></Transaction>";
			// The transaction XML is URL-encoded into the redirect's params query, and the test
			// expects the order reference, PSP ID, value, ISO response and card type to come back
			// from it.
			reply(ex, 302, "", base + "/portal/return?params=" + URLEncoder.encode(xml, StandardCharsets.UTF_8));
		});
		server.start();
	}

	@AfterEach
	void stopGateway() {
		server.stop(0);
	}

	private static void reply(HttpExchange ex, int status, String body, String location) throws java.io.IOException {
		if (location != null) {
			ex.getResponseHeaders().add("Location", location);
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		// For this server a length of 0 would mean a chunked body, so an empty body is sent as -1,
		// meaning no body at all.
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			ex.getResponseBody().write(bytes);
		}
		ex.close();
	}

	@Test
	void tokenPaymentIsSentAndItsDeclineRead() throws Exception {
		APRequestData request = new APRequestData();
		request.setMerchantId("M1");
		request.setMerchantPassword("secret");
		request.setBuildTokenUrl(base + "/apcopay/buildtoken");
		APTransaction transaction = new APTransaction();
		transaction.setProfileId("P1");
		transaction.setActionType(APTransaction.ActionType.REPEAT_PURCHASE.getCode());
		transaction.setPspId("777");
		transaction.setValue(new BigDecimal("12.50"));
		transaction.setCurrencyCode("978");
		transaction.setOrderReference("REF-1");
		transaction.setStatusUrl(new APStatusUrl("https://marina.test/MarinaMasterRest/rest/apcopay/handleNonUserTransactionResponse"));
		// An empty test flag still yields an empty TEST element, as the XML assertion shows.
		transaction.setTest("");
		request.setTransaction(transaction);

		APResponseData response = Apcopay.getAPResponseFromRequest(request);

		JsonNode sent = new ObjectMapper().readTree(tokenRequest.get());
		assertEquals("M1", sent.get("MerchID").asText());
		assertEquals("secret", sent.get("MerchPass").asText());
		// The XML travels URL-encoded inside the JSON field, so it is decoded before the element
		// order is checked.
		String xml = URLDecoder.decode(sent.get("XMLParam").asText(), StandardCharsets.UTF_8);
		assertTrue(xml.startsWith("<Transaction><ProfileID>P1</ProfileID><ActionType>13</ActionType><PspID>777</PspID>"), xml);
		assertTrue(xml.contains("<Value>12.50</Value><Curr>978</Curr><ORef>REF-1</ORef>"), xml);
		assertTrue(xml.contains("<status_url urlEncode=\"true\">https://marina.test/MarinaMasterRest/rest/apcopay/handleNonUserTransactionResponse</status_url><TEST></TEST>"), xml);
		assertFalse(transaction.getActionTypeFromCode().isUserInterventionNeeded());
		assertTrue(response.isSuccessful());
		assertEquals("TK1", response.getToken());

		// The payment page URL came from the token reply, so this request goes to the local
		// /apcopay/pay page and reads its redirect.
		APTransactionResponse result = ApcopayUtils.getTransactionResponseFromUrl(response.getPaymentPageUrl());
		assertTrue(result.isError());
		assertEquals("REF-1", result.getOrderReference());
		assertEquals("777", result.getPspId());
		assertEquals(new BigDecimal("12.50"), result.getValue());
		assertEquals("05", result.getIsoResponse());
		assertEquals("VISA", result.getExtendedData().getCardType());
	}

	@Test
	void replyWithoutTransactionParamsIsAnError() throws Exception {
		// A page added after start; its body has no transaction params.
		server.createContext("/apcopay/plain", ex -> reply(ex, 200, "Service unavailable", null));
		APTransactionResponse result = ApcopayUtils.getTransactionResponseFromUrl(base + "/apcopay/plain");
		assertTrue(result.isError());
		// Such a reply becomes an ERROR result carrying the page text as its ISO response.
		assertEquals("ERROR", result.getResult());
		assertEquals("Service unavailable", result.getIsoResponse());

		APTransactionResponse approved = ApcopayUtils.getTransactionResponseFromTransactionStringResponse(
				"<Transaction><ORef>R</ORef><Result>OK</Result></Transaction>");
		assertTrue(approved.isSuccess());
		// Text that does not parse as XML gives null, not an error result.
		assertNull(ApcopayUtils.getTransactionResponseFromTransactionStringResponse("not xml"));
	}
}
