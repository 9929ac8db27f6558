/*
 * Sends requests to a payment gateway and turns its replies into response objects, in three ways.
 * Form-encoded calls flatten an MWRequestData into a key-sorted parameter map, add MD5
 * verification hashes and, when a POS ID is set, an HMAC header, then POST the URL-encoded body
 * and parse the XML reply into MWResponseData. JSON calls sign either the method path or the exact
 * body into an MW-MESSAGEHASH header and deserialise the reply through a Jackson type reference.
 * Settlement downloads use a fixed parameter order and return raw bytes. All members are static,
 * and the only shared state is the two date pattern constants.
 */
package si.galsavo.merchantwarrior.main;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import javax.xml.bind.DatatypeConverter;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import si.galsavo.merchantwarrior.data.other.MWException;
import si.galsavo.merchantwarrior.data.request.MWAccountData;
import si.galsavo.merchantwarrior.data.request.MWAuthData;
import si.galsavo.merchantwarrior.data.request.MWCardholderData;
import si.galsavo.merchantwarrior.data.request.MWCustomData;
import si.galsavo.merchantwarrior.data.request.MWCustomerData;
import si.galsavo.merchantwarrior.data.request.MWDirectApiData;
import si.galsavo.merchantwarrior.data.request.MWGlobalVaultData;
import si.galsavo.merchantwarrior.data.request.MWMiddlewareRequest;
import si.galsavo.merchantwarrior.data.request.MWNotifyData;
import si.galsavo.merchantwarrior.data.request.MWRequestData;
import si.galsavo.merchantwarrior.data.request.MWTransactionData;
import si.galsavo.merchantwarrior.data.response.MWCardResponseData;
import si.galsavo.merchantwarrior.data.response.MWResponseData;
import si.galsavo.merchantwarrior.data.response.MWResponseData.MWResponseCode;
import si.galsavo.payment.utils.ConnectionUtils;
import si.galsavo.payment.utils.JsonUtils;
import si.galsavo.payment.utils.StringUtils;

public class MerchantWarriorUtils {

	/**
	 * Used both to write the outgoing expiry parameter and to parse the expiry and cardAdded reply
	 * fields, so requests and replies share one timestamp layout.
	 */
	private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Used for the settlement date range parameters and for parsing authSettledDate in replies.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * Private so that the class is used only through its static methods.
	 */
	private MerchantWarriorUtils() {

	}

	/**
	 * Delegates the HTTP call to the String overload, then maps the JSON into T. Any failure,
	 * including a mapping error, comes back as an MWException wrapping the cause.
	 */
	public static <T> T getJsonResponseFromGetRequest(String url, String method, MWAuthData authData, TypeReference<T> responseTypeReference) throws MWException {
		try {
			String jsonResponse = getJsonResponseFromGetRequest(url, method, authData);
			System.out.println("MW JSON response data: " + jsonResponse);
			return JsonUtils.generateObjectFromJsonString(responseTypeReference, jsonResponse);
		} catch (Exception e) {
			throw new MWException(e);
		}
	}

	/**
	 * A GET has no body, so the MW-MESSAGEHASH HMAC is computed over the method path instead. The
	 * request URL is the base URL, after StringUtils.removeLastSlashFromString, with the method
	 * string appended directly.
	 */
	public static String getJsonResponseFromGetRequest(String url, String method, MWAuthData authData) throws MWException {
		Map<String, String> headers = createHeadersFromMWAuthDataAndStringContent(authData, method);
		try {
			return ConnectionUtils.sendJsonRequestAndReadReponse(StringUtils.removeLastSlashFromString(url) + method, "GET", headers, null);
		} catch (Exception e) {
			throw new MWException(e);
		}
	}

	/**
	 * Serialises jsonObject once and passes that exact string to the String overload. The HMAC
	 * header and the sent body therefore come from the same bytes.
	 */
	public static <T> T getJsonResponseFromJsonPostRequest(String url, String method, MWAuthData authData, Object jsonObject, TypeReference<T> responseTypeReference) throws MWException {
		try {
			String jsonData = JsonUtils.getJsonStringFromObject(jsonObject);
			String jsonResponse = getJsonResponseFromJsonPostRequest(url, method, authData, jsonData);
			return JsonUtils.generateObjectFromJsonString(responseTypeReference, jsonResponse);
		} catch (Exception e) {
			throw new MWException(e);
		}
	}

	/**
	 * The HMAC in the headers is computed over jsonData, and the same string is sent as the body.
	 * Any change to the body after the headers are built would make the hash no longer match what
	 * was sent.
	 */
	public static String getJsonResponseFromJsonPostRequest(String url, String method, MWAuthData authData, String jsonData) throws MWException {
		// Request data holds wallet token, customer and card data, so only the method is logged
		System.out.println("MW JSON REQUEST: " + MWStringUtils.emptyIfNull(method));
		Map<String, String> headers = createHeadersFromMWAuthDataAndStringContent(authData, jsonData);
		try {
			String response = ConnectionUtils.sendJsonRequestAndReadReponse(StringUtils.removeLastSlashFromString(url) + method, "POST", headers, jsonData);
			System.out.println("MW JSON response data: " + response);
			return response;
		} catch (Exception e) {
			throw new MWException(e);
		}
	}

