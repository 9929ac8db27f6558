/*
 * Tests the device protocol client against a server socket that reads one request line and writes
 * a fixed reply, then parses a reply for all meters directly. The fake device runs on a pool
 * thread so that accept and reply happen while the client is connecting.
 */
package si.galsavo.mm.util.puls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

/** A meter is read over the Puls device protocol (a local socket plays the device). */
class PulsCommTest {

	@Test
	void readsOneMeterFromDevice() throws Exception {
		try (ServerSocket server = new ServerSocket(0)) {
			// The fake device runs asynchronously because sendRequest blocks until it reads the
			// reply; the future yields the line the client sent.
			CompletableFuture<String> received = CompletableFuture.supplyAsync(() -> {
				try (Socket s = server.accept()) {
					String line = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
					OutputStream out = s.getOutputStream();
					out.write("0505;10;2;33;0;1;1234;1700000000;AB\n".getBytes());
					out.flush();
					return line;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			MeterResponse response = (MeterResponse) new PulsComm("127.0.0.1", server.getLocalPort())
					.sendRequest("05", new ReadMeterCmd((byte) 2), new MeterResponse());
			// The exact request line the client must send for device 05 and meter 2.
			assertEquals("#0505;10;2;33", received.get());
			assertEquals(1234, response.getMeterReading((byte) 2));
			assertFalse(response.getMeterLocked((byte) 2));
			assertEquals(1700000000L, response.getTimestamp());
		}
	}

	@Test
	void allMetersReplyAndErrors() {
		MeterResponse response = new MeterResponse();
		// The test expects this reply to report four meters, with meter 1 locked and meter 2's
		// reading given as -1.
		response.parseResponse("05;10;0;33;0;0;11;1;x;1;33;0;44;99;CS");
		assertEquals(4, response.getCount());
		assertTrue(response.getMeterLocked((byte) 1));
		assertEquals(-1, response.getMeterReading((byte) 2));
		// Asking for a meter past the reported count throws.
		assertThrows(IllegalArgumentException.class, () -> response.getMeterReading((byte) 5));
		// A reply cut off after its first four fields is refused.
		assertThrows(IllegalArgumentException.class, () -> new MeterResponse().parseResponse("05;10;2;33"));
		// The constructor refuses port 0.
		assertThrows(IllegalArgumentException.class, () -> new PulsComm("127.0.0.1", 0));
	}
}
