/*
 * Starts a local HTTP server before each test that serves a generated WSDL on GET and a fixed SOAP
 * refusal on any other method, then drives the generated client against it. startService binds a
 * free port and builds the endpoint URL. wsdl() writes that URL in as the service address, so the
 * client posts back to the same server. The handler stores each posted body in sent, which the
 * test reads after the call to check the wire format, and the returned string is compared with the
 * canned refusal. stopService releases the port after each test.
 */
package si.galsavo.fiscclient.hr.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import si.galsavo.fiscclient.hr.data.TransactionSource;

/** Croatia: an invoice is sent to the tax administration through the fiscalization service, played by a local SOAP server. */
class FiscalizationHrTest {

	/**
	 * Each name becomes a request message, a response message, a portType operation and a binding
	 * operation in wsdl(), so the description lists every operation here and not only the one the
	 * test calls.
	 */
	private static final String[] OPERATIONS = { "poslovniProstor", "sendToTaxAdministration", "echo", "getVersion", "getCertOIB",
			"handleSendToTaxAdministration" };

	private HttpServer server;
	private String endpoint;
	private final AtomicReference<String> sent = new AtomicReference<>();

	@BeforeEach
	void startService() throws Exception {
		// Port 0 asks the OS for a free port, so repeated runs don't collide, and backlog 0 takes
		// the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// This path must match the context registered below and the soap:address in the WSDL. The
		// client fetches the WSDL from here with ?wsdl and then posts to the address it reads.
		endpoint = "http://127.0.0.1:" + server.getAddress().getPort() + "/FiscalizationHR/Fiscalization/Fiscalization";
		server.createContext("/FiscalizationHR/Fiscalization/Fiscalization", ex -> {
			// The client's first request is a GET for the description; any other method is treated
			// as the SOAP call.
			if ("GET".equals(ex.getRequestMethod())) {
				reply(ex, wsdl());
				return;
			}
			// An AtomicReference is used because the handler runs on the server's thread while the
			// test thread reads the value after the call returns.
			sent.set(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// Whatever was sent, the reply is always this refusal, wrapped in the response element
			// the WSDL names; the client should return the text of return unchanged.
			reply(ex, "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body><ns2:sendToTaxAdministrationResponse "
					+ "xmlns:ns2=\"http://galsavo.si\"><return>ERROR: s005 invoice refused</return></ns2:sendToTaxAdministrationResponse>"
					+ "</S:Body></S:Envelope>");
		});
		server.start();
	}

	/**
	 * Sends status 200 with the exact byte length so the client reads a complete body; close()
	 * ends the exchange.
	 */
	private static void reply(HttpExchange ex, String xml) throws java.io.IOException {
		byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	/** The service description the service publishes: one document/literal operation a wrapper element each. */
	private String wsdl() {
		// One loop over OPERATIONS fills all three builders, so messages, portType and binding
		// list the operations in the same order.
		StringBuilder messages = new StringBuilder();
		StringBuilder portType = new StringBuilder();
		StringBuilder binding = new StringBuilder();
		for (String op : OPERATIONS) {
			messages.append("<message name=\"").append(op).append("\"><part name=\"parameters\" element=\"tns:").append(op).append("\"/></message>")
					.append("<message name=\"").append(op).append("Response\"><part name=\"parameters\" element=\"tns:").append(op)
					.append("Response\"/></message>");
			portType.append("<operation name=\"").append(op).append("\"><input message=\"tns:").append(op).append("\"/><output message=\"tns:")
					.append(op).append("Response\"/></operation>");
			// An empty soapAction with literal bodies under document style makes the request a
			// single wrapper element named after the operation, which is the shape the test looks
			// for.
			binding.append("<operation name=\"").append(op).append("\"><soap:operation soapAction=\"\"/><input><soap:body use=\"literal\"/>")
					.append("</input><output><soap:body use=\"literal\"/></output></operation>");
		}
		// Reads endpoint, so this is only valid after startService has set it.
		return "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\" "
				+ "xmlns:tns=\"http://galsavo.si\" targetNamespace=\"http://galsavo.si\" name=\"Fiscalization\">" + messages
				+ "<portType name=\"Fiscalization\">" + portType + "</portType>"
				+ "<binding name=\"FiscalizationPortBinding\" type=\"tns:Fiscalization\"><soap:binding transport=\"http://schemas.xmlsoap.org/soap/http\" "
				+ "style=\"document\"/>" + binding + "</binding>"
				+ "<service name=\"Fiscalization\"><port name=\"FiscalizationPort\" binding=\"tns:FiscalizationPortBinding\">"
				+ "<soap:address location=\"" + endpoint + "\"/></port></service></definitions>";
	}

	@AfterEach
	void stopService() {
		server.stop(0);
	}

	@Test
	void invoiceIsSentAndTheRefusalRead() throws Exception {
		// Building the service from the ?wsdl URL hits the GET branch above before any SOAP call
		// is made.
		FiscalizationHr fiscalization = new FiscalizationHrService(new URL(endpoint + "?wsdl")).getFiscalizationHr();

		String response = fiscalization.sendToTaxAdministration(42, TransactionSource.MARINA_MASTER);

		// Checks the exact serialized wrapper: the ns2 prefix, transactionId before
		// transactionSource, and the constant MARINA_MASTER written as MarinaMaster. The second
		// argument prints the captured request on failure.
		assertTrue(sent.get().contains("<ns2:sendToTaxAdministration xmlns:ns2=\"http://galsavo.si\"><transactionId>42</transactionId>"
				+ "<transactionSource>MarinaMaster</transactionSource></ns2:sendToTaxAdministration>"), sent.get());
		assertEquals("ERROR: s005 invoice refused", response);
	}
}
