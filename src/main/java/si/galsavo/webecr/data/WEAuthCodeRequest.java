package si.galsavo.webecr.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Redeems the authorization code shown on a terminal for the API key of that device.
 */
public class WEAuthCodeRequest {

	private String client;
	private String code;

	public WEAuthCodeRequest() {
	}

	public WEAuthCodeRequest(String client, String code) {
		this.client = client;
		this.code = code;
	}

	@JsonProperty("client")
	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	@JsonProperty("code")
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
