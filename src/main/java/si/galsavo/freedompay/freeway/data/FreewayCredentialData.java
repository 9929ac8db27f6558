/*
 * Holds three strings that are set and read back unchanged, with no checks, so any may be null or
 * empty. Unlike its package neighbours, it carries no JAXB annotations.
 */
package si.galsavo.freedompay.freeway.data;

/**
 * Store, terminal and key that identify the merchant on each request.
 */
public class FreewayCredentialData {

	private String storeId;
	private String terminalId;
	private String esKey;

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getEsKey() {
		return esKey;
	}

	public void setEsKey(String esKey) {
		this.esKey = esKey;
	}

}
