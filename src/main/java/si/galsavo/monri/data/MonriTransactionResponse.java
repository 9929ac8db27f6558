/*
 * Holds a JSON response with the payment under "transaction" and a list of error strings, plus the
 * raw response text set through the RawContentSettable interface.
 */
package si.galsavo.monri.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import si.galsavo.payment.data.RawContentSettable;

public class MonriTransactionResponse implements RawContentSettable {

	private MonriPaymentResponse paymentResponse;
	private List<String> errors;
	
	private String rawContent;

	@JsonProperty("transaction")
	public MonriPaymentResponse getPaymentResponse() {
		return paymentResponse;
	}

	public void setPaymentResponse(MonriPaymentResponse paymentResponse) {
		this.paymentResponse = paymentResponse;
	}

	@JsonProperty("errors")
	public List<String> getErrors() {
		return errors;
	}

	public void setErrors(List<String> errors) {
		this.errors = errors;
	}

	/**
	 * With the getter ignored, Jackson neither writes nor reads rawContent, so it is filled only
	 * by an explicit setRawContent call.
	 */
	@JsonIgnore
	@Override
	public String getRawContent() {
		return rawContent;
	}

	@Override
	public void setRawContent(String rawContent) {
		this.rawContent = rawContent;
	}

	@JsonIgnore
	@Override
	public String toString() {
		// rawContent is left out, so printing this object does not include the full response text.
		return "MonriTransactionResponse [paymentResponse=" + paymentResponse + ", errors=" + errors + "]";
	}
	
}
