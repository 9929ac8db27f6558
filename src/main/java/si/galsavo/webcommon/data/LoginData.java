/*
 * Holds the three values a login form collects. The FormProperties annotations sit on the getters
 * rather than the fields, and give each input a caption key and a field kind.
 */
package si.galsavo.webcommon.data;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.enums.FieldType;

/**
 * Credentials typed into a login form, bound to its fields by FieldCreator.
 */
public class LoginData {
	
	private String user;
	private String pass;
	private String authenticatorCode;
	
	@FormProperties(captionKey = "USERNAME_NS", fieldType = FieldType.TEXT_FIELD)
	public String getUser() {
		return user;
	}
	
	public void setUser(String user) {
		this.user = user;
	}
	
	/**
	 * The only property given PASSWORD_FIELD; the user name and the authenticator code both use
	 * TEXT_FIELD.
	 */
	@FormProperties(captionKey = "PASSWORD_NS", fieldType = FieldType.PASSWORD_FIELD)
	public String getPass() {
		return pass;
	}
	
	public void setPass(String pass) {
		this.pass = pass;
	}
	
	@FormProperties(captionKey = "AUTHENTICATOR_CODE", fieldType = FieldType.TEXT_FIELD)
	public String getAuthenticatorCode() {
		return authenticatorCode;
	}
	
	public void setAuthenticatorCode(String authenticatorCode) {
		this.authenticatorCode = authenticatorCode;
	}
}
