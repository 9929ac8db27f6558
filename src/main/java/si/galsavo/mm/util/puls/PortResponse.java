/*
 * Parses the port part of a reply that follows the device address and message code. It reads the
 * port number, tag and error code, then one or more status fields, each followed by a reading when
 * hasReading is true, then the timestamp and checksum. Statuses are kept in portInfos keyed by
 * port number, and subclasses read them through getPortInfo. Subclasses decide whether readings
 * are present and how many ports a port-number-0 reply holds.
 */
package si.galsavo.mm.util.puls;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

public abstract class PortResponse extends BasePulsResponse {

	public static class PortInfo {

		private String status;
		private int reading;

		public PortInfo(final String status, final int reading) {
			this.status = status;
			this.reading = reading;
		}

		public String getStatus() {
			return status;
		}

		public int getReading() {
			return reading;
		}
	}

	private int portNumber;
	private String tag, errorCode;
	private long timestamp;
	private String checksum;

	private Map<Integer, PortInfo> portInfos = new HashMap<>();

	protected abstract boolean hasReading();

	protected abstract byte getPortCount();

	@Override
	protected void internalParse(String[] splitResponse) {
		// Cleared so that a reused object does not keep ports from an earlier parse.
		portInfos.clear();

		int index = 2;

		// A non-numeric port number becomes -1 instead of throwing, and is then handled as a
		// single port stored under key -1.
		portNumber = NumberUtils.toInt(getValue(splitResponse, index++, "Meter/Input number not available."), -1);
		tag = getValue(splitResponse, index++, "Tag not available.");
		errorCode = getValue(splitResponse, index++, "Error code not available.");

		// Port number 0 means the response carries every port
		byte portCount = ((portNumber == 0) ? getPortCount() : (byte) 1);
		// For a meter reply with port 0, four status/reading pairs are read at indexes 5 to 12 and
		// stored under keys 1 to 4, so the timestamp sits at index 13.
		for (int i = 0; i < portCount; i++) {
			final String status = getValue(splitResponse, index++, "Status not available.");

			// An unparseable reading becomes -1; without readings, 0 is stored and no field is
			// consumed.
			final int reading = hasReading() ? NumberUtils.toInt(getValue(splitResponse, index++, "Reading not available."), -1) : 0;

			portInfos.put((portNumber == 0) ? i + 1 : portNumber, new PortInfo(status, reading));
		}

		// NumberUtils.toLong gives 0 for a non-numeric timestamp.
		timestamp = NumberUtils.toLong(getValue(splitResponse, index++, "Timestamp not available."));
		checksum = getValue(splitResponse, index++, "Checksum not available.");
	}

	protected int getPortNumber() {
		return portNumber;
	}

	public String getTag() {
		return tag;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getChecksum() {
		return checksum;
	}

	public int getCount() {
		return portInfos.size();
	}

	/**
	 * Throws for any port number absent from the last parsed reply.
	 */
	protected PortInfo getPortInfo(final int portNumber) {
		final PortInfo portInfo = this.portInfos.get(portNumber);
		if (portInfo == null) {
			throw new IllegalArgumentException("Invalid port number: " + portNumber);
		}

		return portInfo;
	}
}
