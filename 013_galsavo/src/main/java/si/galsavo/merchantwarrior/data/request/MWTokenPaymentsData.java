/*
 * Request holder implementing MWRequestData with transaction, customer, cardholder, global vault
 * and custom sections; the account and notify getters always return null. Only the implicit
 * no-argument constructor exists, so every section starts null and must be filled through setters.
 */
package si.galsavo.merchantwarrior.data.request;

public class MWTokenPaymentsData implements MWRequestData {
	
	private MWTransactionData transactionData;
	private MWCustomerData customerData;
	private MWCardholderData cardholderData;
	private MWGlobalVaultData globalVaultData;
	private MWCustomData customData;
	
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
	
	/**
	 * A fixed null: this request type keeps no notify field, so a notify section can't be attached
	 * to it.
	 */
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
	
}
