/*
 * Runs the direct payment call against an in-process HTTP server on a loopback port. The server
 * records the request and always answers with the same XML decline. Each test gets a new server
 * from startGateway and loses it in stopGateway. The first test checks the XML body the client
 * posts and how the reply is read into the response object. The others check how parameters are
 * read from a return URL and how amounts are formatted as text.
 */
package si.galsavo.vistamoney.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import si.galsavo.vistamoney.data.VMRequestData;
import si.galsavo.vistamoney.data.VMResponseData;

/** A stored-card payment through Vista Money; a local server plays the direct API and declines. */
class VistaMoneyTest {

	private HttpServer server;
	private String base;
	/**
	 * The server's handler thread writes this and the test thread reads it after the call returns,
	 * hence an atomic holder; only the last request is kept.
	 */
	private final AtomicReference<String> sent = new AtomicReference<>();

	@BeforeEach
	void startGateway() throws Exception {
		// Port 0 lets the system choose a free port, and base is then built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/direct", ex -> {
			// Stores the Content-Type header and the body joined by one space, which is why the
			// first assertion checks the prefix "application/xml ".
			sent.set(ex.getRequestHeaders().getFirst("Content-Type") + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// The reply repeats the request's trackid and amount so the parsed response can be
			// matched to the request.
			byte[] bytes = ("<response><result>NOT CAPTURED</result><responsecode>05</responsecode><tranid>T-9</tranid>"
					+ "<trackid>TRACK-1</trackid><amount>12.50</amount><udf5>Insufficient funds</udf5></response>").getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		server.start();
	}

	@AfterEach
	void stopGateway() {
		// Stopping with no delay frees the port before the next test starts its own server.
		server.stop(0);
	}

	@Test
	void tokenPurchaseIsSentAndTheDeclineRead() throws Exception {
		VMRequestData request = new VMRequestData();
		request.setUrl(base + "/direct");
		request.setTerminalId("TERM-1");
		request.setPassword("PW");
		request.setAction(VMRequestData.ActionType.PURCHASE.getCode());
		request.setTrackId("TRACK-1");
		request.setAmount(new BigDecimal("12.50"));
		request.setCurrencyCode("EUR");
		request.setToken("CARD-TOKEN");

		VMResponseData response = VistaMoney.getVistaMoneyResponseFromRequest(request);

		assertTrue(sent.get().startsWith("application/xml "), sent.get());
		assertTrue(sent.get().contains("<request><terminalid>TERM-1</terminalid><password>PW</password><action>1</action>"
				+ "<amount>12.50</amount><currencycode>EUR</currencycode><trackid>TRACK-1</trackid><token>CARD-TOKEN</token></request>"), sent.get());
		// The endpoint address set with setUrl only says where the request goes; it must not
		// appear in the posted XML.
		assertFalse(sent.get().contains("url"));
		// The fixed reply's result is read as an unsuccessful transaction, and its other elements
		// fill the matching getters.
		assertFalse(response.isTransactionSuccessful());
		assertEquals("NOT CAPTURED", response.getTransactionStatusMessage());
		assertEquals("T-9", response.getTranId());
		assertEquals("Insufficient funds", response.getUdf5());
	}

	@Test
	void returnUrlParametersAndAmountsAreRead() {
		VMResponseData response = VistaMoneyUtils.getResponseFromStringResponseUrl(
				"https://marina.test/portal/vistamoney?TrackId=TRACK-2&Result=CAPTURED&amount=99.90&Token=a%20b&unknown=1");
		assertTrue(response.isTransactionSuccessful());
		assertEquals("TRACK-2", response.getTrackId());
		assertEquals(new BigDecimal("99.90"), response.getAmount());
		// The percent-encoded space in "a%20b" comes back as "a+b", not as a space.
		assertEquals("a+b", response.getToken());
		// A URL without a query string gives null rather than an empty response.
		assertNull(VistaMoneyUtils.getResponseFromStringResponseUrl("https://marina.test/portal/vistamoney"));
		// Amounts are given two decimals, with the trailing 5 of 12.345 rounding up to 12.35; a
		// null amount becomes an empty string.
		assertEquals("12.35", VistaMoneyUtils.convertAmountToString(new BigDecimal("12.345")));
		assertEquals("", VistaMoneyUtils.convertAmountToString(null));
	}

	@Test
	void aTokenEndingInEqualsSignsKeepsThem() {
		// A token that itself ends in "=" must come back whole; the trailing sign is part of the
		// value, not a separator.
		assertEquals("dG9rZW4=", VistaMoneyUtils.getResponseFromStringResponseUrl("https://marina.test/portal/vistamoney?Token=dG9rZW4=").getToken());
	}
}
