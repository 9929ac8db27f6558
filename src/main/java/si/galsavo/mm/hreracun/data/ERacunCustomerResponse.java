package si.galsavo.mm.hreracun.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the e-invoice service to a subject lookup: the reply type (ErrorResponse on failure) and the subject found.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ERacunCustomerResponse {

	private String responseType;
	private ERacunCustomer responseContent;

	@JsonProperty("ResponseType")
	public String getResponseType() {
		return responseType;
	}

	public void setResponseType(String responseType) {
		this.responseType = responseType;
	}

	@JsonProperty("ResponseContent")
	public ERacunCustomer getResponseContent() {
		return responseContent;
	}

	public void setResponseContent(ERacunCustomer responseContent) {
		this.responseContent = responseContent;
	}
}