	/**
	 * Builds the three authentication headers for the JSON calls. The message hash is an
	 * HMAC-SHA256 keyed with the API passphrase over stringContent, which is the body for POST and
	 * the method path for GET. authData must not be null.
	 */
	private static Map<String, String> createHeadersFromMWAuthDataAndStringContent(MWAuthData authData, String stringContent) {
		Map<String, String> headers = new HashMap<>();
		headers.put("MW-APIKEY", authData.getApiKey());
		headers.put("MW-MERCHANTID", authData.getMerchantUUID());
		headers.put("MW-MESSAGEHASH", MWSecurityUtils.generateHmacSHA256FromKeyAndData(authData.getApiPassphrase(), stringContent));
		return headers;
	}

	/**
	 * Main form-POST flow. Builds one sorted parameter map, encodes it into the body, computes the
	 * optional header hash from the same map, sends it, and parses the XML reply. Because both the
	 * body and the hash come from the same map, their parameter order and values always agree.
	 */
	public static MWResponseData getResponseDataFromRequest(String url, String method, MWAuthData authData, MWRequestData requestData) throws MWException {
		// Checked up front because the parameter map builders and the hash generators read
		// authData without their own null checks.
		if (Objects.isNull(authData)) {
			throw new IllegalArgumentException("Authentication data is mandatory!");
		}
        Map<String, String> postParams = getPostParamMap(method, authData, requestData);
        String postRequestData = getPostDataFromPostParameters(postParams, true);
        // Request data holds API key and card data, so only the method is logged
        System.out.println("MW POST REQUEST: " + MWStringUtils.emptyIfNull(method));
        // The URL-encoded body is stored on the request object so callers can keep the exact
        // payload that was sent.
        if(Objects.nonNull(requestData)){
        	requestData.setRawContent(postRequestData);
        }
        String messageHash = getMessageHashFromPostParameters(authData, postParams);
        String response = sendPostRequestAndReadReponse(url, messageHash, postRequestData);
        // Parsing never throws. An unparseable or unexpected reply yields a response with code
        // LOCAL_INTERNAL_ERROR or UNKNOWN, and the raw reply text is kept alongside it.
        MWResponseData responseData = parseMearchantWarriorResponseFromString(response);
        responseData.setRawContent(response);
        System.out.println(responseData);
        return responseData;
	}

