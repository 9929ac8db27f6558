package si.galsavo.payment.data;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Objects;

import si.galsavo.payment.utils.StringUtils;

/**
 * What SecurityUtils needs to ask an OAuth 2 server for an access token: the server URL, the
 * client credentials or a ready Base64 value for the Basic authorization, the grant type sent as
 * the form body, and an optional content type.
 */
public class OAuthData {

	public enum GrantType {
		CLIENT_CREDENTIALS("client_credentials");

		private final String code;

		private GrantType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	private String authServerUrl;
	private String clientId;
	private String clientSecret;
	private String base64Auth;
	private GrantType grantType;
	private String contentType;

	public OAuthData() {
		
	}

	public String getAuthServerUrl() {
		return authServerUrl;
	}

	public void setAuthServerUrl(String authServerUrl) {
		this.authServerUrl = authServerUrl;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public String getBase64Auth() {
		return base64Auth;
	}

	public void setBase64Auth(String base64Auth) {
		this.base64Auth = base64Auth;
	}

	public GrantType getGrantType() {
		return grantType;
	}

	public void setGrantType(GrantType grantType) {
		this.grantType = grantType;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * A given Base64 value is used as it is; otherwise client id and secret are joined by ':' and
	 * encoded.
	 */
	public String getBase64EncodedAuthorization() {
		if (StringUtils.isNotBlank(base64Auth)) {
			return base64Auth;
		}
		String credentials = StringUtils.emptyIfNull(clientId) + ":" + StringUtils.emptyIfNull(clientSecret);
		return Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The form body "grant_type=...", or null without a grant type, so that no body is sent.
	 */
	public byte[] getPostData() {
		if (Objects.isNull(grantType)) {
			return null;
		}
		return ("grant_type=" + grantType.getCode()).getBytes(StandardCharsets.UTF_8);
	}

}
