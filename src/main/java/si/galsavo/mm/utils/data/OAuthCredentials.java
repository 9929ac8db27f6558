/*
 * Builds a token request body. The constructor sets the client id and secret, and the caller then
 * sets a grant type with either a code and redirect URI or a refresh token. Jackson writes each
 * getter under the snake_case key given by its @JsonProperty.
 */
package si.galsavo.mm.utils.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of an OAuth token request: the client credentials with either an authorization code or a
 * refresh token. Null fields are left out of the JSON.
 */
public class OAuthCredentials {

	private String clientId;
	private String clientSecret;
	private String code;
	private String grantType;
	private String redirectUri;
	private String refreshToken;

	/**
	 * Only the client id and secret are set here. The other four fields stay null until their
	 * setters are called.
	 */
	public OAuthCredentials(String clientId, String clientSecret) {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
	}

	/**
	 * The key names sit on the getters only, and Jackson uses the getters when writing this object
	 * to JSON.
	 */
	@JsonProperty("client_id")
	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	@JsonProperty("client_secret")
	public String getClientSecret() {
		return clientSecret;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	@JsonProperty("code")
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@JsonProperty("grant_type")
	public String getGrantType() {
		return grantType;
	}

	public void setGrantType(String grantType) {
		this.grantType = grantType;
	}

	@JsonProperty("redirect_uri")
	public String getRedirectUri() {
		return redirectUri;
	}

	public void setRedirectUri(String redirectUri) {
		this.redirectUri = redirectUri;
	}

	/**
	 * Goes with a refresh grant in place of code and redirectUri. This class does not enforce that
	 * only one of the two sets is filled.
	 */
	@JsonProperty("refresh_token")
	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}
}
