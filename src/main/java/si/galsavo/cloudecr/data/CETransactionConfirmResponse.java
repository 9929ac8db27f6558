/*
 * Represents the terminal's answer to a confirm request as a three-field pipe line of identifier,
 * terminal name and confirmed flag, which toString writes and fromString reads at the same
 * positions.
 */
package si.galsavo.cloudecr.data;

import java.util.Objects;

import si.galsavo.payment.utils.StringUtils;

public class CETransactionConfirmResponse extends CEResponse {
	private String identifier;
	private String terminalName;
	private String confirmed;
	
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
	public String getConfirmed() {
		return confirmed;
	}
	public void setConfirmed(String confirmed) {
		this.confirmed = confirmed;
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(StringUtils.emptyIfNull(identifier)).append("|");
		sb.append(StringUtils.emptyIfNull(terminalName)).append("|");
		sb.append(StringUtils.emptyIfNull(confirmed));
		return sb.toString();
	}
	public static CETransactionConfirmResponse fromString(String str) {
		// Null or pipe-free input returns null. "A|T1" has a pipe but only two fields, so reading
		// index 2 throws ArrayIndexOutOfBoundsException, while "A|T1|" gives an empty confirmed
		// value because of the -1 limit.
		if(!Objects.isNull(str) && str.contains("|")) {
			String[] strSplitted = str.split("\\|", -1);
			CETransactionConfirmResponse response = new CETransactionConfirmResponse();
			response.setIdentifier(strSplitted[0]);
			response.setTerminalName(strSplitted[1]);
			response.setConfirmed(strSplitted[2]);
			return response;
		}
		return null;
	}
}
