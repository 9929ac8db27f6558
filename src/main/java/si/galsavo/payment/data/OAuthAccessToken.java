package si.galsavo.payment.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Token reply of an OAuth 2 server; only the access token is read.
 */
public class OAuthAccessToken {

	private String accessToken;

	public OAuthAccessToken() {
		
	}

	@JsonProperty("access_token")
	public String getAccessToken() {
		return accessToken;
	}

	@JsonProperty("access_token")
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

}
