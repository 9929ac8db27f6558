/*
 * Wraps a payment request so Jackson writes it under a property named "transaction", as in
 * {"transaction": {…}}.
 */
package si.galsavo.monri.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MonriTransactionRequest {

	private MonriPaymentRequest paymentRequest;

	@JsonProperty("transaction")
	public MonriPaymentRequest getPaymentRequest() {
		return paymentRequest;
	}

	public void setPaymentRequest(MonriPaymentRequest paymentRequest) {
		this.paymentRequest = paymentRequest;
	}
	
}
