/*
 * Sends SMS messages through Clickatell in two ways. sendMessage validates its inputs, builds a
 * JSON body by hand, POSTs it to the given base URL plus messages, and maps the JSON reply onto
 * ClickatellMessageSendResponse with Gson. sendMessageViaOldApi validates its own inputs, puts
 * credentials, receivers and hex-encoded text into the query string of a fixed HTTP endpoint, and
 * parses the plain-text reply into ClickatellMessage entries. Validation failures and exceptions
 * raised while sending are reported through the response's error field.
 */
package si.galsavo.mm.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.xml.bind.DatatypeConverter;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.utils.data.ClickatellMessage;
import si.galsavo.mm.utils.data.ClickatellMessageSendResponse;

public class ClickatellUtils {

	private ClickatellUtils() {}

	/**
	 * The request is made only when validation left the error blank. A parsed reply replaces the
	 * response object, while an exception keeps the original one and stores the exception message
	 * as its error.
	 */
	public static ClickatellMessageSendResponse sendMessage(String apiKey, String urlString, String fromNumber, Set<String> toNumbers, String message) {
		ClickatellMessageSendResponse response = new ClickatellMessageSendResponse();
		checkInputParametersBeforeSmsSend(response, apiKey, urlString, toNumbers, message);
		if(!StringUtils.isBlank(response.getError())) {
			return response;
		}
		String dataPacket = createDataPacketFromNumbersAndContent(fromNumber, toNumbers, message);
		try {
			String stringResponse = excuteRestMethod(apiKey, urlString, "messages", "POST", dataPacket);
			response = getClickatellResponseFromStringResponse(response, stringResponse);
		}catch (Exception e) {
			response.setError(e.getMessage());
		}
		return response;
	}

	/**
	 * Validation guarantees at least one receiver, which the first next() call needs. Receivers
	 * are joined with "," between them, so wrapping them in [" and "] gives a JSON array:
	 * receivers a and b become ["a","b"].
	 */
	private static String createDataPacketFromNumbersAndContent(String fromNumber, Set<String> toNumbers, String message) {
		Iterator<String> numberIterator = toNumbers.iterator();
		StringBuilder numberBuilder = new StringBuilder(numberIterator.next());
		while(numberIterator.hasNext()) {
			numberBuilder.append("\",\"").append(numberIterator.next());
		}
		// Backslashes, newlines, carriage returns, tabs and double quotes are escaped, so the text
		// fits inside a JSON string.
		String finalMessage = message.replace("\\", "\\\\").replaceAll("\n", "\\\\n");
		// Backslashes were doubled first, so the backslashes added here and for newlines are not
		// doubled again; a quote becomes \" and a tab becomes \t in the body.
		finalMessage = finalMessage.replace("\r", "\\r").replace("\t", "\\t").replace("\"", "\\\"");
		StringBuilder dataBuilder = new StringBuilder();
		dataBuilder.append("{");
		dataBuilder.append("\"to\":[\"").append(numberBuilder.toString()).append("\"]");
		dataBuilder.append(",\"content\":\"").append(finalMessage).append("\"");
		// The from field is optional and is left out entirely when fromNumber is blank.
		if(StringUtils.isNotBlank(fromNumber)) {
			dataBuilder.append(",\"from\":\"").append(fromNumber).append("\"");
		}
		dataBuilder.append("}");
		return dataBuilder.toString();
	}

	/**
	 * Sets at most one error, for the first of key, receivers and message that is missing; the URL
	 * and sender are not checked.
	 */
	private static void checkInputParametersBeforeSmsSend(ClickatellMessageSendResponse response, String apiKey, String urlString, Set<String> numbers, String message) {
        if(StringUtils.isBlank(apiKey)) {
        	response.setError("No API key specified.");
        }else if(Utils.isNullOrEmpty(numbers)) {
        	response.setError("No receivers specified.");
        }else if(StringUtils.isBlank(message)) {
        	response.setError("No message specified.");
        }
	}

