/*
 * Carries a request that has only a transaction section and the raw request text. All other
 * MWRequestData section getters return null, so callers reading it through the interface find just
 * transactionData filled.
 */
package si.galsavo.merchantwarrior.data.request;

public class MWTransparentRedirectData implements MWRequestData {

	private MWTransactionData transactionData;

	/**
	 * Raw request text. Neither constructor sets it; only setRawContent does.
	 */
	private String rawContent;
	
	public MWTransparentRedirectData() {
		
	}
	
	public MWTransparentRedirectData(MWTransactionData transactionData) {
		this.transactionData = transactionData;
	}

	@Override
	public MWTransactionData getTransactionData() {
		return transactionData;
	}

	public void setTransactionData(MWTransactionData transactionData) {
		this.transactionData = transactionData;
	}

	/**
	 * Returns null whatever the object's state, as do the five section getters after it.
	 */
	@Override
	public MWAccountData getAccountData() {
		return null;
	}

	@Override
	public MWCustomerData getCustomerData() {
		return null;
	}

	@Override
	public MWNotifyData getNotifyData() {
		return null;
	}

	@Override
	public MWCardholderData getCardholderData() {
		return null;
	}

	@Override
	public MWGlobalVaultData getGlobalVaultData() {
		return null;
	}

	@Override
	public MWCustomData getCustomData() {
		return null;
	}
	
	@Override
	public String getRawContent() {
		return rawContent;
	}

	@Override
	public void setRawContent(String rawContent) {
		this.rawContent = rawContent;
	}
	
}
