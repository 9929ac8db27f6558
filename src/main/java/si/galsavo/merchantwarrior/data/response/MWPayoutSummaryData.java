/*
 * Payout summary split into valid and invalid detail parts. Each part is bound to the JSON key of
 * the same name and stays null until set.
 */
package si.galsavo.merchantwarrior.data.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MWPayoutSummaryData {
	
	private MWPayoutSummaryDetailData valid;
	private MWPayoutSummaryDetailData invalid;
	
	/**
	 * The no-argument constructor lets the object be created empty before its setters fill it.
	 */
	public MWPayoutSummaryData() {
		
	}

	@JsonProperty("valid")
	public MWPayoutSummaryDetailData getValid() {
		return valid;
	}

	public void setValid(MWPayoutSummaryDetailData valid) {
		this.valid = valid;
	}

	@JsonProperty("invalid")
	public MWPayoutSummaryDetailData getInvalid() {
		return invalid;
	}

	public void setInvalid(MWPayoutSummaryDetailData invalid) {
		this.invalid = invalid;
	}

}
