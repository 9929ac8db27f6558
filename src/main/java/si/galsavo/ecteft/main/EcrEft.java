/*
 * Starts a sale by posting the request as JSON to the given base URL with "/sale" appended,
 * returning the parsed reply.
 */
package si.galsavo.ecteft.main;

import si.galsavo.ecreft.data.EcrEftRequest;
import si.galsavo.ecreft.data.EcrEftResponse;
import si.galsavo.payment.data.PaymentSystemException;

public class EcrEft {
	
	public static EcrEftResponse sale(String urlStr, EcrEftRequest request) throws PaymentSystemException {
		return EcrEftUtils.sendRequestAndReadResponse(urlStr + "/sale", "POST", request);
	}
	
}
