/*
 * Mutable holder for a terminal id and password, read and set through plain getters and setters.
 */
package si.galsavo.vistamoney.data;

public class VMAuthData {
	
	private String terminalId;
	private String terminalPassword;
	
	public String getTerminalId() {
		return terminalId;
	}
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	public String getTerminalPassword() {
		return terminalPassword;
	}
	public void setTerminalPassword(String terminalPassword) {
		this.terminalPassword = terminalPassword;
	}
}
