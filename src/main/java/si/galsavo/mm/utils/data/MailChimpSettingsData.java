/*
 * Three mutable strings with the default constructor, all null until set. The API key is held as
 * plain text in memory.
 */
package si.galsavo.mm.utils.data;

/**
 * Connection settings of the MailChimp API.
 */
public class MailChimpSettingsData {

	private String baseUrl;
	private String user;
	private String apiKey;

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}
}
