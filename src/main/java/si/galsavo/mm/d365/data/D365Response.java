package si.galsavo.mm.d365.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of D365 to a posted object: an OData error when the request failed. The request and response texts are kept beside it and are not part of the JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class D365Response {

	private Object error;
	private String requestJson;
	private String responseJson;

	@JsonProperty("error")
	public Object getError() {
		return error;
	}

	public void setError(Object error) {
		this.error = error;
	}

	@JsonIgnore
	public String getRequestJson() {
		return requestJson;
	}

	public void setRequestJson(String requestJson) {
		this.requestJson = requestJson;
	}

	@JsonIgnore
	public String getResponseJson() {
		return responseJson;
	}

	public void setResponseJson(String responseJson) {
		this.responseJson = responseJson;
	}
}
