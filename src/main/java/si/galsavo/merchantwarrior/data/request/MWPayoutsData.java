package si.galsavo.merchantwarrior.data.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Payout batch sent as JSON to the payout endpoint: a reference and its payouts.
 */
public class MWPayoutsData {

	private String reference;
	private List<MWPayoutData> payouts;

	public MWPayoutsData() {
		
	}

	@JsonProperty("reference")
	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	@JsonProperty("payouts")
	public List<MWPayoutData> getPayouts() {
		return payouts;
	}

	public void setPayouts(List<MWPayoutData> payouts) {
		this.payouts = payouts;
	}

}
