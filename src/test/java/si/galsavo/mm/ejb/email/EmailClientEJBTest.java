/*
 * Runs readAndSaveEmails against a POP3 server that the test starts on a loopback socket. Settings
 * point the POP host, port and login at that server, with no security and with delete on read
 * turned on. The server thread answers every connection with one fixed message and records each
 * command line in commands. After the server is closed, the test checks that the message id was
 * filed and that DELE 1 was received.
 */
package si.galsavo.mm.ejb.email;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.enums.ConnectionSecurityType;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Reading mail in over POP with delete on read: the mail is filed and then deleted on the server.
 * The server is a small POP3 one on this machine that keeps the commands it gets.
 */
@ExtendWith(EjbExtension.class)
class EmailClientEJBTest {

	@EJB
	private EmailClientEJBLocal emailClientEJB;
	@EJB
	private EmailsEJBLocal emailsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);
	/**
	 * Synchronized because the server thread adds to it while the test thread reads it.
	 */
	private final List<String> commands = Collections.synchronizedList(new ArrayList<>());

	@Test
	void readMailIsFiledAndThenDeletedOnTheServer() throws Exception {
		// Closing the server at the end of the block makes accept throw, which ends the serve
		// loop.
		try (ServerSocket server = popServer()) {
			emailClientEJB.readAndSaveEmails(marinaProxy);
		}
		assertTrue(emailsEJB.doesAnyEmailExistByMessageId("<m1@example.com>"));
		// The command list is the failure message, so a failure shows what the client sent.
		assertTrue(commands.contains("DELE 1"), commands.toString());
	}

	private ServerSocket popServer() throws Exception {
		// Plain ASCII, so its length in characters is the byte size given in the STAT and LIST
		// replies.
		String message = "Message-Id: <m1@example.com>\r\nFrom: guest@example.com\r\nTo: office@example.com\r\nSubject: Berth booking\r\n"
				+ "Content-Type: text/plain\r\n\r\nPlease book a berth.\r\n";
		// Port 0 takes a free port; the backlog is 1 and the socket binds to the loopback address
		// only.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(() -> serve(server, message));
		// A daemon thread does not keep the JVM running if the loop never ends.
		thread.setDaemon(true);
		thread.start();
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.USE_POP_FOR_EMAIL_READ, "1");
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.DELETE_EMAILS_ON_SERVER_ON_READ, "1");
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.EMAIL_POP_HOST, "127.0.0.1");
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.EMAIL_POP_PORT, String.valueOf(server.getLocalPort()));
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.EMAIL_POP_USERNAME, "office");
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.EMAIL_POP_PASSWORD, "secret");
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.EMAIL_POP_SECURITY, ConnectionSecurityType.WITHOUT.getCode());
		// Reloaded after all POP settings are set, before the client reads them.
		settingsEJB.loadSettings();
		return server;
	}

	private void serve(ServerSocket server, String message) {
		// Closing the store checks the connection on a new one, so every connection is served.
		while (!server.isClosed()) {
			try (Socket socket = server.accept();
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII))) {
				OutputStream out = socket.getOutputStream();
				out.write("+OK ready\r\n".getBytes(StandardCharsets.US_ASCII));
				String line;
				while ((line = in.readLine()) != null && !line.equalsIgnoreCase("QUIT")) {
					commands.add(line);
					String command = line.toUpperCase(Locale.ROOT);
					String reply = "+OK\r\n";
					// An error reply to CAPA tells the client that no capabilities are listed, so
					// it keeps to the basic commands.
					if (command.startsWith("CAPA")) {
						reply = "-ERR\r\n";
					} else if (command.startsWith("STAT") || command.startsWith("LIST ")) {
						reply = "+OK 1 " + message.length() + "\r\n";
					} else if (command.equals("LIST")) {
						reply = "+OK\r\n1 " + message.length() + "\r\n.\r\n";
					} else if (command.startsWith("TOP") || command.startsWith("RETR")) {
						reply = "+OK\r\n" + message + ".\r\n";
					}
					out.write(reply.getBytes(StandardCharsets.US_ASCII));
				}
				// Reached on QUIT or at the end of the stream; either way QUIT is recorded and
				// answered.
				commands.add("QUIT");
				out.write("+OK\r\n".getBytes(StandardCharsets.US_ASCII));
			} catch (Exception e) {
				// The test closed the server.
			}
		}
	}
}
