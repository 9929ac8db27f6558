/*
 * Runs a local HTTP server that records each request's SOAPAction header and body and replies with
 * whatever SOAP body answer holds at that moment. It then calls the client port, created through a
 * locator pointed at that server. answer starts as a refusal, and soapFaultIsARemoteException
 * swaps in a fault before its call. The handler reads answer on every request and sends status 500
 * for faults and 200 otherwise.
 */
package si.galsavo.fiscclient.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import si.galsavo.fiscclient.data.TransactionSource;

/** Slovenia: an invoice is sent to the fiscalization service, which a local SOAP server plays and refuses. */
class FiscalizationSITest {

	private HttpServer server;
	private String endpoint;
	private final AtomicReference<String> sent = new AtomicReference<>();
	/**
	 * Read inside the handler on each request, so a test can change the reply before its call;
	 * startService resets it for every test.
	 */
	private final AtomicReference<String> answer = new AtomicReference<>();

	@BeforeEach
	void startService() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		endpoint = "http://127.0.0.1:" + server.getAddress().getPort() + "/Fiscalization/FiscalizationSI/FiscalizationSI";
		answer.set("<ns2:sendInvoiceResponse xmlns:ns2=\"http://galsavo.si\"><return>ERROR: invoice 42 was refused</return></ns2:sendInvoiceResponse>");
		server.createContext("/Fiscalization/FiscalizationSI/FiscalizationSI", ex -> {
			// The header and the body are joined with one space so a single string lets the test
			// check both; a missing header would show as "null".
			sent.set(ex.getRequestHeaders().getFirst("SOAPAction") + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// Any answer containing Fault goes out with status 500, the status SOAP over HTTP uses
			// for faults.
			boolean fault = answer.get().contains("Fault");
			byte[] bytes = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + answer.get()
					+ "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
			ex.sendResponseHeaders(fault ? 500 : 200, bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		server.start();
	}

	@AfterEach
	void stopService() {
		server.stop(0);
	}

	private FiscalizationSILocal port() throws Exception {
		FiscalizationSILocator locator = new FiscalizationSILocator();
		// Overrides the locator's default address so calls reach the local server.
		locator.setFiscalizationSIPortEndpointAddress(endpoint);
		return locator.getFiscalizationSIPort();
	}

	@Test
	void invoiceIsSentAndTheRefusalRead() throws Exception {
		String response = port().sendInvoice(42, TransactionSource.MarinaMaster);

		// Collapses whitespace between tags so the match doesn't depend on how the client indents
		// its XML.
		String request = sent.get().replaceAll(">\\s+<", "><");
		// The SOAPAction header must be an empty quoted string.
		assertTrue(request.startsWith("\"\" "), request);
		// The parameters are unqualified (xmlns="") inside the namespaced sendInvoice element, and
		// the enum is written as its value MarinaMaster.
		assertTrue(request.matches(".*<sendInvoice xmlns=\"http://galsavo.si\"><pHeadID xmlns=\"\">42</pHeadID>"
				+ "<transactionSource xmlns=\"\">MarinaMaster</transactionSource></sendInvoice>.*"), request);
		assertEquals("ERROR: invoice 42 was refused", response);
	}

	@Test
	void soapFaultIsARemoteException() throws Exception {
		answer.set("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>Database is down</faultstring></soap:Fault>");
		RemoteException fault = assertThrows(RemoteException.class, () -> port().sendInvoice(7, TransactionSource.MarinaMaster));
		// The faultstring of the SOAP fault becomes the exception message.
		assertEquals("Database is down", fault.getMessage());
		// fromValue accepts only the wire value, so the constant-style name MARINA_MASTER is
		// rejected.
		assertThrows(IllegalArgumentException.class, () -> TransactionSource.fromValue("MARINA_MASTER"));
	}
}
