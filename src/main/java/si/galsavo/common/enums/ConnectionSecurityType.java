package si.galsavo.common.enums;

import si.galsavo.common.utils.StringUtils;

/**
 * Security of a mail server connection: none, STARTTLS on a plain connection, or SSL/TLS from the
 * start. The code is what the settings store.
 */
public enum ConnectionSecurityType {
	WITHOUT("WITHOUT"),
	STARTTLS("STARTTLS"),
	SSL_TLS("SSL_TLS");

	private final String code;

	private ConnectionSecurityType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public boolean isWithout() {
		return this == WITHOUT;
	}

	public boolean isStartTls() {
		return this == STARTTLS;
	}

	public boolean isSslTls() {
		return this == SSL_TLS;
	}

	/**
	 * STARTTLS and SSL/TLS are secure.
	 */
	public boolean isSecure() {
		return !isWithout();
	}

	/**
	 * Trimmed comparison; an unknown or blank code gives SSL_TLS, the settings' default.
	 */
	public static ConnectionSecurityType fromCode(String code) {
		for (ConnectionSecurityType type : values()) {
			if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
				return type;
			}
		}
		return SSL_TLS;
	}
}
