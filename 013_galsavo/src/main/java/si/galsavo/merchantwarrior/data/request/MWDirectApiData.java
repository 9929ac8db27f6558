/*
 * Mutable request holder implementing MWRequestData. It carries transaction, account, customer,
 * custom and notify sections, and each can be set after construction. The cardholder and global
 * vault sections are always reported as null.
 */
package si.galsavo.merchantwarrior.data.request;

public class MWDirectApiData implements MWRequestData {
	
	private MWTransactionData transactionData;
	private MWAccountData accountData;
	private MWCustomerData customerData;
	private MWCustomData customData;
	private MWNotifyData notifyData;
	
	public MWDirectApiData() {}
	
	/**
	 * Sets only the transaction section; the other four stay null until their setters are called.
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
	 * A fixed null with no field behind it, so a caller reading this request through the interface
	 * never gets a cardholder section from it.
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

}
