/*
 * Sends one authenticated JSON request to a payment API, parses the reply, and scales decimal
 * amounts to the whole-number form that API takes. getResponseFromRequest fetches an OAuth token
 * on every call, serializes the request, and sends it to the URL and HTTP method the request
 * carries. It logs both JSON bodies to standard output and maps the reply to VWResponseData.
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

	public static VWResponseData getResponseFromRequest(OAuthData authData, VWRequestData request) throws PaymentSystemException {
		try {
			OAuthAccessToken authToken = SecurityUtils.getOAuthAccessToken(authData);
			String jsonRequest = JsonUtils.getJsonStringFromObject(request);
			System.out.println("Viva wallet JSON request: " + jsonRequest);
			
			String response = ConnectionUtils.sendJsonRequestAndReadReponse(
					request.getApiUrl(), 
					request.getApiEndpoint().getMethod(), 
					authToken.getAccessToken(), 
					jsonRequest);
			System.out.println("Viva wallet JSON response: " + response);
			
			return JsonUtils.generateObjectFromJsonString(VWResponseData.class, response);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PaymentSystemException(e);
		}
	}

    /**
     * Null passes through unchanged; otherwise the value is multiplied by 100 and rounded half up
     * to no decimals, e.g. 12.345 gives 1234.5 and then 1235, and -0.005 gives -1.
     */
    public static BigDecimal convertAmountToVivaWalletAmount(BigDecimal amount){
        if(Objects.isNull(amount)){
            return amount;
        }
        return amount.multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP);
    }
}
