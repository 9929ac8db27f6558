/*
 * Carries a token payment request with transaction, customer, cardholder, global vault and custom
 * sections plus raw request text. With no declared constructor, instances start empty from the
 * default one and every section is filled through its setter. Account and notify data always read
 * as null through MWRequestData.
 */
package si.galsavo.merchantwarrior.data.request;

public class MWTokenPaymentsData implements MWRequestData {

	private MWTransactionData transactionData;
	private MWCustomerData customerData;
	private MWCardholderData cardholderData;
	private MWGlobalVaultData globalVaultData;
	private MWCustomData customData;
	
	/**
	 * Raw request text, null until setRawContent is called.
	 */
	private String rawContent;
	
	@Override
	public MWTransactionData getTransactionData() {
		return transactionData;
	}

	public void setTransactionData(MWTransactionData transactionData) {
		this.transactionData = transactionData;
	}

	/**
	 * Fixed at null because there is no account field; getNotifyData below behaves the same way.
	 */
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
	public MWCardholderData getCardholderData() {
		return cardholderData;
	}

	public void setCardholderData(MWCardholderData cardholderData) {
		this.cardholderData = cardholderData;
	}

	@Override
	public MWGlobalVaultData getGlobalVaultData() {
		return globalVaultData;
	}

	public void setGlobalVaultData(MWGlobalVaultData globalVaultData) {
		this.globalVaultData = globalVaultData;
	}

	@Override
	public MWNotifyData getNotifyData() {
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
	public String getRawContent() {
		return rawContent;
	}

	@Override
	public void setRawContent(String rawContent) {
		this.rawContent = rawContent;
	}
	
}
