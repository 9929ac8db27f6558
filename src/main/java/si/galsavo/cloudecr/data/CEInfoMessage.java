/*
 * Models an informational event for a terminal as a four-field pipe-delimited line (identifier,
 * terminal name, event type and message), with toString writing and fromString reading the same
 * positions.
 */
package si.galsavo.cloudecr.data;

import java.util.Objects;

import si.galsavo.payment.utils.StringUtils;

public class CEInfoMessage {
	private String identifier;
	private String terminalName;
	private Integer eventType;
	private String message;
	
	public String getIdentifier() {
		return identifier;
	}
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
	public String getTerminalName() {
		return terminalName;
	}
	public void setTerminalName(String terminalName) {
		this.terminalName = terminalName;
	}
	public Integer getEventType() {
		return eventType;
	}
	public void setEventType(Integer eventType) {
		this.eventType = eventType;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	@Override
	public String toString() {
		// No pipe follows the message, unlike CEErrorMessage, so the written line has exactly four
		// fields.
		StringBuilder sb = new StringBuilder();
		sb.append(StringUtils.emptyIfNull(identifier)).append("|");
		sb.append(StringUtils.emptyIfNull(terminalName)).append("|");
		sb.append(StringUtils.emptyIfNull(StringUtils.getStringFromInteger(eventType))).append("|");
		sb.append(StringUtils.emptyIfNull(message));
		return sb.toString();
	}
	public static CEInfoMessage fromString(String str) {
		// Returns null for null or pipe-free input; a line needs at least four fields or reading
		// index 3 throws ArrayIndexOutOfBoundsException, and fields beyond the fourth are ignored.
		if(!Objects.isNull(str) && str.contains("|")) {
			String[] strSplitted = str.split("\\|", -1);
			CEInfoMessage message = new CEInfoMessage();
			message.setIdentifier(strSplitted[0]);
			message.setTerminalName(strSplitted[1]);
			message.setEventType(StringUtils.getIntegerFromStr(strSplitted[2]));
			message.setMessage(strSplitted[3]);
			return message;
		}
		return null;
	}
}
