/*
 * Serves a test WSDL resource and a canned SOAP reply from one local HTTP context, then submits a
 * filled RequestMessage through the generated service client and inspects both sides. A GET
 * returns the WSDL with @ADDRESS@ replaced by the server's own URL, so a client loaded from
 * address()?WSDL posts back to the same context. A POST records the SOAPAction header and body,
 * and the reply is wrapped in a SubmitResponse in NS. The test parses the captured body
 * namespace-aware to check each element's namespace and value, then reads the parsed ReplyMessage.
 */
package si.galsavo.freedompay.freeway.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

import com.sun.net.httpserver.HttpServer;

import si.galsavo.freedompay.freeway.data.BillTo;
import si.galsavo.freedompay.freeway.data.Card;
import si.galsavo.freedompay.freeway.data.Item;
import si.galsavo.freedompay.freeway.data.PurchaseTotals;
import si.galsavo.freedompay.freeway.data.array.ArrayOfItem;
import si.galsavo.freedompay.freeway.data.message.ReplyMessage;
import si.galsavo.freedompay.freeway.data.message.RequestMessage;
import si.galsavo.freedompay.freeway.service.CCAuthService;
import si.galsavo.payment.data.ItemData;

/**
 * A token payment goes to Freeway as a SOAP Submit and its reply is read,
 * against a local server that serves a test WSDL and rejects the payment unless a test sets
 * another reply.
 */
class FreewayServiceTest {

	/**
	 * Request and reply elements are looked up in this namespace; a field serialized outside it
	 * would not be found by text().
	 */
	private static final String NS = "http://freeway.freedompay.com/";

	private HttpServer server;
	/**
	 * Default rejection with reason code 102 and one invalid field.
	 */
	private String reply = "<SubmitResult><decision>REJECT</decision><reasonCode>102</reasonCode><requestID>RQ-1</requestID>"
			+ "<merchantReferenceCode>M-1</merchantReferenceCode><invalidFields><invalidField>card.accountNumber</invalidField>"
			+ "</invalidFields></SubmitResult>";
	private String soapAction;
	private byte[] body;

	@BeforeEach
	void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/Freeway/Service.asmx", exchange -> {
			byte[] out;
			// The client fetches the description first, before it posts.
			if ("GET".equals(exchange.getRequestMethod())) {
				out = wsdl().getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().add("Content-Type", "text/xml");
			} else {
				soapAction = exchange.getRequestHeaders().getFirst("SOAPAction");
				ByteArrayOutputStream in = new ByteArrayOutputStream();
				exchange.getRequestBody().transferTo(in);
				body = in.toByteArray();
				// reply holds only a bare SubmitResult, so it is wrapped here in the envelope and
				// a SubmitResponse element in NS.
				out = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
						+ "<SubmitResponse xmlns=\"" + NS + "\">" + reply + "</SubmitResponse></soap:Body></soap:Envelope>")
						.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
			}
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

	private String address() {
		// Must match the context path above; it serves both as the service address written into
		// the WSDL and as the base of the ?WSDL fetch.
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/Freeway/Service.asmx";
	}

	private String wsdl() throws java.io.IOException {
		// Reads from the test classpath; a missing resource gives a null stream and a
		// NullPointerException on readAllBytes.
		try (InputStream in = getClass().getResourceAsStream("/si/galsavo/freedompay/freeway-test.wsdl")) {
			// Replacing the placeholder on each request keeps the WSDL pointing at whichever free
			// port this test's server got.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("@ADDRESS@", address());
		}
	}

	@Test
	void tokenPaymentIsSubmittedAndRejectionIsRead() throws Exception {
		RequestMessage request = new RequestMessage();
		request.setStoreId("S-1");
		request.setTerminalId("T-1");
		request.setMerchantReferenceCode("M-1");
		CCAuthService ccAuthService = new CCAuthService();
		// run is set as the string "true"; on the wire it appears as the run attribute of
		// ccAuthService rather than as a child element.
		ccAuthService.setRun("true");
		request.setCcAuthService(ccAuthService);
		Card card = new Card();
		card.setCardType("token");
		card.setAccountNumber("TK-1");
		request.setCard(card);
		PurchaseTotals purchaseTotals = new PurchaseTotals();
		purchaseTotals.setChargeAmount("10.00");
		request.setPurchaseTotals(purchaseTotals);
		BillTo billTo = new BillTo();
		billTo.setCustomerID("7");
		billTo.setLastName("Lee");
		request.setBillTo(billTo);
		ItemData itemData = new ItemData();
		itemData.setProductCode("BERTH");
		// Only a product code and 10 are given, but the wire shows totalAmount 10.00 and saleCode
		// S, as checked below, so Item builds both from this data.
		itemData.setTotalAmount(new BigDecimal("10"));
		ArrayOfItem items = new ArrayOfItem();
		items.getItem().add(new Item(itemData));
		request.setItems(items);

		// The ?WSDL URL makes the client load the description first; submit then posts the SOAP
		// call.
		ReplyMessage reply = new FreewayService(address() + "?WSDL").getFreewayServiceSoap().submit(request);

		// The quotes are part of the SOAPAction header value.
		assertEquals("\"http://freeway.freedompay.com/Submit\"", soapAction);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document sent = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
		// Exactly one Submit wrapper in NS.
		assertEquals(1, sent.getElementsByTagNameNS(NS, "Submit").getLength());
		assertEquals("S-1", text(sent, "storeId"));
		assertEquals("true", sent.getElementsByTagNameNS(NS, "ccAuthService").item(0).getAttributes().getNamedItem("run").getNodeValue());
		assertEquals("TK-1", text(sent, "accountNumber"));
		assertEquals("10.00", text(sent, "chargeAmount"));
		assertEquals("7", text(sent, "customerID"));
		assertEquals("BERTH", text(sent, "productCode"));
		assertEquals("10.00", text(sent, "totalAmount"));
		assertEquals("S", text(sent, "saleCode"));

		// reasonCode is parsed into a BigInteger.
		assertEquals(BigInteger.valueOf(102), reply.getReasonCode());
		assertEquals("REJECT", reply.getDecision());
		assertEquals("RQ-1", reply.getRequestID());
		// The invalidFields wrapper is read as a list in document order.
		assertEquals("card.accountNumber", reply.getInvalidFields().getInvalidField().get(0));
		// Reply parts absent from the XML stay null.
		assertNull(reply.getCcCaptureReply());
		assertTrue(reply.convertToFormattedString().contains("<reasonCode>102</reasonCode>"));
		assertTrue(request.convertToFormattedString().contains("<customerID>7</customerID>"));
	}

	private static String text(Document document, String name) {
		// Finds only elements in NS and throws if there is none.
		return document.getElementsByTagNameNS(NS, name).item(0).getTextContent();
	}
}
