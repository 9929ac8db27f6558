/*
 * Public entry point that passes an OAuth setup and a request straight to
 * VivaWalletUtils.getResponseFromRequest, returning its parsed reply or letting its
 * PaymentSystemException pass through.
 */
package si.galsavo.vivawallet.main;

import si.galsavo.payment.data.OAuthData;
import si.galsavo.payment.data.PaymentSystemException;
import si.galsavo.vivawallet.data.VWRequestData;
import si.galsavo.vivawallet.data.VWResponseData;

public class VivaWallet {

	public static VWResponseData getVivaWalletResponseFromRequest(OAuthData authData, VWRequestData request) throws PaymentSystemException {
		return VivaWalletUtils.getResponseFromRequest(authData, request);
	}
}
