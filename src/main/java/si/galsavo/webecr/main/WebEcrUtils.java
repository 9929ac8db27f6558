/*
 * Performs the HTTP and JSON work behind WebEcr. It turns WEAuthData into headers, joins the base
 * URI with a path, sends GET or POST through ConnectionUtils and converts the reply with
 * JsonUtils. Each typed method wraps a string-level method of the same name. For objects
 * implementing RawContentSettable, it stores the exact JSON sent or received on them. Exceptions
 * from any step are rethrown as PaymentSystemException, and two helpers convert amounts between
 * units and hundredths.
 */
package si.galsavo.webecr.main;

import com.fasterxml.jackson.core.type.TypeReference;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.payment.data.PaymentSystemException;
import si.galsavo.payment.data.RawContentSettable;
import si.galsavo.payment.utils.ConnectionUtils;
import si.galsavo.payment.utils.JsonUtils;
import si.galsavo.payment.utils.StringUtils;
import si.galsavo.webecr.data.WEAuthData;

public class WebEcrUtils {
	
	/**
	 * The raw JSON is printed to standard output before parsing. Any exception, including a
	 * PaymentSystemException already thrown by the inner call, is wrapped once more.
	 */
	public static <T> T getJsonResponseFromGetRequest(String baseEndpointUri, String urlPart, WEAuthData authData, TypeReference<T> responseTypeReference) throws PaymentSystemException {
		try{
			String jsonResponse = getJsonResponseFromGetRequest(baseEndpointUri, urlPart, authData);
			System.out.println("WebECR JSON response data: " + jsonResponse);
			T response = JsonUtils.generateObjectFromJsonString(responseTypeReference, jsonResponse);
			if(response instanceof RawContentSettable){
				((RawContentSettable)response).setRawContent(jsonResponse);
			}
			return response;
		}catch (Exception e) {
			throw new PaymentSystemException(e);
		}
	}
	
	public static String getJsonResponseFromGetRequest(String baseEndpointUri, String urlPart, WEAuthData authData) throws PaymentSystemException {
		// authData must not be null here: headers are built before the try, so a null value fails
		// with NullPointerException instead of PaymentSystemException.
		Map<String,String> headers = createHeadersFromWebEcrAuthData(authData);
		try {			
			return ConnectionUtils.sendJsonRequestAndReadReponse(StringUtils.removeLastSlashFromString(baseEndpointUri) + urlPart, "GET", headers, null);
		} catch (Exception e) {
			throw new PaymentSystemException(e);
		}
	}
	
	public static <T> T getJsonResponseFromJsonPostRequest(String baseEndpointUri, String urlPart, WEAuthData authData, Object jsonObject, TypeReference<T> responseTypeReference) throws PaymentSystemException {
		try{
			// The request is serialized once, so the same string is both sent and stored as the
			// object's raw content.
			String jsonData = JsonUtils.getJsonStringFromObject(jsonObject);
			if(jsonObject instanceof RawContentSettable){
				((RawContentSettable)jsonObject).setRawContent(jsonData);
			}
			String jsonResponse = getJsonResponseFromJsonPostRequest(baseEndpointUri, urlPart, authData, jsonData);
			T response = JsonUtils.generateObjectFromJsonString(responseTypeReference, jsonResponse);
			if(response instanceof RawContentSettable){
				((RawContentSettable)response).setRawContent(jsonResponse);
			}
			return response;
		}catch (Exception e) {
			throw new PaymentSystemException(e);
		}
	}
	
	public static String getJsonResponseFromJsonPostRequest(String baseEndpointUri, String urlPart, WEAuthData authData, String jsonData) throws PaymentSystemException {
		System.out.println("WebECR JSON POST request to: " + urlPart);
		// Headers stay null when no auth data is given, as for the token request, so no
		// Authorization or X-Api-Key header is built.
		Map<String,String> headers = null;
		if(Objects.nonNull(authData)){
			headers = createHeadersFromWebEcrAuthData(authData);
		}		
		try {			
			String response = ConnectionUtils.sendJsonRequestAndReadReponse(StringUtils.removeLastSlashFromString(baseEndpointUri) + urlPart, "POST", headers, jsonData);
			System.out.println("WebECR JSON POST response received from: " + urlPart);
			return response;
		} catch (Exception e) {
			throw new PaymentSystemException(e);
		}
	}

	/**
	 * Each header is added only when its value is non-blank; with both values present the request
	 * carries a Bearer token and an X-Api-Key.
	 */
	private static Map<String, String> createHeadersFromWebEcrAuthData(WEAuthData authData) {
		Map<String, String> headers = new HashMap<>();
		if(StringUtils.isNotBlank(authData.getAccessToken())){
			headers.put("Authorization", "Bearer " + authData.getAccessToken());			
		}
		if(StringUtils.isNotBlank(authData.getApiKey())){
			headers.put("X-Api-Key", authData.getApiKey());
		}
		return headers;
	}
	
	/**
	 * Converts value*100 and rounds half up
	 */
	public static BigDecimal convertAmountToWebEcrAmount(BigDecimal amount) {
		if(Objects.isNull(amount)){
			return amount;
		}
		// For example 12.345 becomes 1234.500 and then rounds half up to 1235, while -12.345
		// rounds to -1235.
		return amount.multiply(new BigDecimal(100)).setScale(0, RoundingMode.HALF_UP);
	}
	
	/**
	 * Converts value/100
	 */
	public static BigDecimal convertWebEcrAmountToAmount(Long amount) {
		if(Objects.isNull(amount)){
			return null;
		}
		// Dividing by 100 always terminates, so no rounding mode is needed; 1235 gives 12.35 and
		// 100 gives 1.
		return BigDecimal.valueOf(amount).divide(BigDecimal.valueOf(100));
	}
	
}
