/*
 * Describes a pay-link request made of transaction, customer and notify sections plus raw request
 * text. The two-argument constructor routes into the three-argument one with no customer. Account,
 * cardholder, global vault and custom data always read as null through the MWRequestData
 * interface.
 */
package si.galsavo.merchantwarrior.data.request;

public class MWPayLinkData implements MWRequestData {

	private MWTransactionData transactionData;
	private MWCustomerData customerData;
	private MWNotifyData notifyData;

	/**
	 * Left null by every constructor and set only through setRawContent.
	 */
	private String rawContent;
	
	public MWPayLinkData() {
		
	}
	
	/**
	 * Same as passing null for customerData to the three-argument constructor, so getCustomerData
	 * returns null until setCustomerData is called.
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

	@Override
	public String getRawContent() {
		return rawContent;
	}

	@Override
	public void setRawContent(String rawContent) {
		this.rawContent = rawContent;
	}
	
}
