/*
 * Serves a test WSDL and canned SOAP replies from one local context, then calls CreateTransaction
 * and CaptureTransaction through one client proxy, checking each request on the wire and each
 * parsed reply. GET returns the resource WSDL with @ADDRESS@ set to this server's URL. POST saves
 * the SOAPAction header and body and picks the reply from the action. Because every POST
 * overwrites soapAction and body, the test checks the first call's capture before it makes the
 * second call. The operation wrapper and its parameter sit in the TEMPURI namespace and the
 * request's fields in MODELS.
 */
package si.galsavo.freedompay.hpp.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

import com.sun.net.httpserver.HttpServer;

import si.galsavo.freedompay.fcc.data.POSRequest;
import si.galsavo.freedompay.hpp.checkoutservice.ArrayOfLevelThreeItemData;
import si.galsavo.freedompay.hpp.checkoutservice.CaptureResponse;
import si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionRequest;
import si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse;
import si.galsavo.freedompay.hpp.checkoutservice.LevelThreeItemData;
import si.galsavo.freedompay.hpp.checkoutservice.ObjectFactory;
import si.galsavo.payment.data.ItemData;

/**
 * A payment page is asked for with CreateTransaction and a capture is sent,
 * against a local server that serves a test WSDL and declines unless a test sets another reply.
 */
class CheckoutServiceTest {

	/**
	 * Namespace of the operation wrappers and their parameter elements.
	 */
	private static final String TEMPURI = "http://tempuri.org/";
	/**
	 * Namespace of the data-contract fields, used by text() for lookups.
	 */
	private static final String MODELS = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models";

	private HttpServer server;
	/**
	 * Overwritten by each POST, so it holds only the latest call's header.
	 */
	private String soapAction;
	private byte[] body;

	@BeforeEach
	void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/CheckoutService/CheckoutService.svc", exchange -> {
			byte[] out;
			if ("GET".equals(exchange.getRequestMethod())) {
				out = wsdl().getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().add("Content-Type", "text/xml");
			} else {
				soapAction = exchange.getRequestHeaders().getFirst("SOAPAction");
				ByteArrayOutputStream in = new ByteArrayOutputStream();
				exchange.getRequestBody().transferTo(in);
				body = in.toByteArray();
				// The reply is chosen by the SOAPAction header captured just above.
				out = soapReply(soapAction).getBytes(StandardCharsets.UTF_8);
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

	/** A declined payment: a response message and no checkout URL, or a capture that did not happen. */
	private static String soapReply(String action) {
		// Any action containing CaptureTransaction gets the capture reply, and every other action
		// gets the create reply. Result fields carry the m prefix bound to MODELS, while the
		// wrappers take TEMPURI as the default namespace.
		String result = action.contains("CaptureTransaction")
				? "<CaptureTransactionResponse xmlns=\"" + TEMPURI + "\"><CaptureTransactionResult xmlns:m=\"" + MODELS + "\">"
						+ "<m:ResponseMessage>Not authorized</m:ResponseMessage><m:WasAuthorized>false</m:WasAuthorized>"
						+ "<m:WasCaptured>false</m:WasCaptured></CaptureTransactionResult></CaptureTransactionResponse>"
				: "<CreateTransactionResponse xmlns=\"" + TEMPURI + "\"><CreateTransactionResult xmlns:m=\"" + MODELS + "\">"
						+ "<m:ResponseMessage>Transaction declined</m:ResponseMessage><m:TransactionId>TR-1</m:TransactionId>"
						+ "</CreateTransactionResult></CreateTransactionResponse>";
		return "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>" + result + "</s:Body></s:Envelope>";
	}

	private String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/CheckoutService/CheckoutService.svc";
	}

	private String wsdl() throws java.io.IOException {
		try (InputStream in = getClass().getResourceAsStream("/si/galsavo/freedompay/checkoutservice-test.wsdl")) {
			// The placeholder is replaced on each request so the service address carries this
			// run's port.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("@ADDRESS@", address());
		}
	}

