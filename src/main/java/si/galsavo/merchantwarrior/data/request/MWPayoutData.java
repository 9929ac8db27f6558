/*
 * Pairs a payee with a payout transaction as one payout request body; unlike the other request
 * types it does not implement MWRequestData.
 */
package si.galsavo.merchantwarrior.data.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MWPayoutData {
	
	private MWPayoutPayeeData payee;
	private MWPayoutTransactionData transaction;
	
	public MWPayoutData() {
		
	}

	public MWPayoutData(MWPayoutPayeeData payee, MWPayoutTransactionData transaction) {
		this.payee = payee;
		this.transaction = transaction;
	}

	/**
	 * The JsonProperty names pin the JSON keys to payee and transaction, so renaming the getters
	 * leaves the wire format unchanged.
	 */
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
	
}
