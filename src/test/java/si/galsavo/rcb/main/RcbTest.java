/*
 * Tests the RCB client against an in-process HTTP server at /exec, which takes a form-encoded post
 * carrying an XML request and its signature. The server decodes each form into a map and keeps it.
 * It answers a CreateOrder with an order id, session id and payment page URL, and any other
 * operation with a DECLINED status. The first test creates an order and then checks its status. It
 * asserts the XML layout, that credentials stay out of the XML, and the signature. The second test
 * parses a posted result message.
 */
package si.galsavo.rcb.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import si.galsavo.rcb.data.RcbOrderData;
import si.galsavo.rcb.data.RcbOrderParamData;
import si.galsavo.rcb.data.RcbPostResponseData;
import si.galsavo.rcb.data.RcbRequest;
import si.galsavo.rcb.data.RcbRequestData;
import si.galsavo.rcb.data.RcbResponse;

/** An RCB order for a payment link and the check of its status, which a local server reports declined. */
class RcbTest {

	private HttpServer server;
	private String base;
	private final List<Map<String, String>> forms = new CopyOnWriteArrayList<>();

	@BeforeEach
	void startGateway() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/exec", ex -> {
			Map<String, String> form = new HashMap<>();
			for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				// A limit of 2 keeps any equals sign inside a value intact, and the value is then
				// URL-decoded.
				String[] kv = pair.split("=", 2);
				form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
			forms.add(form);
			// Chooses the reply by the operation named in the XML, so one endpoint serves both
			// steps.
			String reply = form.get("xmlRequest").contains("<Operation>CreateOrder</Operation>")
					? "<TKKPG><Response><Operation>CreateOrder</Operation><Status>00</Status><Order><OrderID>123</OrderID>"
							+ "<SessionID>abc</SessionID><URL>https://pay.test/index.jsp</URL></Order></Response></TKKPG>"
					: "<TKKPG><Response><Operation>GetOrderStatus</Operation><Status>00</Status><Order><OrderID>123</OrderID>"
							+ "<OrderStatus>DECLINED</OrderStatus></Order></Response></TKKPG>";
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		server.start();
	}

	@AfterEach
	void stopGateway() {
		server.stop(0);
	}

	/**
	 * Holds the connection fields shared by both requests; only the operation differs between
	 * them.
	 */
	private RcbRequestData requestData(String operation) {
		RcbRequestData data = new RcbRequestData();
		data.setUrl(base + "/exec");
		data.setMerchantId("MERCHANT");
		data.setMerchantPassword("PW");
		data.setLanguage("EN");
		data.setOperation(operation);
		return data;
	}

	private static String sha256(String text) throws Exception {
		return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	void orderIsCreatedSignedAndItsDeclinedStatusRead() throws Exception {
		RcbRequestData create = requestData(RcbRequestData.OperationType.CREATE_ORDER.getCode());
		RcbOrderData order = new RcbOrderData();
		order.setMerchant("MERCHANT");
		order.setOrderType(RcbOrderData.OrderType.PURCHASE.getCode());
		// 12.50 is sent as 1250.
		order.setAmount(RcbUtils.convertAmountToRcbAmount(new BigDecimal("12.50")));
		order.setCurrencyCode("978");
		RcbOrderParamData params = new RcbOrderParamData();
		params.setTransType("01");
		params.setOrderExpirationPeriod(60);
		order.setOrderParameters(params);
		create.setOrder(order);

		RcbResponse created = Rcb.getRcbResponseFromRequest(new RcbRequest(create));

		String xml = forms.get(0).get("xmlRequest");
		assertTrue(xml.contains("<Operation>CreateOrder</Operation>"), xml);
		// Whitespace is stripped before comparing, so indentation does not matter, but element
		// order does. OrderExpirationPeriod must come before TransType, even though they were set
		// the other way round.
		assertTrue(xml.replaceAll("\\s", "").contains("<Order><OrderType>Purchase</OrderType><Merchant>MERCHANT</Merchant><Amount>1250</Amount>"
				+ "<Currency>978</Currency><AddParams><OrderExpirationPeriod>60</OrderExpirationPeriod><TransType>01</TransType></AddParams></Order>"), xml);
		// Neither the merchant password nor the endpoint URL appears in the XML.
		assertFalse(xml.contains("PW") || xml.contains("exec"), xml);
		// The signature is the SHA-256 hex of: the XML's SHA-256 hex, a slash, and the SHA-256 hex
		// of merchant id and password joined by a slash.
		assertEquals(sha256(sha256(xml) + "/" + sha256("MERCHANT/PW")), forms.get(0).get("authData"));
		assertTrue(created.isSuccessful());
		// The payment URL is the returned page URL with ORDERID and SESSIONID query parameters
		// taken from the reply.
		assertEquals("https://pay.test/index.jsp?ORDERID=123&SESSIONID=abc", created.getData().getOrder().createPaymentUrl());

		RcbRequestData status = requestData(RcbRequestData.OperationType.GET_ORDER_STATUS.getCode());
		status.setSessionId("abc");
		RcbOrderData statusOrder = new RcbOrderData();
		statusOrder.setOrderId("123");
		status.setOrder(statusOrder);
		RcbResponse checked = Rcb.getRcbResponseFromRequest(new RcbRequest(status));

		// The status request places SessionID after the Order element.
		assertTrue(forms.get(1).get("xmlRequest").replaceAll("\\s", "").contains("<OrderID>123</OrderID></Order><SessionID>abc</SessionID>"));
		assertFalse(checked.getData().getOrder().getOrderStatusType().isApproved());
		assertEquals(RcbOrderData.OrderStatus.DECLINED, checked.getData().getOrder().getOrderStatusType());
	}

	@Test
	void postedResultIsRead() {
		RcbPostResponseData approved = RcbUtils.createRcbPostResponseDataFromXmlString("<XMLOut><Message><OrderID>123</OrderID>"
				+ "<SessionID>abc</SessionID><OrderStatus>APPROVED</OrderStatus><ApprovalCodeScr>A1B2</ApprovalCodeScr></Message></XMLOut>");
		// The unique code joins order id and session id with a hyphen, so 123 and abc give
		// 123-abc.
		assertEquals("123-abc", approved.getUniqueCode());
		assertTrue(RcbOrderData.OrderStatus.fromCode(approved.getOrderStatus()).isApproved());
		assertEquals("A1B2", approved.getApprovalCodeScr());
		// Blank or malformed XML gives null rather than an exception.
		assertNull(RcbUtils.createRcbPostResponseDataFromXmlString(" "));
		assertNull(RcbUtils.createRcbPostResponseDataFromXmlString("<XMLOut>broken"));
	}
}
