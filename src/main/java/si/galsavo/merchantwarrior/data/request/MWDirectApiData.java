/*
 * Holds a direct API request with transaction, account, customer, custom and notify sections plus
 * the raw request text, each settable on its own after construction. Only cardholder and global
 * vault data are fixed at null. Callers of MWRequestData get whichever of the other five sections
 * were set, or null for any left unset.
 */
package si.galsavo.merchantwarrior.data.request;

public class MWDirectApiData implements MWRequestData {

	private MWTransactionData transactionData;
	private MWAccountData accountData;
	private MWCustomerData customerData;
	private MWCustomData customData;
	private MWNotifyData notifyData;

	private String rawContent;
	
	public MWDirectApiData() {
		
	}

	/**
	 * Fills only the transaction section. The other sections and rawContent stay null until their
	 * setters run.
	 */
	public MWDirectApiData(MWTransactionData transactionData) {
		this.transactionData = transactionData;
	}

	@Override
	public MWTransactionData getTransactionData() {
		return transactionData;
	}

	public void setTransactionData(MWTransactionData transactionData) {
		this.transactionData = transactionData;
	}

	@Override
	public MWAccountData getAccountData() {
		return accountData;
	}

	public void setAccountData(MWAccountData accountData) {
		this.accountData = accountData;
	}

	@Override
	public MWCustomerData getCustomerData() {
		return customerData;
	}

	public void setCustomerData(MWCustomerData customerData) {
		this.customerData = customerData;
	}

	/**
	 * Always null here, because this class has no field or setter for cardholder data.
	 */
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
		return customData;
	}

	public void setCustomData(MWCustomData customData) {
		this.customData = customData;
	}
	
	@Override
	public MWNotifyData getNotifyData() {
		return notifyData;
	}

	public void setNotifyData(MWNotifyData notifyData) {
		this.notifyData = notifyData;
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
