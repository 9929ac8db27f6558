/*
 * Runs a local HTTP server on a free port whose handler records the request's Content-Type and
 * body, then answers with the current reply at the current status. Both are fields, so a test can
 * change them before calling. service() builds a client pointed at the server root. Each test
 * submits a POSRequest, parses the captured body with a namespace-aware DOM parser to check how
 * fields were serialized, and reads the returned POSResponse. The default reply is a decline with
 * error code 1.
 */
package si.galsavo.freedompay.fcc.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

import com.sun.net.httpserver.HttpServer;

import si.galsavo.freedompay.fcc.data.POSRequest;
import si.galsavo.freedompay.fcc.data.POSResponse;
import si.galsavo.freedompay.freeway.data.Item;
import si.galsavo.freedompay.freeway.data.SignatureFormat;
import si.galsavo.payment.data.ItemData;

/**
 * A POS request goes to the FCC server as XML and its reply is read, against a
 * local server that declines unless a test sets another reply.
 */
class FccServiceImplTest {

	private HttpServer server;
	/**
	 * Read on every request, so setting it to 500 partway through a test makes the next call get
	 * an error status.
	 */
	private int status = 200;
	/**
	 * A default decline whose ErrorCode 1 is expected to map to UNKNOWN.
	 */
	private String reply = "<POSResponse><ErrorCode>1</ErrorCode><Message>DECLINED</Message><RequestId>R-9</RequestId>"
			+ "<MerchantReferenceCode>M-1</MerchantReferenceCode><ApprovedAmount>0.00</ApprovedAmount></POSResponse>";
	/**
	 * contentType and body are written by the handler and read by the test after submit returns.
	 */
	private String contentType;
	private byte[] body;

	@BeforeEach
	void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			ByteArrayOutputStream in = new ByteArrayOutputStream();
			exchange.getRequestBody().transferTo(in);
			body = in.toByteArray();
			byte[] out = reply.getBytes(StandardCharsets.UTF_8);
			// The same reply body is sent whatever the status, so in the error case the status is
			// the only difference.
			exchange.sendResponseHeaders(status, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
	}

	@AfterEach
	void stopServer() {
		server.stop(0);
	}

	private FccService service() {
		// A new client for each call; the trailing slash reaches the "/" context.
		return new FccServiceImpl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	@Test
	void saleIsPostedAsXmlAndDeclineIsRead() throws Exception {
		ItemData itemData = new ItemData();
		itemData.setProductCode("BERTH");
		itemData.setQuantity(new BigDecimal("2"));
		// Three decimals on purpose: the sent unitPrice is checked as 12.35, so the client rounds
		// to two places, and 12.345 goes up to 12.35.
		itemData.setUnitPrice(new BigDecimal("12.345"));
		itemData.setTaxIncluded(true);
		POSRequest request = new POSRequest();
		request.setRequestType(POSRequest.RequestType.SALE.getCode());
		request.setSignatureFormat(SignatureFormat.PNG.getCode());
		request.setStoreId("S-1");
		request.setTerminalId("T-1");
		request.setLaneId(3);
		// 24.5 is expected on the wire as 24.50, always with two decimal places.
		request.setChargeAmount(new BigDecimal("24.5"));
		request.setInvoiceNumber("INV-1");
		request.setTokenType(POSRequest.TokenType.SIX.getCode());
		request.setItems(Arrays.asList(new Item(itemData)));

		POSResponse response = service().submit(request);

		// The Content-Type must be exactly application/xml, with no charset parameter.
		assertEquals("application/xml", contentType);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// Namespace-aware parsing lets the item fields be found with getElementsByTagNameNS("*",
		// ...) whatever their namespace; the top-level fields are looked up by plain tag name.
		Document sent = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
		assertEquals("POSRequest", sent.getDocumentElement().getNodeName());
		assertEquals("Sale", text(sent, "RequestType"));
		assertEquals("S-1", text(sent, "StoreId"));
		assertEquals("T-1", text(sent, "TerminalId"));
		assertEquals("3", text(sent, "LaneId"));
		assertEquals("24.50", text(sent, "ChargeAmount"));
		assertEquals("INV-1", text(sent, "InvoiceNumber"));
		// Codes go out as their wire forms: TokenType.SIX as "6", PNG as "png", SALE as "Sale".
		assertEquals("6", text(sent, "TokenType"));
		assertEquals("png", text(sent, "SignatureFormat"));
		assertEquals("BERTH", sent.getElementsByTagNameNS("*", "productCode").item(0).getTextContent());
		assertEquals("12.35", sent.getElementsByTagNameNS("*", "unitPrice").item(0).getTextContent());
		assertEquals("2", sent.getElementsByTagNameNS("*", "quantity").item(0).getTextContent());
		// CardNumber was never set, so the element must be left out rather than sent empty.
		assertEquals(0, sent.getElementsByTagName("CardNumber").getLength());

		assertEquals("1", response.getErrorCode());
		// An unrecognized code maps to UNKNOWN, which does not count as approved.
		assertEquals(POSResponse.ErrorCode.UNKNOWN, POSResponse.ErrorCode.fromCode(response.getErrorCode()));
		assertFalse(POSResponse.ErrorCode.fromCode(response.getErrorCode()).isApproved());
		assertEquals("DECLINED", response.getMessage());
		assertEquals("R-9", response.getRequestId());
		assertEquals("M-1", response.getMerchantReferenceCode());
		// BigDecimal.equals compares scale, so the parsed amount must keep the reply's two
		// decimals.
		assertEquals(new BigDecimal("0.00"), response.getApprovedAmount());
		assertTrue(response.convertToFormattedString().contains("<Message>DECLINED</Message>"));
		assertTrue(request.convertToFormattedString().contains("<RequestType>Sale</RequestType>"));
	}

	@Test
	void approvedTokenReplyAndHttpErrors() throws Exception {
		// ErrorCode is padded with spaces around the 0, yet the approval check below passes, so
		// the padding is tolerated between parsing and fromCode.
		reply = "<POSResponse><ErrorCode> 0 </ErrorCode><Token>TK-1</Token><TokenExpiration>2027-03-31T00:00:00.000</TokenExpiration>"
				+ "<MaskedCardNumber>411111******1111</MaskedCardNumber><IssuerName>VISA</IssuerName></POSResponse>";
		POSRequest request = new POSRequest();
		// Only the request type is set; every other field stays unset.
		request.setRequestType(POSRequest.RequestType.AUTH.getCode());
		POSResponse response = service().submit(request);
		assertTrue(POSResponse.ErrorCode.fromCode(response.getErrorCode()).isApproved());
		assertEquals("TK-1", response.getToken());
		assertEquals("2027-03-31T00:00:00.000", response.getTokenExpiration());
		assertEquals("411111******1111", response.getMaskedCardNumber());
		assertEquals("VISA", response.getIssuerName());

		// An error status is thrown, never read as a reply
		status = 500;
		// The body is still the valid approval, so the exception can come only from the 500
		// status.
		assertThrows(IOException.class, () -> service().submit(request));
	}

	private static String text(Document document, String name) {
		// Returns the text of the first element with that tag; a missing element makes item(0)
		// null and throws.
		return document.getElementsByTagName(name).item(0).getTextContent();
	}
}
