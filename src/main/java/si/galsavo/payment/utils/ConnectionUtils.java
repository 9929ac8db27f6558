/*
 * Sends one HTTP request with JSON content headers and returns the response body as a single
 * string. The two shorter overloads supply either a Bearer Authorization header built from a token
 * or a null error default, then delegate to the five-argument method. The body is written only for
 * POST, and the success or error stream is read line by line. The reader and writer are closed in
 * finally, and close failures are wrapped in APException.
 */
package si.galsavo.payment.utils;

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

import si.galsavo.apcopay.data.APException;

public class ConnectionUtils {
	
	public static String sendJsonRequestAndReadReponse(String urlStr, 
			String method, String oAuthToken, String postData) throws Exception {
		Map<String, String> headers = new HashMap<>();
		headers.put("Authorization", new StringBuilder("Bearer ").append(oAuthToken).toString());
		return sendJsonRequestAndReadReponse(urlStr, method, headers, postData, null);
	}
	
	public static String sendJsonRequestAndReadReponse(String urlStr, 
			String method, Map<String, String> headers, String postData) throws Exception {		
		return sendJsonRequestAndReadReponse(urlStr, method, headers, postData, null);
	}

	public static String sendJsonRequestAndReadReponse(String urlStr, 
			String method, Map<String, String> headers, String postData, String defaultResponseOnError) throws Exception {
		OutputStreamWriter writer = null;
		BufferedReader reader = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod(method);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			conn.setRequestProperty("Accept", "application/json");

			// Caller headers are applied after the defaults, so a caller's Content-Type or Accept
			// replaces them.
			if (Objects.nonNull(headers)) {
				headers.forEach((k, v) -> {
					conn.setRequestProperty(k, v);
				});
			}

			conn.setDoOutput(true);
			// Other methods, and POST with blank data, send no body even though output is enabled.
			if ("POST".equals(method) && StringUtils.isNotBlank(postData)) {
				writer = new OutputStreamWriter(conn.getOutputStream(), Charset.forName("UTF-8"));
				writer.write(postData);
				writer.flush();	
			}
			// Codes 100 to 399 read the normal stream. For other codes the error stream is read,
			// and when the server sent none, defaultResponseOnError (empty when null) becomes the
			// body.
			if (100 <= conn.getResponseCode() && conn.getResponseCode() <= 399) {
				reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), Charset.forName("UTF-8")));
			} else {
				if(Objects.nonNull(conn.getErrorStream())) {
					reader = new BufferedReader(new InputStreamReader(conn.getErrorStream(), Charset.forName("UTF-8")));
				} else {
					InputStream inputStream = new ByteArrayInputStream(StringUtils.emptyIfNull(defaultResponseOnError).getBytes());
					reader = new BufferedReader(new InputStreamReader(inputStream));
				}
			}

			StringBuilder sb = new StringBuilder();
			// Line breaks are dropped, so a body of "a\nb" comes back as "ab".
			for (String line; (line = reader.readLine()) != null;) {
				sb.append(line);
			}

			return sb.toString();
		} finally {
			tryToCloseReader(reader);
			tryToCloseWriter(writer);
		}
	}

	private static void tryToCloseReader(BufferedReader reader) throws APException {
		try {
			if (reader != null) {
				reader.close();
			}
		} catch (Exception e) {
			throw new APException(e);
		}
	}

	private static void tryToCloseWriter(OutputStreamWriter writer) throws APException {
		try {
			if (writer != null) {
				writer.close();
			}
		} catch (Exception e) {
			throw new APException(e);
		}
	}
	
}
