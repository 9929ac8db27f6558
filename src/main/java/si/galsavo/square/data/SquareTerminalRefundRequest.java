/*
 * Request body for starting a refund on a terminal device; it sends the refund object under the
 * refund key.
 */
package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SquareTerminalRefundRequest extends SquareRequest {
	
	private SquareRefund refund;
	
	/**
	 * Declaring the one-argument constructor removes the implicit no-argument one. This explicit
	 * constructor lets Jackson create an empty instance and fill it through setRefund.
	 */
	public SquareTerminalRefundRequest() {
		
	}
	
	public SquareTerminalRefundRequest(SquareRefund refund) {
		this.refund = refund;
	}

	@JsonProperty("refund")
	public SquareRefund getRefund() {
		return refund;
	}
	public void setRefund(SquareRefund refund) {
		this.refund = refund;
	}
	
}
