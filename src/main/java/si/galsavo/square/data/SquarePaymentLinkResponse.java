/*
 * Result of a payment-link creation call, read from the payment_link key. toString prints only the
 * link and leaves out the raw body kept on SquareResponse.
 */
package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SquarePaymentLinkResponse extends SquareResponse {
	
	private SquarePaymentLink paymentLink;
	
	@JsonProperty("payment_link")
	public SquarePaymentLink getPaymentLink() {
		return paymentLink;
	}
	public void setPaymentLink(SquarePaymentLink paymentLink) {
		this.paymentLink = paymentLink;
	}

	@Override
	public String toString() {
		return new StringBuilder("SquarePaymentLinkResponse [paymentLink=").append(paymentLink).append("]").toString();
	}

}
