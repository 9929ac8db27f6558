/*
 * Helpers for Nexi calls: a generic JSON round trip over ConnectionUtils, and a converter from
 * decimal amounts to whole minor units.
 */
package si.galsavo.nexi.main;

import java.math.BigDecimal;
import java.util.Objects;

import si.galsavo.payment.data.PaymentSystemException;
import si.galsavo.payment.utils.ConnectionUtils;
import si.galsavo.payment.utils.JsonUtils;

public class NexiUtils {

	/**
	 * Serializes the request with null fields left out, logs request and reply to standard output,
	 * sends it and parses the reply into responseClass; any exception on the way is printed and
	 * rethrown wrapped in PaymentSystemException.
	 */
	public static <T, T2> T2 getResponseFromRequest(String url, String httpMethod, 
			String apiKey, String correlationId, T request, Class<T2> responseClass) throws PaymentSystemException {
		try {
			String requestData = JsonUtils.getJsonStringFromObject(request);
			System.out.println(new StringBuilder("Nexi JSON request: ").append(requestData).toString());
			String jsonResponse = ConnectionUtils.sendJsonRequestAndReadReponse(url, httpMethod, requestData, apiKey, correlationId);
			System.out.println(new StringBuilder("Nexi JSON response: ").append(jsonResponse).toString());
			T2 responseData = JsonUtils.generateObjectFromJsonString(responseClass, jsonResponse);
			return responseData;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PaymentSystemException(e);
		}
	}

	/**
	 * Converts a BigDecimal amount to Nexi minor units (multiplied by 100, rounded half up).
	 * @param amount
	 * @return converted amount or null if amount is null
	 */
	public static Long convertAmountToNexiAmount(BigDecimal amount) {
		if (Objects.isNull(amount)) {
			return null;
		}		
		// Example: 12.345 times 100 is 1234.500, which rounds half up to 1235; -0.005 becomes -0.5
		// and rounds away from zero to -1.
		return amount.multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
	}
	
}
