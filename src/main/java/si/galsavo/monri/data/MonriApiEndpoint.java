/*
 * Maps each constant to a relative v2 API path with a leading slash and no host, which
 * getUrlEndpoint returns unchanged.
 */
package si.galsavo.monri.data;

public enum MonriApiEndpoint {

	TERMINAL_ENTRY("/v2/terminal-entry/create-or-update"),
	PAYMENT("/v2/payment/new"),
	TRANSACTION("/v2/transaction"),
	CUSTOMERS("/v2/customers");
	
	private final String urlEndpoint;

	private MonriApiEndpoint(String urlEndpoint) {
		this.urlEndpoint = urlEndpoint;
	}

	public String getUrlEndpoint() {
		return urlEndpoint;
	}
	
}
