/*
 * Runs a card payment through the terminal path against an in-process HTTP server. The test points
 * the marina's terminal address and store id settings at that server and reloads settings. It then
 * persists a card type routed to the terminal payment system and a workstation, and calls
 * makePayment. The server's handler keeps every request body and answers with one fixed approved
 * reply. The test can then check both what was sent and the PaymentResponse stored from that
 * reply.
 */
package si.galsavo.mm.ejb.saldkont;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.NnpaymentSystem;
import si.galsavo.mm.entities.PaymentResponse;
import si.galsavo.mm.entities.Workstation;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

/**
 * Card payments through a gateway: the payment systems of seed.sql are offered to a payment type; a
 * card payment of a type that goes through the FreedomPay terminal is posted to the terminal server at the workstation
 * and its approval is stored as the payment's response. A local server plays the terminal server.
 */
@ExtendWith(EjbExtension.class)
class PaymentSystemEJBTest {

	@EJB
	private PaymentSystemEJBLocal paymentSystemEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void aTerminalCardPaymentIsApprovedAndItsResponseStored() throws Exception {
		// Pins the count of payment systems offered, checked before any server is started.
		assertEquals(11, paymentSystemEJB.getAvailablePaymentSystems().size());
		List<String> requests = new ArrayList<>();
		// Port 0 lets the operating system pick a free port, which is read back through getAddress
		// so the address setting matches it. The backlog argument 0 leaves the queue length to the
		// system default.
		HttpServer terminal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		terminal.createContext("/", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			exchange.getRequestBody().transferTo(body);
			// Bodies are kept in the order the requests arrive. The list is read only after
			// makePayment has returned.
			requests.add(body.toString(StandardCharsets.UTF_8.name()));
			// The assertions on the stored response rely on error code 0 and transaction id T1.
			// The approved 25.00 equals the amount charged below.
			byte[] reply = ("<POSResponse><ErrorCode>0</ErrorCode><Message>APPROVED</Message><RequestId>R1</RequestId>"
					+ "<TransactionId>T1</TransactionId><ApprovedAmount>25.00</ApprovedAmount></POSResponse>").getBytes(StandardCharsets.UTF_8);
			// The content length is the byte count of the UTF-8 reply, not its character count.
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		terminal.start();
		try {
			settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.FREEWAY_FCC_XML_SERVER_ADDRESS,
					"http://127.0.0.1:" + terminal.getAddress().getPort() + "/");
			settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.FREEWAY_STORE_ID, "S1");
			// Reloading after the two writes makes makePayment see the new address and store id.
			settingsEJB.loadSettings();
			Nncard card = new Nncard();
			card.setIdCards("FWC");
			card.setOpis("Card via terminal");
			// This code ties the card type to the terminal payment system, and the payment picks
			// the card type by its id FWC.
			card.setUsePaymentSystem(NnpaymentSystem.PaymentSystem.FREEWAY.getCode());
			em.persist(card);
			Workstation workstation = new Workstation();
			workstation.setWorkstationId("POS-1");
			em.persist(workstation);
			PaymentData payment = new PaymentData();
			payment.setIdCards("FWC");
			// The payment is linked by the workstation's generated id, while its label POS-1 is
			// later expected inside the request body.
			payment.setIdWorkstation(workstation.getId());
			payment.setWholeAmount(new BigDecimal("25.00"));
			payment.setDocumentNumber("RAC-1");

			paymentSystemEJB.makePayment(marinaProxy, payment);

			assertEquals(1, requests.size());
			// The request body is passed as the failure message, so a mismatch shows what was
			// really sent.
			assertTrue(requests.get(0).contains("<ChargeAmount>25.00</ChargeAmount>"), requests.get(0));
			assertTrue(requests.get(0).contains("POS-1"), requests.get(0));
			// makePayment is expected to write the stored response's id back into the PaymentData
			// it was given.
			PaymentResponse response = em.find(PaymentResponse.class, payment.getPaymentResponseId());
			assertTrue(response.isSuccessful());
			assertEquals("T1", response.getTransactionId());
		} finally {
			// Stopping in finally frees the port even when an assertion fails, and delay 0 stops
			// the server at once.
			terminal.stop(0);
		}
	}
}
