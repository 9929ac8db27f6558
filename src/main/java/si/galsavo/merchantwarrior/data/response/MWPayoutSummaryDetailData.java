package si.galsavo.merchantwarrior.data.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One side (valid or invalid) of a payout summary, with the reason code and reason given for it.
 */
public class MWPayoutSummaryDetailData {

	private Integer reasonCode;
	private String reason;

	public MWPayoutSummaryDetailData() {
		
	}

	@JsonProperty("reasonCode")
	public Integer getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(Integer reasonCode) {
		this.reasonCode = reasonCode;
	}

	@JsonProperty("reason")
	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	@Override
	public String toString() {
		return "MWPayoutSummaryDetailData [reasonCode=" + reasonCode + ", reason=" + reason + "]";
	}

}
