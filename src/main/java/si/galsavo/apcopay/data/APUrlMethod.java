/*
 * Holds two string constants naming the methods for user and non-user transaction responses.
 */
package si.galsavo.apcopay.data;

public class APUrlMethod {

	public static final String HANDLE_USER_TRANSACTION_RESPONSE = "handleUserTransactionResponse";
	public static final String HANDLE_NON_USER_TRANSACTION_RESPONSE = "handleNonUserTransactionResponse";
	
}
