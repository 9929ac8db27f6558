/*
 * Carries the confirmation sent back for a terminal's transaction, serialized as terminal name,
 * identifier, invoice number and confirm flag separated by pipes. CEErrorMessage and
 * CETransactionResponse both build it through their toConfirmRequest methods.
 */
package si.galsavo.cloudecr.data;

import java.util.Objects;

import si.galsavo.payment.utils.StringUtils;

public class CETransactionConfirmRequest {
	private String terminalName;
	private String identifier;
	private Long invoiceNumber;
	private String confirm;

	public String getTerminalName() {
		return terminalName;
	}

	public void setTerminalName(String terminalName) {
		this.terminalName = terminalName;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public Long getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(Long invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public String getConfirm() {
		return confirm;
	}

	public void setConfirm(String confirm) {
		this.confirm = confirm;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Terminal name comes first and identifier second here, the reverse of the message
		// classes; fromString reads the same order, so both methods must change together.
		sb.append(StringUtils.emptyIfNull(terminalName)).append("|");
		sb.append(StringUtils.emptyIfNull(identifier)).append("|");
		sb.append(StringUtils.emptyIfNull(StringUtils.getStringFromLong(invoiceNumber))).append("|");
		sb.append(StringUtils.emptyIfNull(confirm));
		return sb.toString();
	}
	public static CETransactionConfirmRequest fromString(String str) {
		if(!Objects.isNull(str) && str.contains("|")) {
			// Null or pipe-free input returns null, and fewer than four fields throws
			// ArrayIndexOutOfBoundsException. With limit -1, "T1|X|42|" still yields four
			// elements, leaving an empty confirm at index 3.
			String[] strSplitted = str.split("\\|", -1);
			CETransactionConfirmRequest request = new CETransactionConfirmRequest();
			request.setTerminalName(strSplitted[0]);
			request.setIdentifier(strSplitted[1]);
			request.setInvoiceNumber(StringUtils.getLongFromStr(strSplitted[2]));
			request.setConfirm(strSplitted[3]);
			return request;
		}
		return null;
	}
}
