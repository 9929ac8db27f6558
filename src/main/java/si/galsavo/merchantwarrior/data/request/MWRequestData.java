/*
 * Common view of a request: seven section getters, several of which the implementations return as
 * null, plus mutable raw content.
 */
package si.galsavo.merchantwarrior.data.request;

public interface MWRequestData {

	MWTransactionData getTransactionData();
	MWAccountData getAccountData();
	MWCustomerData getCustomerData();
	MWNotifyData getNotifyData();
	MWCardholderData getCardholderData();
	MWGlobalVaultData getGlobalVaultData();
	MWCustomData getCustomData();
	
	String getRawContent();
	void setRawContent(String rawContent);
	
}
