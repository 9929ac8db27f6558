package si.galsavo.webecr.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The API key made from a redeemed code, or a status text saying why none was made.
 */
public class WEAuthCodeResponse {

	private String id;
	private String status;

	@JsonProperty("id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@JsonProperty("status")
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
