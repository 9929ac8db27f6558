package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response body holding the "checkout" object read from JSON, plus a terminalResponse flag that
 * only code sets.
 */
public class SquareCheckoutResponse extends SquareResponse {
	
	private SquareCheckout checkout;
	
	@JsonProperty("checkout")
	public SquareCheckout getCheckout() {
		return checkout;
	}
	public void setCheckout(SquareCheckout checkout) {
		this.checkout = checkout;
	}

	private Boolean terminalResponse;

	@JsonIgnore
	public Boolean getTerminalResponse() {
		return terminalResponse;
	}
	public void setTerminalResponse(Boolean terminalResponse) {
		this.terminalResponse = terminalResponse;
	}
	
	@Override
	public String toString() {
		return new StringBuilder("SquareCheckoutResponse [checkout=").append(checkout).append("]").toString();
	}
	
}
