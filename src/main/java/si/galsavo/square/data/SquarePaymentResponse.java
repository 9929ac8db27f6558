/*
 * Wraps the payment object, read from the payment key, that both the payment GET call and the
 * payment POST call return. The raw body stays on the SquareResponse parent.
 */
package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SquarePaymentResponse extends SquareResponse {
	
	private SquarePayment payment;
	
	@JsonProperty("payment")
	public SquarePayment getPayment() {
		return payment;
	}
	public void setPayment(SquarePayment payment) {
		this.payment = payment;
	}

	@Override
	public String toString() {
		return new StringBuilder("SquarePaymentResponse [payment=").append(payment).append("]").toString();
	}

}
