/*
 * Holds the method name "handlePaymentLinkResponse" as a shared constant.
 */
package si.galsavo.monri.data;

public class MonriUrlMethod {

	public static final String HANDLE_PAYMENT_LINK_RESPONSE = "handlePaymentLinkResponse";
	
}
