/*
 * Performs HTTP calls with Apache HttpClient and converts JSON in both directions with JsonUtils.
 * The public execute methods build a GET or POST with bearer authorization and JSON headers; for a
 * POST they also serialize the request as the body. A shared path then runs the call on a new
 * client and reads the body as UTF-8. That body is returned only on status 200; any other status
 * becomes an exception whose message is the parsed error description or the raw body. The file
 * also converts amounts to minor units and parses webhook bodies, returning null when parsing
 * fails.
 */
package si.galsavo.square.main;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

import si.galsavo.payment.utils.JsonUtils;
import si.galsavo.payment.utils.StringUtils;
import si.galsavo.square.data.SquareCheckoutResponse;
import si.galsavo.square.data.SquareErrorResponse;
import si.galsavo.square.data.SquareException;
import si.galsavo.square.data.SquareRefundResponse;
import si.galsavo.square.data.SquareRequest;
import si.galsavo.square.data.SquareResponse;
import si.galsavo.square.data.SquareWebhookEvent;
import si.galsavo.square.data.SquareWebhookEventType;

public class SquareUtils {
	
	public static <T extends SquareResponse> T executeGetRequestAndReadResponse(SquareRequest request, String apiEndpoint, Class<T> responseClass) throws SquareException {
		try {
			HttpGet get = getHttpGetFromRequest(request, apiEndpoint);
			System.out.println(get);
			return executeRequestAndGetResponseAsObject(get, responseClass);
		} catch (Exception e) {
			throw new SquareException(e.getMessage());
		}
	}
	
	public static <T extends SquareResponse> T executePostRequestAndReadResponse(SquareRequest request, String apiEndpoint, Class<T> responseClass) throws SquareException {
		try {
			HttpPost post = getHttpPostFromRequest(request, apiEndpoint);
			System.out.println(post);
			// The body is serialized once and stored on the request before the call is made. This
			// way the JSON that was sent is kept even if the call fails, and the same string
			// becomes the entity.
			String jsonRequest = JsonUtils.getJsonStringFromObject(request);
			request.setRawContent(jsonRequest);
			// The explicit charset makes the body bytes UTF-8, so non-ASCII text in the request is
			// not encoded with the entity's default charset.
			post.setEntity(new StringEntity(jsonRequest, StandardCharsets.UTF_8));
			return executeRequestAndGetResponseAsObject(post, responseClass);
		} catch (Exception e) {
			throw new SquareException(e.getMessage());
		}
	}
	
	/**
	 * The access token travels as a Bearer value in the Authorization header.
	 */
	private static HttpGet getHttpGetFromRequest(SquareRequest request, String apiEndpoint) {
		HttpGet get = new HttpGet(getApiUrl(request, apiEndpoint));
		get.setHeader("Authorization", new StringBuilder("Bearer ").append(request.getAccessToken()).toString());
		get.setHeader("Accept", "application/json");
		return get;
	}
	
	private static String getApiUrl(SquareRequest request, String apiEndpoint) {
		return new StringBuilder(String.valueOf(StringUtils.addTrailingStringWithExistanceCheck(request.getApiBaseUrl(), "/"))).append(apiEndpoint).toString();
	}
	
	/**
	 * Same headers as the GET builder, plus Content-Type, because a POST carries a JSON body.
	 */
	private static HttpPost getHttpPostFromRequest(SquareRequest request, String apiEndpoint) {
		HttpPost post = new HttpPost(getApiUrl(request, apiEndpoint));
		post.setHeader("Authorization", new StringBuilder("Bearer ").append(request.getAccessToken()).toString());
		post.setHeader("Accept", "application/json");
		post.setHeader("Content-Type", "application/json");
		return post;
	}
	
