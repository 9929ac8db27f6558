/*
 * Parses a token endpoint reply. Each snake_case key is bound through @JsonProperty on both its
 * getter and its setter, and unknown keys are ignored, so extra fields in the reply do not fail
 * parsing.
 */
package si.galsavo.mm.utils.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of an OAuth token endpoint.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OAuthToken {

	private String accessToken;
	private String refreshToken;
	/**
	 * A Long wrapper, so it stays null when the reply omits expires_in. Under the OAuth standard
	 * it is a count of seconds, not an instant.
	 */
	private Long expiresIn;
	private String tokenType;
	/**
	 * Needs no annotation, because the JSON key scope already equals the property name.
	 */
	private String scope;

	@JsonProperty("access_token")
	public String getAccessToken() {
		return accessToken;
	}

	@JsonProperty("access_token")
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	@JsonProperty("refresh_token")
	public String getRefreshToken() {
		return refreshToken;
	}

	@JsonProperty("refresh_token")
	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	@JsonProperty("expires_in")
	public Long getExpiresIn() {
		return expiresIn;
	}

	@JsonProperty("expires_in")
	public void setExpiresIn(Long expiresIn) {
		this.expiresIn = expiresIn;
	}

	@JsonProperty("token_type")
	public String getTokenType() {
		return tokenType;
	}

	@JsonProperty("token_type")
	public void setTokenType(String tokenType) {
		this.tokenType = tokenType;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}
}
