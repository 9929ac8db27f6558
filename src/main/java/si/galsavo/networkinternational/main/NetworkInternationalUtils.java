/*
 * Performs an authenticated JSON call. An OAuth access token is obtained from the supplied
 * credentials, the optional request object is serialized and sent with a bearer header, and the
 * reply text is bound to the requested class. Request and response JSON are written to standard
 * output along the way. A separate helper converts decimal amounts to whole minor units.
 */
package si.galsavo.networkinternational.main;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

import si.galsavo.networkinternational.data.NIResponseData;
import si.galsavo.payment.data.HttpMethod;
import si.galsavo.payment.data.OAuthAccessToken;
import si.galsavo.payment.data.OAuthData;
import si.galsavo.payment.data.PaymentSystemException;
import si.galsavo.payment.utils.HttpRequestMaker;
import si.galsavo.payment.utils.JsonUtils;
import si.galsavo.payment.utils.SecurityUtils;

public class NetworkInternationalUtils {

	public static NIResponseData getResponseFromRequest(OAuthData authData, String apiUrl, String httpMethod,
			Object request) throws PaymentSystemException {
		return getResponseFromRequest(NIResponseData.class, authData, apiUrl, httpMethod, request);
	}

	public static <T> T getResponseFromRequest(Class<T> responseClass, OAuthData authData, String apiUrl, String httpMethod,
			Object request) throws PaymentSystemException {
		// Any failure, including a PaymentSystemException from the send step, is printed and then
		// rethrown wrapped in a new PaymentSystemException.
		try {
			OAuthAccessToken authToken = SecurityUtils.getOAuthAccessToken(authData);
			String jsonRequest = null;
			// A null request leaves jsonRequest null, and that null is what reaches setPostData.
			if (Objects.nonNull(request)) {
				jsonRequest = JsonUtils.getJsonStringFromObject(request);
				System.out.println("NI JSON request:");
				System.out.println(jsonRequest);
			}

			String jsonResponse = sendJsonRequestAndReadResponse(apiUrl, httpMethod, jsonRequest, authToken.getAccessToken());
			System.out.println("NI JSON response:");
			System.out.println(jsonResponse);
			return JsonUtils.generateObjectFromJsonString(responseClass, jsonResponse);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PaymentSystemException(e);
		}
	}

	/**
	 * Builds a new HttpRequestMaker for each call, with the vendor v2 JSON content type, UTF-8 and
	 * the bearer token; the method code is mapped through HttpMethod.fromCode.
	 */
	private static String sendJsonRequestAndReadResponse(String url, String httpMethod,
			String jsonRequest, String accessToken) throws PaymentSystemException {
		HttpRequestMaker requestMaker = new HttpRequestMaker();
		requestMaker.setUrl(url);
		requestMaker.setMethod(HttpMethod.fromCode(httpMethod));
		requestMaker.setContentType("application/vnd.ni-payment.v2+json");
		requestMaker.setCharset("UTF-8");
		requestMaker.setAuthorization("Bearer " + accessToken);
		requestMaker.setPostData(jsonRequest);
		try {
			return requestMaker.sendRequestAndReadReponse();
		} catch (Exception e) {
			throw new PaymentSystemException(e);
		}
	}

	/**
	 * Multiplies by 100 and rounds half up to a whole number. For example, 12.345 becomes 1234.5
	 * and then 1235, and 10.5 becomes 1050. A null input returns null.
	 */
	public static Long convertAmountToNetworkInternationalAmount(BigDecimal amount) {
		if (Objects.isNull(amount)) {
			return null;
		}
		return amount.multiply(new BigDecimal(100)).setScale(0, RoundingMode.HALF_UP).longValue();
	}
}
