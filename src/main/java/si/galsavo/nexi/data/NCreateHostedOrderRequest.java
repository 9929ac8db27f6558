/*
 * Jackson-mapped request body that pairs an order with a payment session under the keys order and
 * paymentSession. The no-argument constructor lets Jackson or a caller build it empty and fill it
 * through the setters.
 */
package si.galsavo.nexi.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class NCreateHostedOrderRequest {

	private NOrder order;
	private NPaymentSession paymentSession;

	public NCreateHostedOrderRequest() {}

	public NCreateHostedOrderRequest(NOrder order, NPaymentSession paymentSession) {
		this.order = order;
		this.paymentSession = paymentSession;
	}

	@JsonProperty("order")
	public NOrder getOrder() {
		return order;
	}

	public void setOrder(NOrder order) {
		this.order = order;
	}

	@JsonProperty("paymentSession")
	public NPaymentSession getPaymentSession() {
		return paymentSession;
	}

	public void setPaymentSession(NPaymentSession paymentSession) {
		this.paymentSession = paymentSession;
	}
}
