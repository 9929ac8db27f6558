package si.galsavo.webecr.data;

/**
 * Access token and the device's API key; each is sent as a header only when it is not blank.
 */
public class WEAuthData {

	private String accessToken;
	private String apiKey;

	public WEAuthData() {
	}

	public WEAuthData(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

}
