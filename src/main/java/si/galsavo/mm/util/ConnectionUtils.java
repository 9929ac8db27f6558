/*
 * Sends one HTTP request through HttpURLConnection and returns the response body as a single
 * string. Every request declares JSON for Content-Type and Accept, and caller headers are added
 * afterwards. A body is written only for POST. A status from 100 to 399 reads the normal stream,
 * other statuses read the error stream, and if there is no error stream the caller's fallback
 * string is read instead. Reader and writer are closed in finally whether or not the call
 * succeeds.
 */
package si.galsavo.mm.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.utils.StringUtils;

public class ConnectionUtils {

	/**
	 * Builds a single Authorization header of the form "Bearer " + token and passes null as the
	 * fallback, so an error with no error stream yields "".
	 */
	public static String sendJsonRequestAndReadReponse(String urlStr, String method, String oAuthToken, String postData) throws Exception {
		Map<String, String> headers = new HashMap<>();
		headers.put("Authorization", "Bearer " + oAuthToken);
		
		return sendJsonRequestAndReadReponse(urlStr, method, headers, postData, null);
	}
	
	public static String sendJsonRequestAndReadReponse(String urlStr, String method, Map<String, String> headers, 
			String postData) throws Exception {
		return sendJsonRequestAndReadReponse(urlStr, method, headers, postData, null);
	}
	
	public static String sendJsonRequestAndReadReponse(String urlStr, String method, Map<String, String> headers, 
			String postData, String defaultResponseOnError) throws Exception {
		OutputStreamWriter writer = null;
		BufferedReader reader = null;
		
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod(method);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			conn.setRequestProperty("Accept", "application/json");
			// Caller headers are set after the defaults, so a caller's Content-Type or Accept
			// replaces the JSON ones.
			if(Objects.nonNull(headers)) {
				headers.forEach((k, v) -> {
					conn.setRequestProperty(k, v);
				});
			}
			conn.setDoOutput(true);
			
			// Only POST with non-blank data sends a body; PUT or other methods send none even when
			// postData is given.
			if ("POST".equals(method) && StringUtils.isNotBlank(postData)) {
				writer = new OutputStreamWriter(conn.getOutputStream(), Charset.forName("UTF-8"));
				writer.write(postData);
				writer.flush();
			}
			
			// getResponseCode sends the request if it has not been sent; any 1xx, 2xx or 3xx code
			// counts as success, for example 302 is read from getInputStream.
			if(100 <= conn.getResponseCode() && conn.getResponseCode() <= 399) {
				reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				
			} else if(Objects.nonNull(conn.getErrorStream())) {
				reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
			} else {
				// With no error stream, the fallback string (or "" when null) is turned into bytes
				// with the platform charset and read like a response.
				InputStream inputStream = new ByteArrayInputStream(StringUtils.emptyIfNull(defaultResponseOnError).getBytes());
				reader = new BufferedReader(new InputStreamReader(inputStream));
			}

			StringBuilder sb = new StringBuilder();
			String line;
			// readLine drops line terminators, so a body of "{", "\"a\":1", "}" on three lines is
			// returned as {"a":1}; the reader decodes with the platform default charset.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			
			return sb.toString();
		} finally {
			tryToCloseReader(reader);
			tryToCloseWriter(writer);
		}
	}

	/**
	 * A failure while closing is wrapped in a plain Exception and thrown from the finally block of
	 * the caller.
	 */
	private static void tryToCloseReader(BufferedReader reader) throws Exception {
		try {
			if (reader != null) {
				reader.close();
			}
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	private static void tryToCloseWriter(OutputStreamWriter writer) throws Exception {
		try {
			if (writer != null) {
				writer.close();
			}
		} catch (Exception e) {
			throw new Exception(e);
		}
	}
	
}
