package si.galsavo.mm.d365.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The body of the D365 sales order creation service: the invoice under the service's request parameter.
 */
public class D365InvoiceRequest {

	private D365Invoice request;

	public D365InvoiceRequest(D365Invoice request) {
		this.request = request;
	}

	@JsonProperty("_request")
	public D365Invoice getRequest() {
		return request;
	}

	public void setRequest(D365Invoice request) {
		this.request = request;
	}
}
