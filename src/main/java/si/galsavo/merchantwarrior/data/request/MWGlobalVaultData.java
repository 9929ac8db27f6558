/*
 * Holds a code and two integer modes for the global vault section of MWTokenPaymentsData. The
 * Integer wrappers let each mode stay null when it is unset.
 */
package si.galsavo.merchantwarrior.data.request;

public class MWGlobalVaultData {

	private String code;
	private Integer authMode;
	private Integer checkMode;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Integer getAuthMode() {
		return authMode;
	}

	public void setAuthMode(Integer authMode) {
		this.authMode = authMode;
	}

	public Integer getCheckMode() {
		return checkMode;
	}

	public void setCheckMode(Integer checkMode) {
		this.checkMode = checkMode;
	}

}
