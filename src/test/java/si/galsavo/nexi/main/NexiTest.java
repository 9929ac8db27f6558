/*
 * Tests the Nexi client against an in-process HTTP server that creates a hosted payment page and
 * reports a declined operation. Each request is logged as method, URI, X-Api-Key, Correlation-Id
 * and body. The first test creates a hosted order, checks the JSON sent, and takes the payment id
 * out of the returned page URL. It then uses that id to read the operation back. The second test
 * covers half-up rounding of amounts to cents and an order reply that carries only errors.
 */
package si.galsavo.nexi.main;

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

import si.galsavo.nexi.data.NBillingAddress;
import si.galsavo.nexi.data.NCreateHostedOrderRequest;
import si.galsavo.nexi.data.NCreateHostedOrderResponse;
import si.galsavo.nexi.data.NCustomerInfo;
import si.galsavo.nexi.data.NOperation;
import si.galsavo.nexi.data.NOrder;
import si.galsavo.nexi.data.NPaymentSession;
import si.galsavo.nexi.data.NRecurringSettings;
import si.galsavo.payment.data.HttpMethod;

/** A Nexi hosted payment page for a payment link and the read-back of its operation, which a local server declines. */
class NexiTest {

	private HttpServer server;
	private String base;
	private final List<String> requests = new CopyOnWriteArrayList<>();

	@BeforeEach
	void startGateway() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/orders/hpp", ex -> reply(ex,
				"{\"hostedPage\":\"https://pay.test/hpp?orderId=5&paymentId=PAY-9\",\"securityToken\":\"S1\"}"));
		// Context paths match by prefix, so this one serves /operations/ followed by any payment
		// id.
		server.createContext("/operations/", ex -> reply(ex,
				"{\"orderId\":\"5\",\"operationId\":\"PAY-9\",\"operationResult\":\"DECLINED\",\"paymentCircuit\":\"VISA\","
						+ "\"additionalData\":{\"maskedPan\":\"4111***1111\"}}"));
		server.start();
	}

	private void reply(HttpExchange ex, String json) throws java.io.IOException {
		// Fields are joined by single spaces with the body last, and a missing header appears as
		// null.
		requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("X-Api-Key") + " "
				+ ex.getRequestHeaders().getFirst("Correlation-Id") + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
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
	void hostedOrderIsCreatedAndTheDeclinedOperationRead() throws Exception {
		NOrder order = new NOrder();
		order.setOrderId("5");
		order.setDescription("INV-2024-1");
		// 12.50 becomes 1250 in minor units, and the session below reuses the same converted
		// amount.
		order.setAmount(NexiUtils.convertAmountToNexiAmount(new BigDecimal("12.50")));
		order.setCurrency("EUR");
		NCustomerInfo customer = new NCustomerInfo();
		customer.setCardHolderName("Ana Novak");
		NBillingAddress address = new NBillingAddress();
		address.setCity("Piran");
		customer.setBillingAddress(address);
		order.setCustomerInfo(customer);
		NPaymentSession session = new NPaymentSession();
		session.setActionType(NPaymentSession.ActionType.PAY);
		session.setRecurrence(new NRecurringSettings(NRecurringSettings.RecurringAction.NO_RECURRING));
		session.setAmount(order.getAmount());
		session.setLanguage("eng");
		session.setResultUrl("https://marina.test/portal/nexi");

		NCreateHostedOrderResponse response = Nexi.getCreateHostedOrderResponse(base + "/orders/hpp", HttpMethod.POST.getCode(), "API-KEY",
				"CORR-1", new NCreateHostedOrderRequest(order, session));

		// A limit of 5 keeps the whole JSON body in the last element.
		String[] sent = requests.get(0).split(" ", 5);
		assertEquals("POST /orders/hpp API-KEY CORR-1", String.join(" ", sent[0], sent[1], sent[2], sent[3]));
		JsonNode body = new ObjectMapper().readTree(sent[4]);
		assertEquals(1250, body.at("/order/amount").asInt());
		assertEquals("Piran", body.at("/order/customerInfo/billingAddress/city").asText());
		assertEquals("PAY", body.at("/paymentSession/actionType").asText());
		assertEquals("NO_RECURRING", body.at("/paymentSession/recurrence/action").asText());
		// No cancel URL was set, and an unset value is left out of the JSON rather than sent as
		// null.
		assertFalse(body.get("paymentSession").has("cancelUrl"));
		// The id is read from the paymentId query parameter of the hosted page URL, giving PAY-9
		// here.
		assertEquals("PAY-9", response.getPaymentIdFromHostedPageUrl());

		// The payment id is appended to the base operations URL.
		NOperation operation = Nexi.getOperationResponse(base + "/operations/", HttpMethod.GET.getCode(), "API-KEY", "CORR-2",
				response.getPaymentIdFromHostedPageUrl());

		// A GET sends no body, so the logged line ends with a space.
		assertEquals("GET /operations/PAY-9 API-KEY CORR-2 ", requests.get(1));
		// An operation result of DECLINED counts as not executed. The masked card number is read
		// from additionalData.
		assertFalse(operation.wasSuccessfullyExecuted());
		assertEquals("4111***1111", operation.getMaskedPan());
	}

	@Test
	void amountsRoundHalfUpToCentsAndErrorsAreRead() throws Exception {
		// Rounding is half-up at the cent, away from zero for negatives: 10.005 gives 1001 and
		// -1.005 gives -101. A null amount passes through as null.
		assertEquals(1001L, NexiUtils.convertAmountToNexiAmount(new BigDecimal("10.005")));
		assertEquals(-101L, NexiUtils.convertAmountToNexiAmount(new BigDecimal("-1.005")));
		assertNull(NexiUtils.convertAmountToNexiAmount(null));
		// Adds this endpoint to the already running server. Its reply holds only an errors array,
		// which maps to a response with no hosted page and the error's description as its message.
		server.createContext("/orders/bad", ex -> reply(ex, "{\"errors\":[{\"code\":\"PS0001\",\"description\":\"Invalid amount\"}]}"));
		NCreateHostedOrderResponse response = Nexi.getCreateHostedOrderResponse(base + "/orders/bad", "POST", "K", "C",
				new NCreateHostedOrderRequest(new NOrder(), new NPaymentSession()));
		assertNull(response.getHostedPage());
		assertEquals("Invalid amount", response.getErrorMessage());
	}
}
