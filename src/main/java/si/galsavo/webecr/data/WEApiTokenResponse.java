package si.galsavo.webecr.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The access token issued for the API user.
 */
public class WEApiTokenResponse {

	private String accessToken;

	@JsonProperty("access")
	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

}
