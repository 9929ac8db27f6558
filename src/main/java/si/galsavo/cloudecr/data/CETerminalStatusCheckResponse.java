/*
 * Carries a terminal status check result and converts it to and from pipe-delimited text of
 * identifier, terminal name and status. toString writes the fields in the same order that
 * fromString reads them back.
 */
package si.galsavo.cloudecr.data;

import java.util.Objects;

import si.galsavo.payment.utils.StringUtils;

public class CETerminalStatusCheckResponse extends CEResponse {
	
	private String identifier;
	private String terminalName;
	private Integer terminalStatus;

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

	public Integer getTerminalStatus() {
		return terminalStatus;
	}

	public void setTerminalStatus(Integer terminalStatus) {
		this.terminalStatus = terminalStatus;
	}
	
	public boolean isIdleAndReadyForNewTransaction() {
		// Only status 1 counts as idle; a null or any other status gives false.
		if(Objects.nonNull(terminalStatus) && terminalStatus.equals(1)) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Null fields become empty text, so the output always has two pipes.
		sb.append(StringUtils.emptyIfNull(identifier)).append("|");
		sb.append(StringUtils.emptyIfNull(terminalName)).append("|");
		sb.append(StringUtils.getStringFromInteger(terminalStatus));
		return sb.toString();
	}
	
	/**
	 * A null string, or one without a pipe, gives null. The limit -1 keeps trailing empty fields,
	 * so "id|name|" splits into three parts with an empty third.
	 */
	public static CETerminalStatusCheckResponse fromString(String str) {
		if(!Objects.isNull(str) && str.contains("|")) {
			String[] strSplitted = str.split("\\|", -1);
			CETerminalStatusCheckResponse response = new CETerminalStatusCheckResponse();
			response.setIdentifier(strSplitted[0]);
			response.setTerminalName(strSplitted[1]);
			response.setTerminalStatus(StringUtils.getIntegerFromStr(strSplitted[2]));
			return response;
		}
		return null;
	}
}