	/**
	 * Opens a new HttpURLConnection for each call. The header hash is added only when non-blank,
	 * which in practice means only when the auth data has a POS ID. The response is read line by
	 * line and the lines are joined without separators.
	 */
	private static String sendPostRequestAndReadReponse(String urlStr, String messageHash, String postData) throws MWException {
		OutputStreamWriter writer = null;
		BufferedReader reader = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/106.0.0.0 Safari/537.36");
			// getMessageHashFromPostParameters returns null when there is no POS ID. In that case
			// the header is omitted rather than sent empty.
			if (StringUtils.isNotBlank(messageHash)) {
				conn.setRequestProperty("MW-MESSAGEHASH", messageHash);
			}
			// Must be set before getOutputStream, otherwise the connection will not accept a
			// request body.
			conn.setDoOutput(true);

			writer = new OutputStreamWriter(conn.getOutputStream());
			writer.write(postData.toString());
			writer.flush();

			// For an HTTP error status, HttpURLConnection.getInputStream throws an IOException.
			// That exception is wrapped as an MWException below, so the error body is never read.
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			StringBuilder sb = new StringBuilder();
			String line;
			// readLine strips the line terminators, so a multi-line XML reply arrives as one
			// string. This is harmless for the DOM parser, which ignores whitespace between
			// elements.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}

			return sb.toString();
		} catch (Exception e) {
			throw new MWException(e);
		} finally {
			// Runs on both success and failure. A close error is itself rethrown as an
			// MWException.
			tryToCloseReaderAndWriter(reader, writer);
		}
	}

	/**
	 * The writer is closed before the reader. Either argument may be null when the connection
	 * failed before that stream was opened.
	 */
	private static void tryToCloseReaderAndWriter(BufferedReader reader, OutputStreamWriter writer) throws MWException {
		try {
			if (writer != null) {
				writer.close();
			}
			if (reader != null) {
				reader.close();
			}
		} catch (Exception e) {
			throw new MWException(e);
		}
	}

	/**
	 * Joins the entries in the map's own iteration order as key=value pairs separated by '&'. With
	 * encode true, keys and values are URL-encoded as UTF-8; with encode false they are copied as
	 * is. For example, {a=x y, b=1} becomes "a=x+y&b=1" encoded, or "a=x y&b=1" raw. A null value
	 * fails on encode and appears as "null" when not encoded, so callers add only non-null values.
	 */
	private static String getPostDataFromPostParameters(Map<String, String> postParams, boolean encode) throws MWException {
		StringBuilder postData = new StringBuilder();
		for (Map.Entry<String, String> param : postParams.entrySet()) {
			if (postData.length() != 0) {
				postData.append('&');
			}
			try {
				postData.append(encode ? URLEncoder.encode(param.getKey(), "UTF-8") : (param.getKey()));
				postData.append('=');
				postData.append(encode ? URLEncoder.encode(param.getValue(), "UTF-8") : param.getValue());
			} catch (UnsupportedEncodingException e) {
				throw new MWException(e);
			}
		}
		return postData.toString();
	}

	/**
	 * The hash exists only for requests that carry a POS ID. It is an HMAC-SHA256 keyed with the
	 * API passphrase over the unencoded form of the same parameters, so the value differs from a
	 * hash of the encoded body whenever a value contains spaces or reserved characters.
	 */
	private static String getMessageHashFromPostParameters(MWAuthData authData, Map<String, String> postParams) throws MWException {
		if (StringUtils.isBlank(authData.getPosID())) {
			return null;
		}
        String postRequestDataNotEncoded = getPostDataFromPostParameters(postParams, false);
        return MWSecurityUtils.generateHmacSHA256FromKeyAndData(authData.getApiPassphrase(), postRequestDataNotEncoded);
	}

	/**
	 * A TreeMap keeps the keys in natural String order, so the body and the unencoded hash input
	 * list parameters alphabetically whatever the insertion order. A key written by a later
	 * section would replace an earlier one with the same name. The verification hashes are added
	 * last, after all data sections.
	 */
	private static Map<String, String> getPostParamMap(String method, MWAuthData authData, MWRequestData requestData) {
		Map<String, String> params = new TreeMap<>();
		if (!MWStringUtils.isBlank(method)) {
			params.put("method", method);
		}
		if (Objects.nonNull(authData)) {
			addAuthDataToPostParamMap(params, authData);
		}
		if (Objects.nonNull(requestData) && Objects.nonNull(requestData.getTransactionData())) {
			addTransactionDataToPostParamMap(params, authData, requestData.getTransactionData());
		}
		if (Objects.nonNull(requestData) && Objects.nonNull(requestData.getAccountData())) {
			addAccountDataToPostParamMap(params, requestData.getAccountData());
		}
		if (Objects.nonNull(requestData) && Objects.nonNull(requestData.getCustomerData())) {
			addCustomerDataToPostParamMap(params, requestData.getCustomerData());
		}
		if (Objects.nonNull(requestData) && Objects.nonNull(requestData.getNotifyData())) {
			addNotifyDataToPostParamMap(params, authData, requestData.getNotifyData());
		}
		if (Objects.nonNull(requestData) && Objects.nonNull(requestData.getCardholderData())) {
			addCardholderDataToPostParamMap(params, requestData.getCardholderData());
		}
		if (Objects.nonNull(requestData) && Objects.nonNull(requestData.getGlobalVaultData())) {
			addGlobalVaultDataToPostParamMap(params, requestData.getGlobalVaultData());
		}
		if (Objects.nonNull(requestData) && Objects.nonNull(requestData.getCustomData())) {
			addCustomDataToPostParamMap(params, requestData.getCustomData());
		}
		// Runs even when requestData is null. Both hash generators return null for a null data
		// section, so in that case no hash keys are added.
		addVerificationHashesToPostParamMap(params, authData, requestData);
		return params;
	}

	/**
	 * Each field is included only when it is not blank. This method also feeds the settlement
	 * call, where the insertion order of a LinkedHashMap matters.
	 */
	private static void addAuthDataToPostParamMap(Map<String, String> params, MWAuthData authData) {
		if (MWStringUtils.isNotBlank(authData.getMerchantUUID())) {
			params.put("merchantUUID", authData.getMerchantUUID());
		}
		if (MWStringUtils.isNotBlank(authData.getApiKey())) {
			params.put("apiKey", authData.getApiKey());
		}
		if (MWStringUtils.isNotBlank(authData.getPosID())) {
			params.put("posID", authData.getPosID());
		}
	}

	/**
	 * Amounts are normalised to two decimals through convertAmountToString. Boolean flags become
	 * "1" or "0", and a null flag is left out entirely rather than sent as false. The authData
	 * parameter is not read here.
	 */
	private static void addTransactionDataToPostParamMap(Map<String, String> params, MWAuthData authData, MWTransactionData transactionData) {
		if (Objects.nonNull(transactionData.getTransactionAmount())) {
			params.put("transactionAmount", convertAmountToString(transactionData.getTransactionAmount()));
		}
		if (Objects.nonNull(transactionData.getCaptureAmount())) {
			params.put("captureAmount", convertAmountToString(transactionData.getCaptureAmount()));
		}
		if (Objects.nonNull(transactionData.getRefundAmount())) {
			params.put("refundAmount", convertAmountToString(transactionData.getRefundAmount()));
		}
		if (MWStringUtils.isNotBlank(transactionData.getTransactionCurrency())) {
			params.put("transactionCurrency", transactionData.getTransactionCurrency());
		}
		if (MWStringUtils.isNotBlank(transactionData.getTransactionProduct())) {
			params.put("transactionProduct", transactionData.getTransactionProduct());
		}
		if (MWStringUtils.isNotBlank(transactionData.getTransactionID())) {
			params.put("transactionID", transactionData.getTransactionID());
		}
		if (MWStringUtils.isNotBlank(transactionData.getTransactionReferenceID())) {
			params.put("transactionReferenceID", transactionData.getTransactionReferenceID());
		}
		if (MWStringUtils.isNotBlank(transactionData.getTransactionStatus())) {
			params.put("transactionStatus", transactionData.getTransactionStatus());
		}
		if (MWStringUtils.isNotBlank(transactionData.getLinkReferenceID())) {
			params.put("linkReferenceID", transactionData.getLinkReferenceID());
		}
		if (MWStringUtils.isNotBlank(transactionData.getSimulateType())) {
			params.put("simulateType", transactionData.getSimulateType());
		}
		if (MWStringUtils.isNotBlank(transactionData.getDigitalWalletToken())) {
			params.put("digitalWalletToken", transactionData.getDigitalWalletToken());
		}
		if (Objects.nonNull(transactionData.getExpiry())) {
			// Expiry is written as yyyy-MM-dd HH:mm:ss, for example 2024-03-05 14:07:00, the same
			// layout used to parse the expiry field in replies.
			String dateFormatted = transactionData.getExpiry().format(DateTimeFormatter.ofPattern(DATE_TIME_FORMAT));
			params.put("expiry", dateFormatted);
		}
		if (Objects.nonNull(transactionData.getExtended())) {
			params.put("extended", transactionData.getExtended() ? "1" : "0");
		}
		if (Objects.nonNull(transactionData.getSurcharge())) {
			params.put("surcharge", transactionData.getSurcharge() ? "1" : "0");
		}
	}

	/**
	 * Scales to exactly two decimals with HALF_UP, so 12.345 gives "12.35", 10 gives "10.00" and
	 * 0.004 gives "0.00". A null amount gives "" rather than failing. The same function feeds both
	 * the amount parameters and the transaction hash, which keeps the two strings identical.
	 */
	public static String convertAmountToString(BigDecimal amount) {
		if (Objects.isNull(amount)) {
			return "";
		}
		BigDecimal transactionAmountRounded = (amount).setScale(2, RoundingMode.HALF_UP);
		return transactionAmountRounded.toString();
	}

	/**
	 * Account fields go out under payment-prefixed keys, for example accountBSB is sent as
	 * paymentAccountBSB.
	 */
	private static void addAccountDataToPostParamMap(Map<String, String> params, MWAccountData paymentData) {
		if (MWStringUtils.isNotBlank(paymentData.getAccountBSB())) {
			params.put("paymentAccountBSB", paymentData.getAccountBSB());
		}
		if (MWStringUtils.isNotBlank(paymentData.getAccountNumber())) {
			params.put("paymentAccountNumber", paymentData.getAccountNumber());
		}
		if (MWStringUtils.isNotBlank(paymentData.getAccountName())) {
			params.put("paymentAccountName", paymentData.getAccountName());
		}
	}

	private static void addCustomerDataToPostParamMap(Map<String, String> params, MWCustomerData customerData) {
		if (MWStringUtils.isNotBlank(customerData.getCustomerName())) {
			params.put("customerName", customerData.getCustomerName());
		}
		if (MWStringUtils.isNotBlank(customerData.getCustomerCountry())) {
			params.put("customerCountry", customerData.getCustomerCountry());
		}
		if (MWStringUtils.isNotBlank(customerData.getCustomerState())) {
			params.put("customerState", customerData.getCustomerState());
		}
		if (MWStringUtils.isNotBlank(customerData.getCustomerCity())) {
			params.put("customerCity", customerData.getCustomerCity());
		}
		if (MWStringUtils.isNotBlank(customerData.getCustomerAddress())) {
			params.put("customerAddress", customerData.getCustomerAddress());
		}
		if (MWStringUtils.isNotBlank(customerData.getCustomerPostCode())) {
			params.put("customerPostCode", customerData.getCustomerPostCode());
		}
		if (MWStringUtils.isNotBlank(customerData.getCustomerPhone())) {
			params.put("customerPhone", customerData.getCustomerPhone());
		}
		if (MWStringUtils.isNotBlank(customerData.getCustomerEmail())) {
			params.put("customerEmail", customerData.getCustomerEmail());
		}
		if (MWStringUtils.isNotBlank(customerData.getCustomerIP())) {
			params.put("customerIP", customerData.getCustomerIP());
		}
	}

	/**
	 * The authData parameter is not read here. The URLs that are sent also feed generateUrlHash,
	 * which appends them in the same return-then-notify order.
	 */
	private static void addNotifyDataToPostParamMap(Map<String, String> params, MWAuthData authData, MWNotifyData notifyData) {
		if (MWStringUtils.isNotBlank(notifyData.getReturnURL())) {
			params.put("returnURL", notifyData.getReturnURL());
		}
		if (MWStringUtils.isNotBlank(notifyData.getNotifyURL())) {
			params.put("notifyURL", notifyData.getNotifyURL());
		}
	}

	/**
	 * Card values are copied as given, without trimming or formatting. cardGlobal follows the same
	 * rule as the other flags: "1", "0" or absent when null.
	 */
	private static void addCardholderDataToPostParamMap(Map<String, String> params, MWCardholderData cardholderData) {
		if (MWStringUtils.isNotBlank(cardholderData.getCardName())) {
			params.put("cardName", cardholderData.getCardName());
		}
		if (MWStringUtils.isNotBlank(cardholderData.getCardNumber())) {
			params.put("cardNumber", cardholderData.getCardNumber());
		}
		if (MWStringUtils.isNotBlank(cardholderData.getCardExpiryMonth())) {
			params.put("cardExpiryMonth", cardholderData.getCardExpiryMonth());
		}
		if (MWStringUtils.isNotBlank(cardholderData.getCardExpiryYear())) {
			params.put("cardExpiryYear", cardholderData.getCardExpiryYear());
		}
		if (MWStringUtils.isNotBlank(cardholderData.getCardID())) {
			params.put("cardID", cardholderData.getCardID());
		}
		if (MWStringUtils.isNotBlank(cardholderData.getCardKey())) {
			params.put("cardKey", cardholderData.getCardKey());
		}
		if (Objects.nonNull(cardholderData.getCardGlobal())) {
			params.put("cardGlobal", cardholderData.getCardGlobal() ? "1" : "0");
		}
		if (MWStringUtils.isNotBlank(cardholderData.getCardEmail())) {
			params.put("cardEmail", cardholderData.getCardEmail());
		}
		if (MWStringUtils.isNotBlank(cardholderData.getCardContact())) {
			params.put("cardContact", cardholderData.getCardContact());
		}
		if (MWStringUtils.isNotBlank(cardholderData.getCardKeyReplace())) {
			params.put("cardKeyReplace", cardholderData.getCardKeyReplace());
		}
		if (MWStringUtils.isNotBlank(cardholderData.getPaymentCardCSC())) {
			params.put("paymentCardCSC", cardholderData.getPaymentCardCSC());
		}
	}

	/**
	 * authMode and checkMode are sent through their toString form, so the text sent depends on how
	 * those types render themselves.
	 */
	private static void addGlobalVaultDataToPostParamMap(Map<String, String> params, MWGlobalVaultData globalVaultData) {
		if (MWStringUtils.isNotBlank(globalVaultData.getCode())) {
			params.put("code", globalVaultData.getCode());
		}
		if (Objects.nonNull(globalVaultData.getAuthMode())) {
			params.put("authMode", globalVaultData.getAuthMode().toString());
		}
		if (Objects.nonNull(globalVaultData.getCheckMode())) {
			params.put("checkMode", globalVaultData.getCheckMode().toString());
		}
	}

	private static void addCustomDataToPostParamMap(Map<String, String> params, MWCustomData customData) {
		if (MWStringUtils.isNotBlank(customData.getCustom1())) {
			params.put("custom1", customData.getCustom1());
		}
		if (MWStringUtils.isNotBlank(customData.getCustom2())) {
			params.put("custom2", customData.getCustom2());
		}
		if (MWStringUtils.isNotBlank(customData.getCustom3())) {
			params.put("custom3", customData.getCustom3());
		}
		if (MWStringUtils.isNotBlank(customData.getValidationURL())) {
			params.put("validationURL", customData.getValidationURL());
		}
		if (MWStringUtils.isNotBlank(customData.getDomainName())) {
			params.put("domainName", customData.getDomainName());
		}
	}

	/**
	 * Adds "hash" and "urlHash" only when the generators return a non-blank value. A generator
	 * returns null when the passphrase or merchant UUID is blank or its data section is absent.
	 * authData must be non-null here.
	 */
	private static void addVerificationHashesToPostParamMap(Map<String, String> params, MWAuthData authData, MWRequestData requestData) {
        String transactionHash = generateTransactionHash(authData, 
        		Objects.nonNull(requestData) ? requestData.getTransactionData() : null);
        if (MWStringUtils.isNotBlank(transactionHash)) {
            params.put("hash", transactionHash);
        }
        String urlHash = generateUrlHash(authData, 
        		Objects.nonNull(requestData) ? requestData.getNotifyData() : null);
        if (MWStringUtils.isNotBlank(urlHash)) {
            params.put("urlHash", urlHash);
        }
	}

	/**
	 * Concatenates the MD5 of the API passphrase, the merchant UUID, and then either the
	 * transaction ID when query is true or the two-decimal amount followed by the currency
	 * otherwise. The whole string is lowercased and hashed again with MD5. For example, with query
	 * unset, amount 10 and currency AUD, the input is md5(passphrase) + uuid + "10.00" + "aud"
	 * after lowercasing.
	 */
	public static String generateTransactionHash(MWAuthData authData, MWTransactionData transactionData) {
        if (MWStringUtils.isBlank(authData.getApiPassphrase()) || MWStringUtils.isBlank(authData.getMerchantUUID()) || Objects.isNull(transactionData)) {
        	return null;
        }
        String stringToHash = MWSecurityUtils.generateMD5FromString(authData.getApiPassphrase()) + authData.getMerchantUUID();
        // A null query flag counts as false, so ordinary payments take the amount-and-currency
        // branch.
        if (Objects.nonNull(transactionData.getQuery()) && transactionData.getQuery()) {
            if (MWStringUtils.isNotBlank(transactionData.getTransactionID())) {
            	stringToHash += transactionData.getTransactionID();
            }
        } else {
            if (Objects.nonNull(transactionData.getTransactionAmount())) {
            	stringToHash += convertAmountToString(transactionData.getTransactionAmount());
            }
            if (Objects.nonNull(transactionData.getTransactionCurrency())) {
            	stringToHash += transactionData.getTransactionCurrency();
            }
        }
        return MWSecurityUtils.generateMD5FromString(stringToHash.toLowerCase());
	}

	/**
	 * Same scheme as the transaction hash, but with the return URL and then the notify URL
	 * appended, each skipped when blank. The lowercased input is hashed with MD5, and the final
	 * lowercase guards the hex case of the digest.
	 */
	public static String generateUrlHash(MWAuthData authData, MWNotifyData notifyData) {
		if (MWStringUtils.isBlank(authData.getApiPassphrase()) || MWStringUtils.isBlank(authData.getMerchantUUID()) || Objects.isNull(notifyData)) {
			return null;
		}
		String strToHash = MWSecurityUtils.generateMD5FromString(authData.getApiPassphrase()) + authData.getMerchantUUID();
        if (Objects.nonNull(notifyData)) {
            if (MWStringUtils.isNotBlank(notifyData.getReturnURL())) {
                strToHash += notifyData.getReturnURL();
            }
            if (MWStringUtils.isNotBlank(notifyData.getNotifyURL())) {
                strToHash += notifyData.getNotifyURL();
            }
        }
        String md5Hash = MWSecurityUtils.generateMD5FromString(strToHash.toLowerCase());
        return MWStringUtils.emptyIfNull(md5Hash).toLowerCase();
	}

	/**
	 * Starts from a default of UNKNOWN and "No response", which is returned unchanged when the
	 * document has no mwResponse element. Only the direct children of the first mwResponse are
	 * read. Card fields found at that level are collected into a single card entry, which is
	 * appended after any numbered card elements. Any parse or conversion error yields
	 * LOCAL_INTERNAL_ERROR with the exception message, keeping fields already set.
	 */
	static MWResponseData parseMearchantWarriorResponseFromString(String stringResponse) {
		MWResponseData responseData = new MWResponseData();
		responseData.setResponseCode(MWResponseCode.UNKNOWN);
		responseData.setResponseMessage("No response");
		List<MWCardResponseData> cardResponseDataList = null;
		MWCardResponseData cardResponseData = null;

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		try {
			// Responses never need a DTD, so external entities are refused
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			builder = factory.newDocumentBuilder();
			Document document = builder.parse(new InputSource(new StringReader(stringResponse)));
			NodeList nodeList = document.getElementsByTagName("mwResponse");
			if (nodeList != null && nodeList.item(0) != null) {
				Node firstNode = nodeList.item(0);
				NodeList childList = firstNode.getChildNodes();
				for (int i = 0; i < childList.getLength(); i++) {
					Node node = childList.item(i);
					// This skips whitespace-only text nodes between elements, and also empty
					// elements, so an empty tag never overwrites a default value.
					if (MWStringUtils.isBlank(node.getTextContent())) {
						continue;
					}
					String nodeName = MWStringUtils.emptyIfNull(node.getNodeName()).trim();
					// The card-field test comes first, so a name it accepts is never treated as a
					// numbered card block even if it also starts with "card" and ends in a digit.
					if (MWCardResponseData.doesFieldRepresentCardResponse(nodeName)) {
						if (cardResponseData == null) {
							cardResponseData = new MWCardResponseData();
						}
						fillCardResponseDataFromNode(cardResponseData, node.getNodeName(), node.getTextContent());
					} else if (nodeName.startsWith("card") && Character.isDigit(nodeName.charAt(nodeName.length() - 1))) {
						if (cardResponseDataList == null) {
							cardResponseDataList = new LinkedList<>();
						}
						fillCardResponseDataFromNodeAndAddToList(node, cardResponseDataList);
					} else {
						fillResponseDataFromNode(responseData, node.getNodeName(), node.getTextContent());
					}
				}
				// The top-level card fields become one card that is appended last. For example, a
				// reply with card1, card2 and a top-level cardID produces a list of three entries,
				// with the top-level card third. When neither kind is present, the list stays
				// null.
				if (cardResponseData != null) {
					if (cardResponseDataList == null) {
						cardResponseDataList = new LinkedList<>();
					}
					cardResponseDataList.add(cardResponseData);
				}
				responseData.setCardResponseDataList(cardResponseDataList);
				return responseData;
			}
		} catch (Exception e) {
			e.printStackTrace();
			responseData.setResponseCode(MWResponseCode.LOCAL_INTERNAL_ERROR);
			responseData.setResponseMessage(e.getMessage());
		}
		return responseData;
	}

	/**
	 * Every child node is passed to the field filler, including whitespace text nodes. Their DOM
	 * name is "#text", which falls to the default branch and is ignored.
	 */
	private static void fillCardResponseDataFromNodeAndAddToList(Node node, List<MWCardResponseData> cardResponseDataList) {
		MWCardResponseData cardResponseChildData = new MWCardResponseData();
		NodeList cardChildList = node.getChildNodes();
		for (int j = 0; j < cardChildList.getLength(); j++) {
			Node cardChild = cardChildList.item(j);
			fillCardResponseDataFromNode(cardResponseChildData, cardChild.getNodeName(), cardChild.getTextContent());
		}
		cardResponseDataList.add(cardResponseChildData);
	}

	/**
	 * Unknown names are ignored. The numeric fields use new BigDecimal, so a malformed amount
	 * throws NumberFormatException, which the caller turns into LOCAL_INTERNAL_ERROR.
	 */
	private static void fillResponseDataFromNode(MWResponseData responseData, String nodeName, String nodeValue) {
		switch (MWStringUtils.emptyIfNull(nodeName)) {
			case "responseCode":
				// The code is parsed to an integer and mapped through MWResponseCode.fromCode.
				// What an unknown or unparseable code maps to is decided there.
				responseData.setResponseCode(MWResponseCode.fromCode(MWStringUtils.getIntegerFromStr(nodeValue)));
				break;
			case "responseMessage":
				responseData.setResponseMessage(nodeValue);
				break;
			case "status":
				responseData.setStatus(nodeValue);
				break;
			case "message":
				responseData.setMessage(nodeValue);
				break;
			case "token":
				responseData.setToken(nodeValue);
				break;
			case "transactionID":
				responseData.setTransactionID(nodeValue);
				break;
			case "merchantSession":
				responseData.setMerchantSession(nodeValue);
				break;
			case "transactionAmount":
				responseData.setTransactionAmount(new BigDecimal(nodeValue));
				break;
			case "transactionCurrency":
				responseData.setTransactionCurrency(nodeValue);
				break;
			case "transactionProduct":
				responseData.setTransactionProduct(nodeValue);
				break;
			case "authCode":
				responseData.setAuthCode(nodeValue);
				break;
			case "authMessage":
				responseData.setAuthMessage(nodeValue);
				break;
			case "expiry":
				responseData.setExpiry(MWStringUtils.getDateTimeFromStr(nodeValue, DATE_TIME_FORMAT));
				break;
			case "linkURL":
				responseData.setLinkURL(nodeValue);
				break;
			case "linkReferenceID":
				responseData.setLinkReferenceID(nodeValue);
				break;
			case "authResponseCode":
				responseData.setAuthResponseCode(nodeValue);
				break;
			case "feeAmount":
				responseData.setFeeAmount(new BigDecimal(nodeValue));
				break;
			case "refundAmount":
				responseData.setRefundAmount(new BigDecimal(nodeValue));
				break;
			case "surchargeAmount":
				responseData.setSurchargeAmount(new BigDecimal(nodeValue));
				break;
			case "custom1":
				responseData.setCustom1(nodeValue);
				break;
			case "custom2":
				responseData.setCustom2(nodeValue);
				break;
			case "custom3":
				responseData.setCustom3(nodeValue);
				break;
			case "authSettledDate":
				responseData.setAuthSettledDate(MWStringUtils.getDateFromStr(nodeValue, DATE_FORMAT));
				break;
			case "receiptNo":
				responseData.setReceiptNo(nodeValue);
				break;
			case "reference":
				responseData.setReference(nodeValue);
				break;
			case "uniqueCode":
				responseData.setUniqueCode(nodeValue);
				break;
			case "updateStatus":
				responseData.setUpdateStatus(MWStringUtils.getIntegerFromStr(nodeValue));
				break;
			case "voidTransactionID":
				responseData.setVoidTransactionID(nodeValue);
				break;
			default:
				break;
		}
	}

	/**
	 * Unrecognised child names, including text nodes, are ignored. cardAdded is parsed with the
	 * same timestamp pattern as expiry.
	 */
	private static void fillCardResponseDataFromNode(MWCardResponseData cardResponseData, String nodeName, String nodeValue) {
		switch (MWStringUtils.emptyIfNull(nodeName)) {
			case "cardID":
				cardResponseData.setCardID(nodeValue);
				break;
			case "cardKey":
				cardResponseData.setCardKey(nodeValue);
				break;
			case "cardName":
				cardResponseData.setCardName(nodeValue);
				break;
			case "cardType":
				cardResponseData.setCardType(nodeValue);
				break;
			case "cardNumber":
				cardResponseData.setCardNumber(nodeValue);
				break;
			case "cardExpiryMonth":
				cardResponseData.setCardExpiryMonth(nodeValue);
				break;
			case "cardExpiryYear":
				cardResponseData.setCardExpiryYear(nodeValue);
				break;
			case "paymentCardNumber":
				cardResponseData.setPaymentCardNumber(nodeValue);
				break;
			case "ivrCardID":
				cardResponseData.setIvrCardID(nodeValue);
				break;
			case "cardAdded":
				cardResponseData.setCardAdded(MWStringUtils.getDateTimeFromStr(nodeValue, DATE_TIME_FORMAT));
				break;
			case "cardNumberLast":
				cardResponseData.setCardNumberLast(nodeValue);
				break;
			case "cardNumberFirst":
				cardResponseData.setCardNumberFirst(nodeValue);
				break;
			default:
				break;
		}
	}

	/**
	 * A blank input returns null rather than an empty response, so callers must handle null. A
	 * malformed JSON string raises MWException.
	 */
	public static MWResponseData getResponseFromResponseJsonString(String responseJsonString) throws MWException {
		if (StringUtils.isBlank(responseJsonString)) {
			return null;
		}
		MWResponseData response;
		try {
			response = JsonUtils.generateObjectFromJsonString(MWResponseData.class, responseJsonString);
		} catch (Exception e) {
			throw new MWException(e);
		}
		return response;
	}

	/**
	 * Builds the settlement parameters in a LinkedHashMap, so the body keeps the order method,
	 * auth fields, version, settlementFrom, settlementTo, hash. The body is sent without URL
	 * encoding and without a header hash. Both dates are required, and a null dateFrom is reported
	 * before dateTo is checked.
	 */
	public static byte[] getSettlementResponseDataAsByteArrayFromRequest(String url, MWAuthData authData, LocalDate dateFrom, LocalDate dateTo) throws MWException {
		if (Objects.isNull(authData)) {
			throw new IllegalArgumentException("Authentication data is mandatory!");
		}
		if (Objects.isNull(dateFrom) || Objects.isNull(dateTo)) {
			throw new IllegalArgumentException("Date " + (Objects.isNull(dateFrom) ? "from" : "to") + " is mandatory!");
		}
		try {
			Map<String, String> params = new LinkedHashMap<>();
			params.put("method", "getSettlement");
			addAuthDataToPostParamMap(params, authData);
			params.put("version", "1.6");
			DateTimeFormatter pattern = DateTimeFormatter.ofPattern(DATE_FORMAT);
			params.put("settlementFrom", dateFrom.format(pattern));
			params.put("settlementTo", dateTo.format(pattern));
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// LocalDate.toString gives ISO yyyy-MM-dd, so this input matches the formatted
			// parameters. The inner hex digest is uppercase, and the lowercase call turns the
			// whole string, UUID included, to lowercase before the outer MD5. For example, the
			// input is md5hex(passphrase) + uuid + "2024-01-01" + "2024-01-31", lowercased.
			String hash = getMD5((getMD5(authData.getApiPassphrase(), md5) + authData.getMerchantUUID() + dateFrom + dateTo).toLowerCase(), md5);
			hash = hash.toLowerCase();
			params.put("hash", hash);
			// Any checked or runtime failure in building or sending, including a missing MD5
			// algorithm, is wrapped as MWException.
			return sendPostAndReturnResponseAsByteArray(url, getPostDataFromPostParameters(params, false));
		} catch (Exception e) {
			throw new MWException(e);
		}
	}

	/**
	 * The response is read inside the writer's try block, so the writer is closed only after the
	 * whole body has been read. The reply is returned as raw bytes, with no charset decoding.
	 */
	private static byte[] sendPostAndReturnResponseAsByteArray(String urlStr, String postParams) throws MWException {
        try {
        	 URL url = new URL(urlStr);
        	 HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        	 conn.setRequestMethod("POST");
        	 conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        	 conn.setDoOutput(true);
        	 
        	 try (OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream())) {
        		 writer.write(postParams);
        		 writer.flush();
        		 return readAllBytes(conn.getInputStream());
        	 }
         } catch (Exception e) {
			 throw new MWException(e);
		 }
	}

	/**
	 * Copies the stream in 4096-byte chunks until read returns -1. The try-with-resources closes
	 * the given input stream as well.
	 */
	private static byte[] readAllBytes(InputStream inputStream) throws IOException {
		int bufLen = 4096;
		byte[] buf = new byte[bufLen];
		int readLen;
		try (InputStream in = inputStream; ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
			while ((readLen = in.read(buf, 0, bufLen)) != -1) {
				outputStream.write(buf, 0, readLen);
			}
			return outputStream.toByteArray();
		}
	}

	/**
	 * MessageDigest.digest resets the instance after each call, which lets one instance be reused
	 * for the nested hashes in the settlement call. printHexBinary returns uppercase hex. The
	 * string is converted to bytes with the platform default charset.
	 */
	private static String getMD5(String content, MessageDigest md5) {
		md5.update(content.getBytes());
		return DatatypeConverter.printHexBinary(md5.digest());
	}

	/**
	 * Only the validation URL and domain name are carried over. No transaction or customer data is
	 * set for this request type.
	 */
	public static MWDirectApiData getDirectApiDataFromMWMiddlewareMerchantSessionRequest(MWMiddlewareRequest middlewareRequest) {
		MWCustomData customData = new MWCustomData();
		customData.setValidationURL(middlewareRequest.getValidationURL());
		customData.setDomainName(middlewareRequest.getDomainName());
		
		MWDirectApiData directApiData = new MWDirectApiData();
		directApiData.setCustomData(customData);
		return directApiData;
	}

	/**
	 * The amount string is parsed with new BigDecimal, so a null amount throws
	 * NullPointerException and a non-numeric one throws NumberFormatException. Customer IP and
	 * custom3 are not copied from the middleware request.
	 */
	public static MWDirectApiData getDirectApiDataFromMWMiddlewareProcessCardRequest(MWMiddlewareRequest middlewareRequest) {
		MWTransactionData transactionData = new MWTransactionData(new BigDecimal(middlewareRequest.getTransactionAmount()),
				middlewareRequest.getTransactionCurrency(), middlewareRequest.getTransactionProduct());
		transactionData.setDigitalWalletToken(middlewareRequest.getDigitalWalletToken());
		
		MWCustomerData customerData = new MWCustomerData();
		customerData.setCustomerName(middlewareRequest.getCustomerName());
		customerData.setCustomerCountry(middlewareRequest.getCustomerCountry());
		customerData.setCustomerState(middlewareRequest.getCustomerState());
		customerData.setCustomerCity(middlewareRequest.getCustomerCity());
		customerData.setCustomerAddress(middlewareRequest.getCustomerAddress());
		customerData.setCustomerPostCode(middlewareRequest.getCustomerPostCode());
		customerData.setCustomerPhone(middlewareRequest.getCustomerPhone());
		customerData.setCustomerEmail(middlewareRequest.getCustomerEmail());
		
		MWCustomData customData = new MWCustomData();
		customData.setCustom1(middlewareRequest.getCustom1());
		customData.setCustom2(middlewareRequest.getCustom2());
		
		MWDirectApiData directApiData = new MWDirectApiData();
		directApiData.setTransactionData(transactionData);
		directApiData.setCustomerData(customerData);
		directApiData.setCustomData(customData);
		return directApiData;
	}
}
