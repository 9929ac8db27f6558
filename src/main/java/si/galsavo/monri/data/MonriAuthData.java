package si.galsavo.monri.data;

/**
 * API key and authenticity token of the merchant; both go into the authorization digest.
 */
public class MonriAuthData {

	private String apiKey;
	private String authToken;

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

}
