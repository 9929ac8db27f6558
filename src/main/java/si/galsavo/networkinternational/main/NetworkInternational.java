/*
 * Static entry points for calling the Network International API, all passing through to
 * NetworkInternationalUtils. The overloads differ in where the URL, HTTP method and body come
 * from, and in whether the reply binds to NIResponseData or to a class the caller supplies.
 */
package si.galsavo.networkinternational.main;

import si.galsavo.networkinternational.data.NIRequestData;
import si.galsavo.networkinternational.data.NIResponseData;
import si.galsavo.payment.data.OAuthData;
import si.galsavo.payment.data.PaymentSystemException;

public class NetworkInternational {

	/**
	 * Takes the URL and method code from the request object itself, which is then also sent as the
	 * body, so request must not be null here.
	 */
	public static NIResponseData getNetworkInternationalResponseFromRequest(OAuthData authData,
			NIRequestData request) throws PaymentSystemException {
		return getNetworkInternationalResponseFromRequest(authData, request.getApiUrl(), request.getHttpMethod().getCode(), request);
	}

	public static NIResponseData getNetworkInternationalResponseFromRequest(OAuthData authData,
			String apiUrl, String httpMethod) throws PaymentSystemException {
		// Passes a null body, so no JSON is serialized or sent.
		return getNetworkInternationalResponseFromRequest(authData, apiUrl, httpMethod, null);
	}

	public static NIResponseData getNetworkInternationalResponseFromRequest(OAuthData authData,
			String apiUrl, String httpMethod, Object request) throws PaymentSystemException {
		return NetworkInternationalUtils.getResponseFromRequest(authData, apiUrl, httpMethod, request);
	}

	public static <T> T getNetworkInternationalResponseFromRequest(Class<T> responseClass, OAuthData authData,
			String apiUrl, String httpMethod, Object request) throws PaymentSystemException {
		return NetworkInternationalUtils.getResponseFromRequest(responseClass, authData, apiUrl, httpMethod, request);
	}
}
