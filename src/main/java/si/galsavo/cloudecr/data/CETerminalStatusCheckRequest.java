package si.galsavo.cloudecr.data;

import si.galsavo.payment.utils.StringUtils;

/**
 * Asks the terminal whether it can take a new transaction. Like the other requests it is sent as
 * pipe-separated text, terminal name first.
 */
public class CETerminalStatusCheckRequest {

	private String terminalName;
	private String identifier;
	private Integer timeout;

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

	public Integer getTimeout() {
		return timeout;
	}

	public void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}

	/**
	 * Three fields with no trailing pipe, e.g. terminal T1, identifier 040 and timeout 10 give
	 * "T1|040|10". A null timeout becomes an empty field.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(StringUtils.emptyIfNull(terminalName)).append("|");
		sb.append(StringUtils.emptyIfNull(identifier)).append("|");
		sb.append(StringUtils.emptyIfNull(StringUtils.getStringFromInteger(timeout)));
		return sb.toString();
	}
}
