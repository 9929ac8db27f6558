/*
 * Request body for creating a payment link. The access token and base URL come from SquareRequest;
 * the only JSON field added here is quick_pay.
 */
package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SquarePaymentLinkRequest extends SquareRequest {
	
	private SquareQuickPay quickPay;
	
	@JsonProperty("quick_pay")
	public SquareQuickPay getQuickPay() {
		return quickPay;
	}
	public void setQuickPay(SquareQuickPay quickPay) {
		this.quickPay = quickPay;
	}

}
