package si.galsavo.mm.utils.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Error reply of an OAuth token endpoint: the error code and its description.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorData {

	private String error;
	private String description;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	@JsonProperty("error_description")
	public String getDescription() {
		return description;
	}

	@JsonProperty("error_description")
	public void setDescription(String description) {
		this.description = description;
	}
}
