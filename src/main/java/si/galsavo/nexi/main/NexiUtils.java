/*
 * Two Nexi helpers. One serializes a request, sends it with the API key and correlation id
 * headers, and maps the reply onto a given class. The other turns a decimal amount into a whole
 * number of hundredths.
 */
package si.galsavo.nexi.main;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.payment.data.PaymentSystemException;
import si.galsavo.payment.utils.ConnectionUtils;
import si.galsavo.payment.utils.JsonUtils;
import si.galsavo.payment.utils.StringUtils;

public class NexiUtils {

	/**
	 * Request and reply are printed to standard output. Any exception from serializing, sending or
	 * parsing is printed and rethrown wrapped in PaymentSystemException.
	 */
	public static <T, T2> T2 getResponseFromRequest(String urlStr, String method, String xApiKey, String correlationId, T jsonRequestData,
			Class<T2> resultClass) throws PaymentSystemException {
		try {
			String jsonRequest = Objects.nonNull(jsonRequestData) ? JsonUtils.getJsonStringFromObject(jsonRequestData) : null;
			System.out.println("Nexi JSON request: " + jsonRequest);

			Map<String, String> headers = new HashMap<>();
			headers.put("X-Api-Key", xApiKey);
			headers.put("Correlation-Id", correlationId);

			String response = ConnectionUtils.sendJsonRequestAndReadReponse(urlStr, method, headers, jsonRequest, "");
			System.out.println("Nexi JSON response: " + response);

			return StringUtils.isNotBlank(response) ? JsonUtils.generateObjectFromJsonString(resultClass, response) : null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PaymentSystemException(e);
		}
	}

	public static Long convertAmountToNexiAmount(BigDecimal amount) {
		if (Objects.isNull(amount)) {
			return null;
		}

		// HALF_UP rounds ties away from zero, so 12.345 becomes 1234.5 and then 1235, and -1.005
		// becomes -101. A null amount returns null.
		return amount.multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
	}

}
