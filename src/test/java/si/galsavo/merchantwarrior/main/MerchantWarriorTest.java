/*
 * Tests the static client entry points for card payments, POS refunds, response parsing and
 * payouts against a local HTTP server. The server records the method, path, body and lower-cased
 * headers of each request and answers with reply. reply defaults to a declined XML response, and
 * the JSON tests replace it before calling. The helpers recompute the expected signatures on their
 * own: md5 for the form's hash field and hmac for the message-hash header, both as lower-case hex.
 * parseForm decodes the posted form so its fields can be checked by name.
 */
package si.galsavo.merchantwarrior.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import si.galsavo.merchantwarrior.data.request.MWAuthData;
import si.galsavo.merchantwarrior.data.request.MWCustomerData;
import si.galsavo.merchantwarrior.data.request.MWDirectApiData;
import si.galsavo.merchantwarrior.data.request.MWPayoutData;
import si.galsavo.merchantwarrior.data.request.MWPayoutPayeeData;
import si.galsavo.merchantwarrior.data.request.MWPayoutTransactionData;
import si.galsavo.merchantwarrior.data.request.MWPayoutsData;
import si.galsavo.merchantwarrior.data.request.MWTransactionData;
import si.galsavo.merchantwarrior.data.response.MWCardResponseData;
import si.galsavo.merchantwarrior.data.response.MWJsonResponseData;
import si.galsavo.merchantwarrior.data.response.MWPayoutResponseData;
import si.galsavo.merchantwarrior.data.response.MWPayoutTransactionResponseData;
import si.galsavo.merchantwarrior.data.response.MWResponseData;
import si.galsavo.merchantwarrior.data.response.MWResponseData.MWResponseCode;

/**
 * Merchant Warrior requests are built and replies read by the client, against a local
 * server that answers with a declined payment unless a test sets another reply.
 */
class MerchantWarriorTest {

	/**
	 * The default reply, compared byte for byte with getRawContent, so the client must keep the
	 * raw text.
	 */
	private static final String DECLINED_XML = "<?xml version=\"1.0\"?><mwResponse><responseCode>2</responseCode>"
			+ "<responseMessage>Transaction declined</responseMessage><transactionID>T-1</transactionID>"
			+ "<transactionAmount>10.00</transactionAmount></mwResponse>";

	private HttpServer server;
	/**
	 * Read on every request; a test sets it before its call.
	 */
	private String reply = DECLINED_XML;
	private String method;
	private String path;
	private String body;
	/**
	 * Filled by the handler and read by the test after the call returns.
	 */
	private Map<String, String> headers = new HashMap<>();

