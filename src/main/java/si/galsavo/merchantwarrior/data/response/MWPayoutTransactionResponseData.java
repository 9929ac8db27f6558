/*
 * Response for a payout: the payee and transaction echoed back with a list of individual payout
 * results. Two checks summarise that list, and for a null or empty list both report false.
 */
package si.galsavo.merchantwarrior.data.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import si.galsavo.merchantwarrior.data.request.MWPayoutPayeeData;
import si.galsavo.merchantwarrior.data.request.MWPayoutTransactionData;

public class MWPayoutTransactionResponseData {

	private MWPayoutPayeeData payee;
	private MWPayoutTransactionData transaction;
	private List<MWPayoutResponseData> payouts;
	
	public MWPayoutTransactionResponseData() {
		
	}

    @JsonProperty("payee")
	public MWPayoutPayeeData getPayee() {
		return payee;
	}

	public void setPayee(MWPayoutPayeeData payee) {
		this.payee = payee;
	}

	@JsonProperty("transaction")
	public MWPayoutTransactionData getTransaction() {
		return transaction;
	}

	public void setTransaction(MWPayoutTransactionData transaction) {
		this.transaction = transaction;
	}

	@JsonProperty("payouts")
	public List<MWPayoutResponseData> getPayouts() {
		return payouts;
	}

	public void setPayouts(List<MWPayoutResponseData> payouts) {
		this.payouts = payouts;
	}
	
	@JsonIgnore
	public boolean isAnyPayoutApproved() {
		// True as soon as one payout reports approved; the stream stops at the first match.
		if (payouts != null && payouts.size() > 0 && payouts.stream().anyMatch(p -> p.isApprovedStatus())) {
			return true;
		}
		
		return false;
	}
	
	@JsonIgnore
	public boolean areAllPayoutsDeclined() {
		// The size check matters because allMatch on an empty stream returns true; without it, an
		// empty list would count as all declined. A mix of statuses leaves both checks false.
		if (payouts != null && payouts.size() > 0 && payouts.stream().allMatch(p -> p.isDeclinedStatus())) {
			return true;
		}
		
		return false;
	}

	@Override
	public String toString() {
		return "MWPayoutTransactionResponseData [payee=" + payee + ", transaction=" + transaction + ", payouts="
				+ payouts + "]";
	}

}
