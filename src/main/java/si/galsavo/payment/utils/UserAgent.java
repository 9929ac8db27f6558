package si.galsavo.payment.utils;

/**
 * User-Agent header values sent to gateways that expect a browser.
 */
public enum UserAgent {

	CHROME_ON_WINDOWS("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/106.0.0.0 Safari/537.36");

	private final String value;

	private UserAgent(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