	@BeforeEach
	void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			method = exchange.getRequestMethod();
			path = exchange.getRequestURI().getPath();
			body = read(exchange.getRequestBody());
			// Names are lower-cased so lookups don't depend on how header names are cased, and
			// only the first value of each header is kept.
			exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
			byte[] out = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
	}

	@AfterEach
	void stopServer() {
		server.stop(0);
	}

	private String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@Test
	void cardPaymentSendsHashedFormAndReadsDecline() throws Exception {
		// The third value is the signing secret: the expected form hash and the HMAC key below are
		// both derived from it.
		MWAuthData authData = new MWAuthData("uuid-1", "key-1", "pass-1");
		// An amount of 10 with currency and product; the form must carry the amount as 10.00.
		MWDirectApiData requestData = new MWDirectApiData(new MWTransactionData(new BigDecimal("10"), "AUD", "INV-7"));
		MWCustomerData customerData = new MWCustomerData();
		customerData.setCustomerName("Ann Lee");
		customerData.setCustomerEmail("ann@example.com");
		requestData.setCustomerData(customerData);

		MWResponseData response = MerchantWarrior.DirectApi.processCard(url(), authData, requestData);

		assertEquals("POST", method);
		Map<String, String> form = parseForm(body);
		assertEquals("processCard", form.get("method"));
		assertEquals("uuid-1", form.get("merchantUUID"));
		assertEquals("key-1", form.get("apiKey"));
		assertEquals("10.00", form.get("transactionAmount"));
		assertEquals("AUD", form.get("transactionCurrency"));
		assertEquals("INV-7", form.get("transactionProduct"));
		assertEquals("Ann Lee", form.get("customerName"));
		assertEquals("ann@example.com", form.get("customerEmail"));
		// The hash is the MD5 hex of the secret, followed by the merchant UUID, the two-decimal
		// amount and the currency, lower-cased and hashed again. Here that is md5(md5("pass-1") +
		// "uuid-1" + "10.00" + "AUD").
		assertEquals(md5((md5("pass-1") + "uuid-1" + "10.00" + "AUD").toLowerCase()), form.get("hash"));
		// A card payment carries neither urlHash nor the message-hash header.
		assertFalse(form.containsKey("urlHash"));
		assertFalse(headers.containsKey("mw-messagehash"));
		// The exact posted body is kept on the request data as its raw content.
		assertEquals(body, requestData.getRawContent());

		// responseCode 2 maps to TRANSACTION_DECLINED, which is neither approved nor pending.
		assertEquals(MWResponseCode.TRANSACTION_DECLINED, response.getResponseCode());
		assertFalse(response.isTransactionApprovedOrPending());
		assertEquals("Transaction declined", response.getResponseMessage());
		assertEquals("T-1", response.getTransactionID());
		// BigDecimal.equals compares scale, so the amount keeps the reply's 10.00.
		assertEquals(new BigDecimal("10.00"), response.getTransactionAmount());
		assertEquals(DECLINED_XML, response.getRawContent());
	}

	@Test
	void posRequestIsSignedAndQueryHashUsesTransactionId() throws Exception {
		MWAuthData authData = new MWAuthData("uuid-1", "key-1", "pass-1");
		// The ID contains a space, which the form encoding must carry and parseForm recovers.
		authData.setPosID("POS 9");
		// The transaction is identified only by its ID, with no amount or currency.
		MWDirectApiData requestData = new MWDirectApiData(new MWTransactionData("T-1"));

		MerchantWarrior.POS.refundPOS(url(), authData, requestData);

		Map<String, String> form = parseForm(body);
		assertEquals("refundPOS", form.get("method"));
		assertEquals("POS 9", form.get("posID"));
		// POS requests add extended=1.
		assertEquals("1", form.get("extended"));
		// For a refund by ID, the transaction ID takes the place of amount and currency:
		// md5(md5("pass-1") + "uuid-1" + "T-1"), lower-cased before the outer hash.
		assertEquals(md5((md5("pass-1") + "uuid-1" + "T-1").toLowerCase()), form.get("hash"));
		// The header signs the sorted, unencoded form
		String unencoded = URLDecoder.decode(body, "UTF-8");
		// The HMAC-SHA256 header uses the secret as key and is computed over the decoded form
		// string, not the encoded body.
		assertEquals(hmac("pass-1", unencoded), headers.get("mw-messagehash"));
		// apiKey, extended and hash come first, which shows the fields are sorted by name.
		assertTrue(unencoded.startsWith("apiKey=key-1&extended=1&hash="));
	}

	@Test
	void replyParsingOfCardsErrorsAndEscapes() {
		// Parsed straight from a string with no server. The bare '&' in the message is not valid
		// XML, yet it reads back intact, so the parser tolerates unescaped ampersands.
		MWResponseData cards = MerchantWarrior.parseMearchantWarriorResponseFromString("<mwResponse><responseCode>0</responseCode>"
				+ "<responseMessage>Done & dusted</responseMessage><cardID>C-1</cardID><cardExpiryMonth>03</cardExpiryMonth>"
				+ "<cardExpiryYear>27</cardExpiryYear><card1><cardID>C-2</cardID><cardName>B</cardName></card1>"
				+ "<authSettledDate>2024-05-06</authSettledDate></mwResponse>");
		assertTrue(cards.isTransactionApproved());
		assertEquals("Done & dusted", cards.getResponseMessage());
		assertEquals(LocalDate.of(2024, 5, 6), cards.getAuthSettledDate());
		// Two entries: the card1 block comes first and the top-level card fields second.
		List<MWCardResponseData> list = cards.getCardResponseDataList();
		assertEquals(2, list.size());
		assertEquals("C-2", list.get(0).getCardID());
		assertEquals("C-1", list.get(1).getCardID());
		// Month 03 and the two-digit year 27 become a date on the first of that month, with the
		// year taken in the 2000s.
		assertEquals(LocalDate.of(2027, 3, 1), list.get(1).getCardExpirationDate());
		// getCardResponseData returns the first entry of that list.
		assertEquals("C-2", cards.getCardResponseData().getCardID());

		// A document without an mwResponse root yields UNKNOWN, "No response" and no card data
		// instead of an exception.
		MWResponseData none = MerchantWarrior.parseMearchantWarriorResponseFromString("<other/>");
		assertEquals(MWResponseCode.UNKNOWN, none.getResponseCode());
		assertEquals("No response", none.getResponseMessage());
		assertNull(none.getCardResponseData());

		// The non-numeric amount makes parsing fail, and the failure is reported as
		// LOCAL_INTERNAL_ERROR rather than thrown.
		MWResponseData broken = MerchantWarrior.parseMearchantWarriorResponseFromString(
				"<mwResponse><responseCode>2</responseCode><transactionAmount>ten</transactionAmount></mwResponse>");
		assertEquals(MWResponseCode.LOCAL_INTERNAL_ERROR, broken.getResponseCode());
	}

	@Test
	void payoutIsPostedAsSignedJsonAndDeclineIsRead() throws Exception {
		// The operation succeeds (responseCode 0) while the payout status is declined; the summary
		// holds one valid and one invalid entry.
		reply = "{\"responseCode\":0,\"responseMessage\":\"Operation successful\",\"result\":{\"payoutId\":\"P-1\","
				+ "\"reference\":\"R-1\",\"status\":\"declined\",\"summary\":[{\"valid\":{\"reasonCode\":0}},"
				+ "{\"invalid\":{\"reasonCode\":2,\"reason\":\"Account closed\"}}]}}";
		MWAuthData authData = new MWAuthData("uuid-1", "key-1", "pass-1");
		MWPayoutTransactionData transaction = new MWPayoutTransactionData();
		transaction.setReference("42");
		transaction.setProduct("Refund");
		transaction.setAmount(new BigDecimal("12.50"));
		transaction.setBsb("062-000");
		transaction.setAccNumber("123456");
		MWPayoutPayeeData payee = new MWPayoutPayeeData();
		payee.setName("Lee Ann");
		MWPayoutsData payoutsData = new MWPayoutsData();
		payoutsData.setReference("REF");
		payoutsData.setPayouts(Arrays.asList(new MWPayoutData(payee, transaction)));

		// Payouts are sent as JSON rather than as a form.
		MWJsonResponseData<MWPayoutResponseData> response = MerchantWarrior.Payouts.processPayout(url(), authData, payoutsData);

		assertEquals("POST", method);
		// The payout path is appended to the base URL.
		assertEquals("/payout/process", path);
		// The body must match exactly: fields in this order, the amount as a number keeping its
		// scale 12.50, and unset fields left out.
		assertEquals("{\"reference\":\"REF\",\"payouts\":[{\"payee\":{\"name\":\"Lee Ann\"},\"transaction\":{\"reference\":\"42\","
				+ "\"product\":\"Refund\",\"amount\":12.50,\"bsb\":\"062-000\",\"accNumber\":\"123456\"}}]}", body);
		// For JSON calls the credentials travel in headers instead of form fields.
		assertEquals("key-1", headers.get("mw-apikey"));
		assertEquals("uuid-1", headers.get("mw-merchantid"));
		// The HMAC is computed over the exact JSON body that was sent.
		assertEquals(hmac("pass-1", body), headers.get("mw-messagehash"));

		assertTrue(response.isSuccessfulOperation());
		assertEquals("P-1", response.getResult().getPayoutId());
		assertTrue(response.getResult().isDeclinedStatus());
		// The valid first entry is skipped and the invalid one, with reasonCode 2, is returned.
		assertEquals(Integer.valueOf(2), response.getResult().getFirstInvalidPayoutSummaryDetail().getReasonCode());
		assertEquals("Account closed", response.getResult().getFirstInvalidPayoutSummaryDetail().getReason());
	}

	@Test
	void payoutTransactionStatusIsSignedOverItsPath() throws Exception {
		// Here the status is "Declined" with a capital D, while the previous test used "declined";
		// areAllPayoutsDeclined must accept this form.
		reply = "{\"responseCode\":0,\"result\":{\"payouts\":[{\"payoutId\":\"P-1\",\"status\":\"Declined\"}]}}";
		MWJsonResponseData<MWPayoutTransactionResponseData> response = MerchantWarrior.Payouts
				.getPayoutTransactionStatus(url(), new MWAuthData("uuid-1", "key-1", "pass-1"), "P-1", "42");

		assertEquals("GET", method);
		// The path is built from the payout ID and the transaction reference.
		assertEquals("/payout/P-1/transaction/42/status", path);
		// A GET has no body, so the HMAC is computed over the request path.
		assertEquals(hmac("pass-1", "/payout/P-1/transaction/42/status"), headers.get("mw-messagehash"));
		assertTrue(response.getResult().areAllPayoutsDeclined());
		assertFalse(response.getResult().isAnyPayoutApproved());
	}

	private static Map<String, String> parseForm(String form) throws Exception {
		Map<String, String> params = new HashMap<>();
		for (String pair : form.split("&")) {
			// A limit of 2 keeps any '=' inside a value; a pair without '=' would throw
			// ArrayIndexOutOfBoundsException.
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
		}
		return params;
	}

	private static String md5(String s) throws Exception {
		// MD5 of the UTF-8 bytes, in the lower-case hex form the client is expected to send.
		return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
	}

	private static String hmac(String key, String data) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		return hex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// %02x prints a negative byte as its unsigned two-digit value, so each byte gives
			// exactly two characters.
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		// The body is decoded as UTF-8 so the test compares it with strings the client built.
		return out.toString(StandardCharsets.UTF_8);
	}
}