	private static <T extends SquareResponse> T executeRequestAndGetResponseAsObject(HttpUriRequest request, Class<T> responseClass) throws Exception {
		String response = executeRequestAndGetResponse(request);
		System.out.println(response);
		// Parsing uses the caller's class; the untouched text is then attached, so callers get
		// both the typed fields and the original JSON.
		T responseObject = JsonUtils.generateObjectFromJsonString(responseClass, response);
		responseObject.setRawContent(response);
		return responseObject;
	}
	
	/**
	 * A new default client is created for each call. Try-with-resources closes the client and the
	 * response when the block ends, so the body must be read inside the block.
	 */
	private static String executeRequestAndGetResponse(HttpUriRequest request) throws Exception {
		String responseContent;
		try (CloseableHttpClient httpClient = HttpClients.createDefault();
				CloseableHttpResponse response = httpClient.execute(request)) {

			HttpEntity responseEntity = response.getEntity();
			int statusCode = response.getStatusLine().getStatusCode();
			responseContent = getEntityContentString(responseEntity);
			// Only exactly 200 counts as success. For example, a 201 or 204 goes down the error
			// path even when the body is usable.
			if(statusCode == 200) {
				return responseContent;
			} else {
				// For a body that is valid JSON and parses into a SquareErrorResponse, the
				// exception message is its errors description. Otherwise the whole raw body
				// becomes the message, for example a plain-text "Bad Gateway".
				if(JsonUtils.isJsonStringValid(responseContent)) {
					SquareErrorResponse errorResponse = JsonUtils.generateObjectFromJsonString(SquareErrorResponse.class, responseContent);
					if(Objects.nonNull(errorResponse)) {
						throw new Exception(errorResponse.getErrorsDescription());
					}
				}
				
				throw new Exception(responseContent);
			}
		}
	}
	
	private static String getEntityContentString(HttpEntity entity) throws IOException {
		if(entity.getContent() == null) {
			return null;
		}
		
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent(), StandardCharsets.UTF_8))) {
			// lines() strips line terminators and joining adds only "\n" between lines. For
			// example, "a\r\nb\r\n" becomes "a\nb": the CRLF becomes LF and the trailing newline
			// is lost.
			return reader.lines().collect(Collectors.joining("\n"));
		}
	}
	
	/**
	 * Converts a decimal amount to whole minor units, rounding halves away from zero. For example,
	 * 12.345 becomes 1234.5 and then 1235, 12.344 becomes 1234, and -1.005 becomes -101. A null
	 * amount returns null. Results beyond the int range keep only the low 32 bits through
	 * intValue.
	 */
	public static Integer convertAmountToSquareAmount(BigDecimal amount) {
		if(Objects.isNull(amount)) {
			return null;
		}
		BigDecimal cents = amount.multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP);
		return cents.intValue();
	}
	
	/**
	 * Any parse failure prints the stack trace and returns null, so callers must check for null
	 * before calling getEventType.
	 */
	public static SquareWebhookEventType getWebhookEventTypeFromJsonResponse(String jsonResponse) {
		try {
			return JsonUtils.generateObjectFromJsonString(SquareWebhookEventType.class, jsonResponse);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * The anonymous TypeReference subclass preserves the generic argument, so the nested data is
	 * parsed as SquareCheckoutResponse and not as a generic map. On failure, null is returned
	 * after the stack trace is printed.
	 */
	public static SquareWebhookEvent<SquareCheckoutResponse> getCheckoutEventFromJsonResponse(String jsonResponse) {
		try {
			return JsonUtils.generateObjectFromJsonString(new TypeReference<SquareWebhookEvent<SquareCheckoutResponse>>() {}, jsonResponse);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Works like the checkout parser, but the nested data is read as SquareRefundResponse. Any
	 * parse error gives null.
	 */
	public static SquareWebhookEvent<SquareRefundResponse> getRefundEventFromJsonResponse(String jsonResponse) {
		try {
			return JsonUtils.generateObjectFromJsonString(new TypeReference<SquareWebhookEvent<SquareRefundResponse>>() {}, jsonResponse);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
}
