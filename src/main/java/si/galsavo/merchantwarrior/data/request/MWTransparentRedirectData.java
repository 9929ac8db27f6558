/*
 * Carries the notify and transaction parts of a request plus its raw text content. Every other
 * section of the MWRequestData contract returns null, so callers must null-check the account,
 * customer, cardholder, vault and custom data.
 */
package si.galsavo.merchantwarrior.data.request;

public class MWTransparentRedirectData implements MWRequestData {

	private MWNotifyData notifyData;
	private MWTransactionData transactionData;
	private String rawContent;
	
	/**
	 * Leaves both parts null until the setters fill them.
	 */
	public MWTransparentRedirectData() {
		
	}
	
	public MWTransparentRedirectData(MWNotifyData notifyData) {
		this.notifyData = notifyData;
	}
	
	public MWTransparentRedirectData(MWNotifyData notifyData, MWTransactionData transactionData) {
		this.notifyData = notifyData;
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
	 * Always null, like the other absent sections below.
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
		return notifyData;
	}
	public void setNotifyData(MWNotifyData notifyData) {
		this.notifyData = notifyData;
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

	/**
	 * Filled only through setRawContent; no constructor sets it.
	 */
	@Override
	public String getRawContent() {
		return rawContent;
	}

	@Override
	public void setRawContent(String rawContent) {
		this.rawContent = rawContent;
	}

}
