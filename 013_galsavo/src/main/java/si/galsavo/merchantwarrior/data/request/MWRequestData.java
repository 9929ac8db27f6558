/*
 * Common read-only view over a request's optional sections; each implementing class shown returns
 * null for the sections it does not store.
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
	
}
