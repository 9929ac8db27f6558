/*
 * Sends an optional request object as JSON with a chosen HTTP method and parses the reply into an
 * EcrEftResponse. The exact request and reply text are stored on the objects. It also formats
 * timestamps as compact strings.
 */
package si.galsavo.ecteft.main;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

import si.galsavo.ecreft.data.EcrEftRequest;
import si.galsavo.ecreft.data.EcrEftResponse;
import si.galsavo.payment.data.PaymentSystemException;
import si.galsavo.payment.utils.ConnectionUtils;
import si.galsavo.payment.utils.JsonUtils;
import si.galsavo.payment.utils.StringUtils;

public class EcrEftUtils {

	public static EcrEftResponse sendRequestAndReadResponse(String urlStr, String method, EcrEftRequest request) throws PaymentSystemException {
		try {
			// A null request sends a null body. Otherwise the JSON is recorded on the request
			// before sending, so it is kept even if the call fails.
			String jsonRequest = Objects.nonNull(request) ? JsonUtils.getJsonStringFromObject(request) : null;
			if (Objects.nonNull(request)) {
				request.setRawContent(jsonRequest);
			}
			System.out.println("EcrEft JSON request: " + jsonRequest);
			
			String response = ConnectionUtils.sendJsonRequestAndReadReponse(urlStr, method, null, jsonRequest, null);
			System.out.println("EcrEft JSON response: " + response);
			
			// A blank reply gives null rather than an error.
			EcrEftResponse responseData = StringUtils.isNotBlank(response) ? JsonUtils.generateObjectFromJsonString(EcrEftResponse.class, response) : null;
			if (Objects.nonNull(responseData)) {
				responseData.setRawContent(response);
			}
			return responseData;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PaymentSystemException(e);
		}
	}

	public static String getProviderSignatureFromLocalDateTime(LocalDateTime dateTime) {
		// The pattern gives 14 digits with a 24-hour clock and no separators; null stays null.
		return Objects.nonNull(dateTime) ? DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(dateTime) : null;
	}
	
}
