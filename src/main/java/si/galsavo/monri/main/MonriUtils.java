/*
 * Sends signed JSON requests and maps the replies onto typed objects. For a transaction request it
 * first stamps a token and order digest into the nested payment request. It then serializes the
 * body and adds an Authorization header signed over the API key, a timestamp, the token and that
 * exact body. The reply is deserialized, and types implementing RawContentSettable also keep the
 * raw JSON. Any failure is rethrown as PaymentSystemException. Two helpers parse a payment
 * response string and turn a four-digit card expiry into a date.
 */
package si.galsavo.monri.main;

import com.fasterxml.jackson.core.type.TypeReference;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.monri.data.MonriAuthData;
import si.galsavo.monri.data.MonriPaymentRequest;
import si.galsavo.monri.data.MonriPaymentResponse;
import si.galsavo.monri.data.MonriTransactionRequest;
import si.galsavo.payment.data.HttpMethod;
import si.galsavo.payment.data.PaymentSystemException;
import si.galsavo.payment.data.RawContentSettable;
import si.galsavo.payment.utils.ConnectionUtils;
import si.galsavo.payment.utils.JsonUtils;
import si.galsavo.payment.utils.SecurityUtils;
import si.galsavo.payment.utils.StringUtils;
import si.galsavo.payment.utils.UserAgent;

public class MonriUtils {

	public static <T> T getResponseFromRequest(String baseUrl, String apiEndpoint, HttpMethod method, MonriAuthData authData, Object request, TypeReference<T> responseTypeReference)
			throws PaymentSystemException {
		try {
			// The digest must be written before serialization on the next line so that the JSON,
			// and the header signature over it, include it.
			if (Objects.nonNull(request) && request instanceof MonriTransactionRequest) {
				calculateDigestForMonriTransactionRequest(authData, (MonriTransactionRequest) request);
			}
			String jsonRequest = Objects.nonNull(request) ? JsonUtils.getJsonStringFromObject(request) : null;
			System.out.println("Monri JSON request: " + jsonRequest);
			Map<String, String> headers = new HashMap<>();
			headers.put("User-Agent", UserAgent.CHROME_ON_WINDOWS.getValue());
			// The signature covers the same jsonRequest string that is sent, so the header must be
			// built after serialization and the body must not change afterwards.
			headers.put("Authorization", createAuthorizationHeader(authData, jsonRequest));
			String jsonResponse = ConnectionUtils.sendJsonRequestAndReadReponse(baseUrl + apiEndpoint, method.getCode(), headers, jsonRequest);
			System.out.println("Monri JSON response: " + jsonResponse);
			final T response = JsonUtils.generateObjectFromJsonString(responseTypeReference, jsonResponse);
			if (response instanceof RawContentSettable) {
				((RawContentSettable) response).setRawContent(jsonResponse);
			}
			return response;
		} catch (Exception e) {
			// Checked and unchecked failures from serializing, connecting and parsing all surface
			// as this one exception type.
			throw new PaymentSystemException(e);
		}
	}

	/**
	 * Requires getPaymentRequest to be non-null and changes the caller's object in place.
	 */
	private static void calculateDigestForMonriTransactionRequest(MonriAuthData authData, MonriTransactionRequest request) throws Exception {
		MonriPaymentRequest paymentRequest = request.getPaymentRequest();
		paymentRequest.setAuthenticityToken(authData.getAuthToken());
		// Fields are joined with no separators using their string forms, so key "k", order "7",
		// amount 100 and currency "EUR" give "k7100EUR".
		String dataToHash = authData.getApiKey() + paymentRequest.getOrderNumber() + paymentRequest.getAmount() + paymentRequest.getCurrency();
		String digest = SecurityUtils.generateSHA512Digest(dataToHash);
		paymentRequest.setDigest(digest);
	}

	private static String createAuthorizationHeader(MonriAuthData authData, String jsonRequest) throws Exception {
		// Whole seconds since the epoch, so 1700000000123 ms becomes 1700000000.
		long timestamp = System.currentTimeMillis() / 1000;
		String dataToHash = authData.getApiKey() + timestamp + authData.getAuthToken() + StringUtils.emptyIfNull(jsonRequest);
		String digest = SecurityUtils.generateSHA512Digest(dataToHash);

		// Space-separated scheme, token, timestamp and hex digest, which lets the server rebuild
		// the same hash input.
		return "WP3-v2 " + authData.getAuthToken() + " " + timestamp + " " + digest;
	}

	/**
	 * Returns null when parsing fails, after printing the stack trace, so callers must check for
	 * null.
	 */
	public static MonriPaymentResponse getPaymentResponseFromJsonString(String json) {
		try {
			return JsonUtils.generateObjectFromJsonString(MonriPaymentResponse.class, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * "2503" gives 2025-03-31 and "2402" gives 2024-02-29. A null value or any length other than
	 * four gives null. Non-digits throw NumberFormatException, and a month outside 1-12 throws
	 * DateTimeException.
	 */
	public static LocalDate getLocalDateFromMonriStringDate(String yymm) {
		if (yymm != null && yymm.length() == 4) {
			int year = 2000 + Integer.parseInt(yymm.substring(0, 2));
			int month = Integer.parseInt(yymm.substring(2, 4));
			YearMonth yearMonth = YearMonth.of(year, month);
			return yearMonth.atEndOfMonth();
		}
		return null;
	}
}
