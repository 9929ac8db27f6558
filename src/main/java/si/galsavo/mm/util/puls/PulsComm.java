/*
 * Sends one request to a device over a fresh TCP connection and parses the reply into the response
 * object the caller supplies. sendRequest opens a socket that uses the configured timeout for both
 * connect and read. It writes the prefix, an optional doubled device-address field and the
 * request's command, followed by a newline. It then reads until a chunk ends in a newline or the
 * stream closes. The socket is closed before parsing, so parse errors surface as
 * IllegalArgumentException after the connection is already gone.
 */
package si.galsavo.mm.util.puls;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class PulsComm {

	private final Logger LOG = Logger.getLogger(getClass().getName());

	public static final int TCP_PORT_MIN = 1;
	public static final int TCP_PORT_MAX = 65535;

	public static final int DEVICE_ADDRESS_MIN = 0;
	public static final int DEVICE_ADDRESS_MAX = 32;

	private static final int DEFAULT_TIMEOUT_MILLIS = 3000;

	public static final String DEVICE_ADDRESS = "00";

	private String ip;
	private int port;
	private int timeoutMillis;

	public PulsComm(final String ip, final int port) {
		this(ip, port, DEFAULT_TIMEOUT_MILLIS);
	}

	public PulsComm(final String ip, final int port, final int timeoutMillis) {
		// Null, empty and whitespace-only hosts are rejected.
		if (StringUtils.defaultString(ip, "").trim().equals("")) {
			throw new IllegalArgumentException("Invalid IP address.");
		}

		if ((port < TCP_PORT_MIN) || (port > TCP_PORT_MAX)) {
			throw new IllegalArgumentException("Invalid port.");
		}

		// Zero is allowed; for both setSoTimeout and connect, zero means waiting without limit.
		if (timeoutMillis < 0) {
			throw new IllegalArgumentException("Invalid timeout.");
		}

		this.ip = ip;
		this.port = port;
		this.timeoutMillis = timeoutMillis;
	}

	public PulsResponse sendRequest(final String deviceAddress, final PulsRequest request, final PulsResponse response) throws IOException {
		String responseStr = "";

		LOG.info(String.format("Connecting to %s:%d", ip, port));
		SocketAddress address = new InetSocketAddress(ip, port);
		try (Socket socket = new Socket()) {
			LOG.info("Socket created");
			socket.setSoTimeout(timeoutMillis);
			socket.setKeepAlive(true);

			socket.connect(address, timeoutMillis);

			LOG.info("Socket connected");

			// Closing a socket's output stream closes the socket, so the reply must be read inside
			// this block.
			try (final PrintWriter out = new PrintWriter(socket.getOutputStream(), true)) {
				// With device address "05" and a ReadMeterCmd for meter 1, the line sent is
				// "#0505;10;1;33".
				String command = PulsConsts.DEFAULT_COMMAND_PREFIX + getDeviceAddress(deviceAddress) + request.getCommand();
				LOG.info("Sending command: " + command);
				out.print(command + "\n");
				out.flush();
				LOG.info("Command sent");
				responseStr = readData(socket.getInputStream());
				LOG.info("Response: " + responseStr);
			}
			LOG.info("Closing socket");
		}
		response.parseResponse(responseStr);
		return response;
	}

	private String getDeviceAddress(final String deviceAddress) {
		// A null or empty address adds no field; otherwise the address is written twice and then
		// the delimiter, so "05" becomes "0505;".
		return (!"".equals(StringUtils.defaultString(deviceAddress, "")) ? deviceAddress + deviceAddress + PulsConsts.FIELD_DELIMITER : "");
	}

	private String readData(final InputStream inputStream) throws IOException {
		final byte[] buffer = new byte[1024];
		int read;

		StringBuilder response = new StringBuilder();

		// Each chunk is decoded separately with the platform default charset.
		while ((read = inputStream.read(buffer)) != -1) {
			LOG.fine(String.format("Read %d bytes", read));

			final String output = new String(buffer, 0, read);
			response.append(output);

			LOG.fine(String.format("Read: %s", output));

			// Stops only when a chunk ends in a newline; otherwise reading goes on until end of
			// stream or until the read timeout throws SocketTimeoutException.
			if (output.endsWith("\n")) {
				break;
			}
		}

		return response.toString();
	}

}