	/**
	 * The target is StringUtils.addTrailingStringWithExistanceCheck applied to urlString and "/",
	 * with the resource name appended. The connection is then configured, written and read in that
	 * order, exceptions are rethrown as they are, and the connection is disconnected in every
	 * case.
	 */
	private static String excuteRestMethod(String apiKey, String urlString, String resource, String method, String dataPacket) throws Exception {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(new StringBuilder(StringUtils.addTrailingStringWithExistanceCheck(urlString, "/")).append(resource).toString());
			connection = getHttpConnectionFromUrl(url, apiKey, method, dataPacket);
			sendRequestToConnection(connection, dataPacket);
			return getResponseFromConnection(connection);
		}catch (Exception e) {
			throw e;
		}finally {
			if (connection != null) {
				connection.disconnect();
	        }
		}
    }

	/**
	 * The API key is sent as the whole Authorization header value. Output is enabled only when
	 * there is a body to write, matching sendRequestToConnection, which writes nothing for null.
	 */
	private static HttpURLConnection getHttpConnectionFromUrl(URL url, String apiKey, String method, String dataPacket) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", "application/json; Charset=UTF-8");
        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestProperty("X-Version", "1");
        connection.setRequestProperty("Authorization", apiKey);
        String contentLength = "0";
        if (dataPacket != null) {
            contentLength = Integer.toString(dataPacket.getBytes().length);
        }

        connection.setRequestProperty("Content-Length", new StringBuilder().append(contentLength).toString());
        connection.setRequestProperty("Content-Language", "en-US");
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setDoOutput(dataPacket != null);
        return connection;
	}

	/**
	 * The body is written as UTF-8, and the stream is closed in finally even when the write fails.
	 */
	private static void sendRequestToConnection(HttpURLConnection connection, String dataPacket) throws IOException {
        if (dataPacket == null) {
            return;
        }
        DataOutputStream outputStream = null;
        try {
            outputStream = new DataOutputStream(connection.getOutputStream());
            outputStream.write(dataPacket.getBytes("UTF-8"));
            outputStream.flush();
        }catch (IOException ioe) {
			throw ioe;
		}finally {
			if(outputStream != null) {
	            outputStream.close();
			}
		}
	}

	/**
	 * HttpURLConnection gives a non-null error stream only for an error status, so a failed
	 * request's body is read instead of letting getInputStream throw. That body then goes through
	 * the same Gson parsing as a success. Lines are joined with newlines and the result is
	 * trimmed.
	 */
	private static String getResponseFromConnection(HttpURLConnection connection) throws IOException {
        // triggers the request so the error stream becomes available
        connection.getResponseCode();
        InputStream stream = connection.getErrorStream();
        if (stream == null) {
            stream = connection.getInputStream();
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        String line = null;
        StringBuffer response = new StringBuffer();
        try {
            while ((line = reader.readLine()) != null) { 
                response.append(line);
                response.append('\n');
            }
        }catch (IOException ioe) {
			throw ioe;
        }finally {
        	reader.close();
        }
        return response.toString().trim();
	}

	/**
	 * A blank reply sets "No response" on the given object. Valid JSON yields a new object from
	 * Gson and drops the given one. Malformed JSON keeps the given one and stores the raw reply
	 * text as its error.
	 */
	private static ClickatellMessageSendResponse getClickatellResponseFromStringResponse(ClickatellMessageSendResponse response, String stringResponse) {
		if(StringUtils.isBlank(stringResponse)) {
			response.setError("No response");
			return response;
		}
		try {
			response = new Gson().fromJson(stringResponse, ClickatellMessageSendResponse.class);
		}catch (JsonSyntaxException jse) {
			response.setError(stringResponse);
		}
		return response;
	}

	/**
	 * Only with exactly one receiver is that number written onto the first parsed message,
	 * replacing any To value from the reply. With several receivers, each message keeps the To
	 * read from the reply. A parse exception such as Empty response leaves the first response
	 * object in place and sets its error to the exception message.
	 */
	public static ClickatellMessageSendResponse sendMessageViaOldApi(String apiId, String username, String password, String fromNumber, Set<String> toNumbers, String message) {
		ClickatellMessageSendResponse response = new ClickatellMessageSendResponse();
		checkInputParametersBeforeSmsSendByOldApi(response, apiId, username, password, toNumbers, message);
		if(StringUtils.isNotBlank(response.getError())) {
			return response;
		}
		String urlRequest = constructOldApiUrlRequestFromParameters(apiId, username, password, fromNumber, toNumbers, message);
		try {
			String responseString = performHttpRequestAndReturnResponse(urlRequest);
			response = getClickatellResponseFromOldApiStringResponse(responseString);
			if(Objects.nonNull(response.getMessages()) && toNumbers.size() == 1) {
				response.getMessages().get(0).setTo(toNumbers.iterator().next());
			}
		}catch (Exception e) {
			response.setError(e.getMessage());
		}
		return response;
	}

	/**
	 * The checks run in the order ID, username, password, receivers, message, and only the first
	 * missing item is reported.
	 */
	private static void checkInputParametersBeforeSmsSendByOldApi(ClickatellMessageSendResponse response, String apiId, String username, String password, Set<String> numbers, String message) {
        if(StringUtils.isBlank(apiId)) {
        	response.setError("No API ID specified.");
        }else if(StringUtils.isBlank(username)) {
        	response.setError("No API username specified.");
        }else if(StringUtils.isBlank(password)) {
        	response.setError("No API password specified.");
        }else if(Utils.isNullOrEmpty(numbers)) {
        	response.setError("No receivers specified.");
        }else if(StringUtils.isBlank(message)) {
        	response.setError("No message specified.");
        }
	}

	private static String constructOldApiUrlRequestFromParameters(String apidId, String username, String password, String fromNumber, Set<String> toNumbers, String message) {
		StringBuilder urlBuilder = new StringBuilder();
		// unicode=1 goes with the hex UTF-16BE text from formatMessageForOldApi. Every parameter
		// ends with & except text, which comes last.
		urlBuilder.append("https://api.clickatell.com/http/sendmsg?unicode=1&");
		// api_id is appended as given. user, password and "from" are URL-encoded. Receivers are
		// each URL-encoded and joined with commas.
		urlBuilder.append("user=").append(StringUtils.urlEncodeString(username)).append("&");
		urlBuilder.append("password=").append(StringUtils.urlEncodeString(password)).append("&");
		urlBuilder.append("api_id=").append(apidId).append("&");
		if(StringUtils.isNotBlank(fromNumber)) {
			urlBuilder.append("from=").append(StringUtils.urlEncodeString(fromNumber)).append("&");
		}
		String toNumbersInOneString = toNumbers.stream().map(number -> StringUtils.urlEncodeString(number)).collect(Collectors.joining(","));
		urlBuilder.append("to=").append(toNumbersInOneString).append("&");
		urlBuilder.append("text=").append(formatMessageForOldApi(message));
		return urlBuilder.toString();
	}

	// unicode messages are sent as hex-encoded UTF-16BE
	private static final String formatMessageForOldApi(String message) {
		// For example, Hi gives the bytes 00 48 00 69 and the text parameter 00480069, so each
		// Basic Multilingual Plane character takes four hex digits.
		return DatatypeConverter.printHexBinary(message.getBytes(StandardCharsets.UTF_16BE));
	}

	/**
	 * A plain GET whose reply lines are concatenated with no separator, so a multi-line reply
	 * reaches the parser as one string, which it splits again by marker.
	 */
	private static String performHttpRequestAndReturnResponse(String url) throws Exception {
		URLConnection urlConnection = new URL(url).openConnection();
		try(BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()))){
			String inputLine;
			String response = "";
			while ((inputLine = in.readLine()) != null) {
				response += inputLine;
			}
			return response;
		}
	}

	/**
	 * The reply holds one or more "ID: x To: y" or "ERR: ..." parts. Each part is a success or a
	 * failure according to its own marker.
	 */
	private static ClickatellMessageSendResponse getClickatellResponseFromOldApiStringResponse(String wholeStringResponse) throws Exception {
		// The format check accepts any text containing ID or ERR, even without a colon.
		if(StringUtils.isBlank(wholeStringResponse)) {
			throw new Exception("Empty response.");
		}else if(!wholeStringResponse.contains("ID") && !wholeStringResponse.contains("ERR")) {
			throw new Exception("Wrong response format.");
		}
		ClickatellMessageSendResponse response = new ClickatellMessageSendResponse();
		List<ClickatellMessage> messages = new ArrayList<>();
		response.setMessages(messages);
		String message = null;
		String to = null;
		ClickatellMessage clickatelMessage = null;
		// Splitting before each marker gives one part per message. Blank pieces, such as the one
		// before the first marker, are skipped.
		String[] stringResponses = wholeStringResponse.split("(?=ID:|ERR:)");
		for(String stringResponse : stringResponses) {
			if(!StringUtils.isBlank(stringResponse)) {
				message = null;
				to = null;
				// Example: the reply ID: x7 To: 111ERR: 105, Bad To: 222 splits into ID: x7 To:
				// 111 and ERR: 105, Bad To: 222. For each part, message is the text between the
				// first colon and To (x7, then 105, Bad), and to is everything after To: (111,
				// then 222). Without To, message is all the text after the first colon and to
				// stays null.
				if(stringResponse.contains("To")) {
					message = stringResponse.substring(stringResponse.indexOf(":") + 1, stringResponse.indexOf("To")).trim();
					to = stringResponse.substring(stringResponse.indexOf("To") + 3).trim();
				}else {
					message = stringResponse.substring(stringResponse.indexOf(":") + 1).trim();
				}
				clickatelMessage = null;
				// A part starting with ID becomes a success carrying the ID. Any other part
				// becomes a failure that carries the text as its error argument.
				if(stringResponse.trim().startsWith("ID")) {
					clickatelMessage = new ClickatellMessage(message, to, true, null);
				}else {
					clickatelMessage = new ClickatellMessage(null, to, false, message);
					// When no part succeeded, the first error text is copied to the response error.
					if(!wholeStringResponse.contains("ID:") && StringUtils.isBlank(response.getError())) {
						response.setError(message);
					}
				}
				messages.add(clickatelMessage);
			}
		}
		return response;
	}
}
