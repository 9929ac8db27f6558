package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request body wrapping one SquareCheckout under the JSON key "checkout". The one-argument
 * constructor sets it; the no-argument one leaves it null until setCheckout is called.
 */
public class SquareCheckoutRequest extends SquareRequest {

	private SquareCheckout checkout;
	
	public SquareCheckoutRequest() {
		super();
	}
	
	public SquareCheckoutRequest(SquareCheckout checkout) {
		super();
		this.checkout = checkout;
	}

	@JsonProperty("checkout")
	public SquareCheckout getCheckout() {
		return checkout;
	}
	public void setCheckout(SquareCheckout checkout) {
		this.checkout = checkout;
	}
	
}
