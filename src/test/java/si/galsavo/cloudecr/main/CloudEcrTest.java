/*
 * Drives CloudEcr over a web socket to a MockWebServer that records each text message and replies
 * once the second one arrives. The first test sends a sale, checks the auth JSON and the
 * pipe-separated request, and reads a declined transaction from the last reply. The second test
 * sends a terminal status check twice, over two queued connections, and expects first an
 * error-message type and then a status type.
 */
package si.galsavo.cloudecr.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import si.galsavo.cloudecr.data.CEAuthData;
import si.galsavo.cloudecr.data.CEErrorMessage;
import si.galsavo.cloudecr.data.CEResponse;
import si.galsavo.cloudecr.data.CETerminalStatusCheckRequest;
import si.galsavo.cloudecr.data.CETerminalStatusCheckResponse;
import si.galsavo.cloudecr.data.CETransactionIdentifier;
import si.galsavo.cloudecr.data.CETransactionRequest;
import si.galsavo.cloudecr.data.CETransactionResponse;
import si.galsavo.cloudecr.data.CETransactionType;

/** A card sale on a CloudECR terminal; a local web socket plays the service and declines. */
class CloudEcrTest {

	private MockWebServer server;
	/**
	 * A concurrent list, because the listener adds from the mock server's thread while the test
	 * thread reads.
	 */
	private final List<String> received = new CopyOnWriteArrayList<>();

	@BeforeEach
	void start() throws Exception {
		server = new MockWebServer();
		server.start();
	}

	@AfterEach
	void stop() throws Exception {
		server.shutdown();
	}

	/** The service answers the request (second message, after the auth data) with the given lines. */
	private void answerWith(String... replies) {
		// Each call queues one upgrade, so it serves exactly one connection; the second test
		// queues two.
		server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
			@Override
			public void onMessage(WebSocket webSocket, String text) {
				received.add(text);
				if (received.size() == 2) {
					for (String reply : replies) {
						webSocket.send(reply);
					}
				}
			}

			@Override
			public void onClosing(WebSocket webSocket, int code, String reason) {
				// Answers the client's close with normal closure code 1000 to finish the closing
				// handshake.
				webSocket.close(1000, null);
			}
		}));
	}

	private CEAuthData authData() {
		CEAuthData authData = new CEAuthData();
		authData.setApiKey("KEY");
		authData.setSlaveDeviceId("SLAVE");
		authData.setConnectMasterId("MASTER");
		return authData;
	}

	private String url() {
		return "ws://" + server.getHostName() + ":" + server.getPort() + "/ecr";
	}

	@Test
	void saleIsSentAndTheDeclinedTransactionRead() throws Exception {
		// Invoice number 42 is in the eighth field and amount 1250 in the third; the assertions
		// read these back as 42 and 12.50.
		String declined = String.join("|", "010", "T1", "1250", "", "", "", "", "42", "", "", "5", "DECLINED", "1", "10", "",
				"20240101", "120000");
		// The result is a transaction response, so the client does not return the first, shorter
		// line.
		answerWith("001|T1|3|Insert card", declined);
		CETransactionRequest request = new CETransactionRequest();
		request.setTerminalName("T1");
		request.setTransactionType(CETransactionType.SALE.getCode());
		request.setTransactionAmount1(new BigDecimal("12.50"));

		CEResponse response = CloudEcr.sendCloudEcrRequestAndReadResponse(url(), authData(), request);

		assertEquals("{\"apiKey\":\"KEY\",\"slaveDeviceId\":\"SLAVE\",\"connectMasterId\":\"MASTER\"}", received.get(0));
		// Fields the request leaves unset stay empty between the pipes, and 12.50 is written as
		// 1250.
		assertEquals("T1|010||1250|||||||||||||||", received.get(1));
		CETransactionResponse transaction = assertInstanceOf(CETransactionResponse.class, response);
		assertFalse(transaction.isApprovedTransaction());
		assertEquals(42L, transaction.getInvoiceNumber());
		// compareTo is used because equals on BigDecimal would also compare scale.
		assertEquals(0, new BigDecimal("12.50").compareTo(transaction.getTransactionAmount1()));
		assertEquals("DECLINED", transaction.getAuthorizationMessage());
		assertEquals(declined, transaction.getRawContent());
		// The confirm request reuses the terminal name and invoice number 42 from the response.
		assertEquals("T1|030|42|1", transaction.toConfirmRequest().toString());
	}

	@Test
	void statusCheckRepliesAreReturnedAsTheirTypes() throws Exception {
		CETerminalStatusCheckRequest request = new CETerminalStatusCheckRequest();
		request.setTerminalName("T1");
		request.setIdentifier(CETransactionIdentifier.TERMINAL_STATUS_CHECK.getCode());
		request.setTimeout(10);

		answerWith("002|T1|1001|Waiting for confirm|42||||");
		CEErrorMessage waiting = assertInstanceOf(CEErrorMessage.class, CloudEcr.sendCloudEcrRequestAndReadResponse(url(), authData(), request));
		// The timeout of 10 set on the request ends the status-check line.
		assertEquals("T1|040|10", received.get(1));
		assertTrue(waiting.getCEEventType().isWaitingConfirmCommand());
		assertEquals("T1|030|42|1", waiting.toConfirmRequest().toString());

		// Needed because the reply fires only at size 2; without clearing, the next connection's
		// messages would be the third and fourth and no reply would ever be sent.
		received.clear();
		answerWith("040|T1|2");
		CETerminalStatusCheckResponse busy = assertInstanceOf(CETerminalStatusCheckResponse.class,
				CloudEcr.sendCloudEcrRequestAndReadResponse(url(), authData(), request));
		assertFalse(busy.isIdleAndReadyForNewTransaction());
	}
}
