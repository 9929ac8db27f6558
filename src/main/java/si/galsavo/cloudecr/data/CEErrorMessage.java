/*
 * Models an error event reported for a terminal and converts it to and from a pipe-delimited line:
 * identifier, terminal name, event type, message and invoice number, followed by empty fields.
 * toString and fromString use the same field positions, so a line written by one is read back by
 * the other. toConfirmRequest turns a parsed error into the confirm request that answers it,
 * carrying over the terminal and invoice.
 */
package si.galsavo.cloudecr.data;

import java.util.Objects;

import si.galsavo.payment.utils.StringUtils;

public class CEErrorMessage extends CEResponse {
	private String identifier;
	private String terminalName;
	/**
	 * Raw numeric event code as received; getCEEventType maps it to the CEEventType enum through
	 * fromCode.
	 */
	private Integer eventType;
	private String message;
	private Long invoiceNumber;
	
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
	public Long getInvoiceNumber() {
		return invoiceNumber;
	}
	public void setInvoiceNumber(Long invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}
	public CEEventType getCEEventType() {
		return CEEventType.fromCode(eventType);
	}
	/**
	 * The confirm request for the transaction the terminal is still waiting on: terminal and
	 * invoice number are copied, identifier "030" and confirm "1" are set, e.g. "T1|030|42|1".
	 */
	public CETransactionConfirmRequest toConfirmRequest() {
		CETransactionConfirmRequest confirmRequest = new CETransactionConfirmRequest();
		confirmRequest.setTerminalName(this.terminalName);
		confirmRequest.setIdentifier(CETransactionIdentifier.TRANSACTION_CONFIRM_RESPONSE.getCode());
		confirmRequest.setInvoiceNumber(this.invoiceNumber);
		confirmRequest.setConfirm("1");
		return confirmRequest;
	}
	@Override
	public String toString() {
		// Five fields are written, each followed by a pipe, and then three more pipes, giving nine
		// fields of which the last four are always empty.
		StringBuilder sb = new StringBuilder();
		sb.append(StringUtils.emptyIfNull(identifier)).append("|");
		sb.append(StringUtils.emptyIfNull(terminalName)).append("|");
		sb.append(StringUtils.emptyIfNull(StringUtils.getStringFromInteger(eventType))).append("|");
		sb.append(StringUtils.emptyIfNull(message)).append("|");
		sb.append(StringUtils.emptyIfNull(StringUtils.getStringFromLong(invoiceNumber))).append("|");
		sb.append("|||");
		return sb.toString();
	}
	public static CEErrorMessage fromString(String str) {
		// Null or pipe-free input yields null. Otherwise fields 0 to 4 are read and any trailing
		// empty fields ignored; a line with a pipe but fewer than five fields makes the index
		// access throw ArrayIndexOutOfBoundsException.
		if(!Objects.isNull(str) && str.contains("|")) {
			// Limit -1 keeps trailing empty fields, so "E|T1|2|X|" splits into five elements with
			// an empty invoice at index 4; a default split would give four and fail on index 4.
			String[] strSplitted = str.split("\\|", -1);
			CEErrorMessage message = new CEErrorMessage();
			message.setIdentifier(strSplitted[0]);
			message.setTerminalName(strSplitted[1]);
			message.setEventType(StringUtils.getIntegerFromStr(strSplitted[2]));
			message.setMessage(strSplitted[3]);
			message.setInvoiceNumber(StringUtils.getLongFromStr(strSplitted[4]));
			return message;
		}
		return null;
	}
}
