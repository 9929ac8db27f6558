/*
 * Static entry points to the WebECR HTTP API. Each builds a path under the given base URI and
 * delegates to WebEcrUtils, passing a Jackson TypeReference that names the expected response type.
 * getApiToken posts with null auth data, so no auth headers are built for it. The other calls pass
 * a WEAuthData whose access token and API key become request headers. Reads use GET, while token,
 * key, transaction creation and void use POST with a JSON body.
 */
package si.galsavo.webecr.main;

import com.fasterxml.jackson.core.type.TypeReference;

import si.galsavo.payment.data.PaymentSystemException;
import si.galsavo.webecr.data.WEApiTokenRequest;
import si.galsavo.webecr.data.WEApiTokenResponse;
import si.galsavo.webecr.data.WEAuthCodeRequest;
import si.galsavo.webecr.data.WEAuthCodeResponse;
import si.galsavo.webecr.data.WEAuthData;
import si.galsavo.webecr.data.WEListResponse;
import si.galsavo.webecr.data.WETerminal;
import si.galsavo.webecr.data.WETransactionData;
import si.galsavo.webecr.data.WETransactionIntentData;
import si.galsavo.webecr.data.WETransactionRequestData;
import si.galsavo.webecr.data.WETransactionResponseData;
import si.galsavo.webecr.data.WETransactionVoidRequestData;

public class WebEcr {
	
	public static WEApiTokenResponse getApiToken(String baseEndpointUri, WEApiTokenRequest request)
			throws PaymentSystemException {		
		return WebEcrUtils.getJsonResponseFromJsonPostRequest(baseEndpointUri, "/token/", null, request, new TypeReference<WEApiTokenResponse>(){});
	}
	

	public static WEAuthCodeResponse getApiKey(String baseEndpointUri, WEAuthData authData, WEAuthCodeRequest request)
			throws PaymentSystemException {		
		return WebEcrUtils.getJsonResponseFromJsonPostRequest(baseEndpointUri, "/authorization/redeem/", authData, request, new TypeReference<WEAuthCodeResponse>(){});
	}
	
	/**
	 * The anonymous subclass captures WEListResponse<WETerminal> together with its type argument,
	 * which a plain Class object could not carry into the JSON parser.
	 */
	public static WEListResponse<WETerminal> getTerminals(String baseEndpointUri, WEAuthData authData)  throws PaymentSystemException {		
		return WebEcrUtils.getJsonResponseFromGetRequest(baseEndpointUri, "/terminal/", authData, new TypeReference<WEListResponse<WETerminal>>(){});
	}
	
	public static WEListResponse<WETransactionIntentData> getTransactionIntents(String baseEndpointUri, WEAuthData authData)  throws PaymentSystemException {		
		return WebEcrUtils.getJsonResponseFromGetRequest(baseEndpointUri, "/transactionintent/", authData, new TypeReference<WEListResponse<WETransactionIntentData>>(){});
	}
	
	public static WETransactionIntentData getTransactionIntent(String baseEndpointUri, String id, WEAuthData authData) throws PaymentSystemException {		
		// The id is placed into the path as given, so id 42 gives /transactionintent/42/; every
		// path here ends with a slash.
		return WebEcrUtils.getJsonResponseFromGetRequest(baseEndpointUri, "/transactionintent/" + id + "/", authData, new TypeReference<WETransactionIntentData>(){});
	}
	
	public static WETransactionData getTransaction(String baseEndpointUri, String id, WEAuthData authData) throws PaymentSystemException {
		return WebEcrUtils.getJsonResponseFromGetRequest(baseEndpointUri, "/transaction/" + id + "/", authData, new TypeReference<WETransactionData>(){});
    }
	
	/**
	 * Here id names the terminal, not the transaction, and the request is posted to
	 * /terminal/{id}/txninit/.
	 */
	public static WETransactionResponseData createTransaction(String baseEndpointUri, String id, WEAuthData authData, WETransactionRequestData request) throws PaymentSystemException {		
		return WebEcrUtils.getJsonResponseFromJsonPostRequest(baseEndpointUri, "/terminal/" + id + "/txninit/", authData, request, new TypeReference<WETransactionResponseData>(){});
	}
	
	/**
	 * The void is posted through the terminal's txnvoid path. The transaction being voided is
	 * named inside the request body by its OriginalIdentifier, and the reply reuses the
	 * transaction response type.
	 */
	public static WETransactionResponseData voidTransaction(String baseEndpointUri, String id, WEAuthData authData, WETransactionVoidRequestData request) throws PaymentSystemException {		
		return WebEcrUtils.getJsonResponseFromJsonPostRequest(baseEndpointUri, "/terminal/" + id + "/txnvoid/", authData, request, new TypeReference<WETransactionResponseData>(){});
	}
	
}
