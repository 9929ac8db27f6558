/*
 * Sends a VWRequestData as JSON with a freshly obtained OAuth token, logs the request and the
 * reply to standard output, and maps the reply into VWResponseData. It also rescales decimal
 * amounts to the whole-cent form that requests carry.
 */
package si.galsavo.vivawallet.main;

import java.math.BigDecimal;
import java.util.Objects;

import si.galsavo.payment.data.OAuthAccessToken;
import si.galsavo.payment.data.OAuthData;
import si.galsavo.payment.data.PaymentSystemException;
import si.galsavo.payment.utils.ConnectionUtils;
import si.galsavo.payment.utils.JsonUtils;
import si.galsavo.payment.utils.SecurityUtils;
import si.galsavo.vivawallet.data.VWRequestData;
import si.galsavo.vivawallet.data.VWResponseData;

public class VivaWalletUtils {
	
	/**
	 * A new token is fetched on every call. Any failure, whether in the token, serialization,
	 * transport or parsing, is printed and rethrown wrapped in PaymentSystemException.
	 */
	public static VWResponseData getResponseFromRequest(OAuthData authData, VWRequestData request) throws PaymentSystemException {
		try {
			OAuthAccessToken authToken = SecurityUtils.getOAuthAccessToken(authData);
			String jsonRequest = JsonUtils.getJsonStringFromObject(request);
			System.out.println("Viva wallet JSON request: " + jsonRequest);
			String response = ConnectionUtils.sendJsonRequestAndReadReponse(request.getApiUrl(), request.getApiEndpoint().getMethod(), 
					jsonRequest, authToken.getAccessToken());
			System.out.println("Viva wallet JSON response: " + response);
			VWResponseData responseData = JsonUtils.generateObjectFromJsonString(VWResponseData.class, response);
			return responseData;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PaymentSystemException(e);
		}
	}
	
	//convert "regular amount" (eg.: 12.99) into viva wallet amount (eg.: 1299)
	public static BigDecimal convertAmountToVivaWalletAmount(BigDecimal amount) {
		if (Objects.isNull(amount)) {
			return amount;
		}
		// Multiplies by 100, then rounds half up to zero decimal places: 12.99 gives 1299, and
		// 12.345 gives 1234.5, which rounds to 1235. A null amount is returned as null.
		return amount.
				multiply(new BigDecimal(100)).
				setScale(0, BigDecimal.ROUND_HALF_UP);
	}

}
