/*
 * Receives an OAuth token reply and maps its snake_case keys onto camel-case properties, skipping
 * any keys it does not declare. Every field is a String, so Jackson's default scalar coercion
 * takes a numeric expires_in as its text; for example, 3599 becomes "3599", which must be parsed
 * before any arithmetic.
 */
package si.galsavo.mm.d365.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the OAuth token endpoint used for D365 (and the Minmax API).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class D365Token {

	private String accessToken;
	private String tokenType;
	private String expiresIn;

	@JsonProperty("access_token")
	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	@JsonProperty("token_type")
	public String getTokenType() {
		return tokenType;
	}

	public void setTokenType(String tokenType) {
		this.tokenType = tokenType;
	}

	@JsonProperty("expires_in")
	public String getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}
}
