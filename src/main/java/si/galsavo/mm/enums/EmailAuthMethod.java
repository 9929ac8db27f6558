package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

/**
 * How the mail client authenticates to the SMTP or IMAP server: user name and password, or an
 * OAuth2 access token.
 */
public enum EmailAuthMethod {

	BASIC("BASIC"),
	OAUTH2("OAUTH2");

	private final String code;

	private EmailAuthMethod(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public boolean isOAuth2() {
		return this == OAUTH2;
	}

	/**
	 * Trimmed, case-insensitive match; unmatched or null codes give BASIC.
	 */
	public static EmailAuthMethod fromCode(String code) {
		for (EmailAuthMethod method : EmailAuthMethod.values()) {
			if (StringUtils.areTrimmedUpperStrEql(method.getCode(), code)) {
				return method;
			}
		}
		return BASIC;
	}
}