	@Test
	void paymentPageRequestAndCaptureAreSentAndDeclinesRead() throws Exception {
		ObjectFactory objectFactory = new ObjectFactory();
		CreateTransactionRequest request = objectFactory.createCreateTransactionRequest();
		request.setStoreId("S-1");
		request.setTerminalId("T-1");
		// Plain fields are set directly on the request.
		request.setCaptureMode(true);
		request.setTransactionTotal(new BigDecimal("25.00"));
		// InvoiceNumber and TokenType are set as wrapped elements made by ObjectFactory rather
		// than as bare values.
		request.setInvoiceNumber(objectFactory.createCreateTransactionRequestInvoiceNumber("INV-1"));
		request.setRequestToken(true);
		// The token type reuses the POS request code and is expected on the wire as "6".
		request.setTokenType(objectFactory.createCreateTransactionRequestTokenType(POSRequest.TokenType.SIX.getCode()));
		ItemData itemData = new ItemData();
		itemData.setProductName("Berth");
		// Sent as 2 and 1.01, as checked below, so LevelThreeItemData gives a whole quantity
		// without rounding 2.7 up to 3, and rounds the tax to two places, 1.005 up to 1.01.
		itemData.setQuantity(new BigDecimal("2.7"));
		itemData.setTaxAmount(new BigDecimal("1.005"));
		ArrayOfLevelThreeItemData items = new ArrayOfLevelThreeItemData();
		items.getLevelThreeItemData().add(new LevelThreeItemData(itemData));
		// LevelThreeItems is a wrapped element as well, created here through the static
		// getInstance().
		request.setLevelThreeItems(ObjectFactory.getInstance().createCreateTransactionRequestLevelThreeItems(items));

		// The ?wsdl URL triggers the GET branch; getSoapEndPoint returns the proxy used for both
		// calls.
		ICheckoutServiceSoap soap = new CheckoutService(address() + "?wsdl").getSoapEndPoint();
		CreateTransactionResponse response = soap.createTransaction(request);

		// The header is quoted and names the interface followed by the operation.
		assertEquals("\"http://tempuri.org/ICheckoutServiceSoap/CreateTransaction\"", soapAction);
		Document sent = parse(body);
		// The request travels as one element named transaction in TEMPURI.
		assertEquals(1, sent.getElementsByTagNameNS(TEMPURI, "transaction").getLength());
		assertEquals("S-1", text(sent, "StoreId"));
		assertEquals("T-1", text(sent, "TerminalId"));
		assertEquals("25.00", text(sent, "TransactionTotal"));
		assertEquals("INV-1", text(sent, "InvoiceNumber"));
		assertEquals("6", text(sent, "TokenType"));
		assertEquals("Berth", text(sent, "ProductName"));
		assertEquals("2", text(sent, "Quantity"));
		assertEquals("1.01", text(sent, "TaxAmount"));
		// SaleCode was never set on the item data, yet S is sent, so LevelThreeItemData produces
		// it.
		assertEquals("S", text(sent, "SaleCode"));

		// ResponseMessage is a wrapped element read through getValue, while TransactionId is a
		// plain string.
		assertEquals("Transaction declined", response.getResponseMessage().getValue());
		assertEquals("TR-1", response.getTransactionId());
		assertNull(response.getCheckoutUrl());

		// Second call on the same proxy; the handler overwrites soapAction and body.
		CaptureResponse captureResponse = soap.captureTransaction("TR-1");
		assertEquals("\"http://tempuri.org/ICheckoutServiceSoap/CaptureTransaction\"", soapAction);
		// The capture's single parameter, transactionId, is in TEMPURI, not MODELS.
		assertEquals("TR-1", parse(body).getElementsByTagNameNS(TEMPURI, "transactionId").item(0).getTextContent());
		assertEquals("Not authorized", captureResponse.getResponseMessage().getValue());
		// WasCaptured false in the reply reads back as false.
		assertFalse(captureResponse.isWasCaptured());
	}

	private static Document parse(byte[] xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
	}

	private static String text(Document document, String name) {
		// Finds only elements in MODELS and throws if there is none.
		return document.getElementsByTagNameNS(MODELS, name).item(0).getTextContent();
	}
}
