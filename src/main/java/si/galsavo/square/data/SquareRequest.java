package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Base of every Square call: the base URL and access token it is sent with, and the idempotency
 * key. Only the key is part of the JSON body; rawContent keeps the body that was sent.
 */
public class SquareRequest {

	private String idempotencyKey;
	private String apiBaseUrl;
	private String accessToken;
	private String rawContent;

	@JsonProperty("idempotency_key")
	public String getIdempotencyKey() {
		return idempotencyKey;
	}

	public void setIdempotencyKey(String idempotencyKey) {
		this.idempotencyKey = idempotencyKey;
	}

	@JsonIgnore
	public String getApiBaseUrl() {
		return apiBaseUrl;
	}

	public void setApiBaseUrl(String apiBaseUrl) {
		this.apiBaseUrl = apiBaseUrl;
	}

	@JsonIgnore
	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	@JsonIgnore
	public String getRawContent() {
		return rawContent;
	}

	public void setRawContent(String rawContent) {
		this.rawContent = rawContent;
	}

}
