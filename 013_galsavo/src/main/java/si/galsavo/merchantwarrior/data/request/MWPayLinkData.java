/*
 * Request holder implementing MWRequestData that carries only transaction, customer and notify
 * sections. The account, cardholder, global vault and custom getters return a fixed null, so only
 * the three stored sections reach a caller through the interface.
 */
package si.galsavo.merchantwarrior.data.request;

public class MWPayLinkData implements MWRequestData {
	
	private MWTransactionData transactionData;
	private MWCustomerData customerData;
	private MWNotifyData notifyData;
	
	public MWPayLinkData() {}
	
	/**
	 * Delegates to the three-argument constructor with a null customer, so a link built this way
	 * has no customer section unless setCustomerData is called later.
	 */
	public MWPayLinkData(MWTransactionData transactionData, MWNotifyData notifyData) {
		this(transactionData, null, notifyData);
	}
	
	public MWPayLinkData(MWTransactionData transactionData, MWCustomerData customerData, MWNotifyData notifyData) {
		this.transactionData = transactionData;
		this.customerData = customerData;
		this.notifyData = notifyData;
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
		return null;
	}
	
	@Override
	public MWCustomerData getCustomerData() {
		return customerData;
	}
	
	public void setCustomerData(MWCustomerData customerData) {
		this.customerData = customerData;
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

}
