/*
 * Refund result shared by plain refund calls, terminal refund calls and refund webhook events,
 * read from the refund key.
 */
package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SquareRefundResponse extends SquareResponse {
	
	private SquareRefund refund;
	private Boolean terminalResponse;
	
	@JsonProperty("refund")
	public SquareRefund getRefund() {
		return refund;
	}
	public void setRefund(SquareRefund refund) {
		this.refund = refund;
	}
	
	@JsonIgnore
	public Boolean getTerminalResponse() {
		return terminalResponse;
	}
	public void setTerminalResponse(Boolean terminalResponse) {
		this.terminalResponse = terminalResponse;
	}

	@Override
	public String toString() {
		return new StringBuilder("SquareRefundResponse [refund=").append(refund).append("]").toString();
	}

}
