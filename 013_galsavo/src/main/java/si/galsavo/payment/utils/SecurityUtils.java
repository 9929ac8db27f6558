/*
 * Fetches an OAuth access token by opening a POST connection to the authorization server with
 * Basic credentials, writing the form data, reading the body back and parsing it into
 * OAuthAccessToken. Headers are set before the output stream is opened, since opening it connects
 * and fixes the request. The reply is read from the error stream when the server reports an error,
 * so an error body goes through the same parse.
 */
package si.galsavo.payment.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

import si.galsavo.payment.data.OAuthAccessToken;
import si.galsavo.payment.data.OAuthData;

public class SecurityUtils {

	/**
	 * Returns null when the body parses but has no non-blank token; a body that is not valid JSON
	 * throws instead.
	 */
	public static OAuthAccessToken getOAuthAccessToken(OAuthData authData) throws Exception {
		String response = sendRequestForOAuthTokenAndReadResponse(authData);
		
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		OAuthAccessToken accessToken = JsonUtils.generateObjectFromJsonString(OAuthAccessToken.class, response);
		
		if(Objects.nonNull(accessToken) && StringUtils.isNotBlank(accessToken.getAccessToken())) {
			return accessToken;
		}
		return null;
	}

	private static String sendRequestForOAuthTokenAndReadResponse(OAuthData authData) throws IOException {
		byte[] postData = authData.getPostData();
		HttpURLConnection urlConnection = getHttpUrlConnectionForOAuthAccessToken(authData, postData);
		
		// try-with-resources closes the stream after the flush; with null post data nothing is
		// written, but the stream is still opened, so the POST goes out with an empty body.
		try (DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream())) {
			if(Objects.nonNull(postData)) {
				wr.write(postData);
			}
			wr.flush();
		}

		String response = getResponseFromConnection(urlConnection);
		return response;
	}

	private static HttpURLConnection getHttpUrlConnectionForOAuthAccessToken(OAuthData authData, byte[] postData) throws IOException {
        URL url = new URL(authData.getAuthServerUrl());
		HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		urlConnection.setRequestMethod("POST"); //post for oauth access token
		urlConnection.setDoOutput(true);
		// Form encoding is the default when authData gives no content type.
		urlConnection.setRequestProperty("Content-Type", StringUtils.isNotBlank(authData.getContentType()) 
		        ? authData.getContentType() : "application/x-www-form-urlencoded");
		if(Objects.nonNull(postData)) {
			urlConnection.setRequestProperty("Content-Length", String.valueOf(postData.length));
		}
		urlConnection.setRequestProperty("Charset", "UTF-8");
		urlConnection.setRequestProperty("Authorization", new StringBuilder("Basic ").append(authData.getBase64EncodedAuthorization()).toString());
		return urlConnection;
	}

	private static String getResponseFromConnection(HttpURLConnection urlConnection) throws IOException {
		// getErrorStream gives null until the exchange has happened and whenever the status is not
		// an error, so this call forces the exchange first; a 401 body is then read from the error
		// stream, a 200 body from the input stream.
		urlConnection.getResponseCode(); //force sending request and get response code
		InputStream stream = urlConnection.getErrorStream();
		if (stream == null) {
			stream = urlConnection.getInputStream();
		}
		// Bytes are decoded with the platform default charset; each line is rejoined with '\n',
		// and the final trim drops the last one.
		BufferedReader in = new BufferedReader(new InputStreamReader(stream));
		String inputLine;
		StringBuffer response = new StringBuffer();
		try {
			while ((inputLine = in.readLine()) != null) {
				response.append(inputLine);
				response.append('\n');
			}
		} catch (IOException ioe) {
			throw ioe;
		} finally {
			in.close();
		}
		return response.toString().trim();
	}
}
