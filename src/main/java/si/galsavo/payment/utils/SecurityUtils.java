/*
 * Obtains an OAuth access token, and also produces random hex strings and SHA-512 hex digests.
 * getOAuthAccessToken opens a POST connection with Basic authorization and writes the form data
 * taken from OAuthData. It then reads the body, including an error body, and parses it as JSON
 * through JsonUtils. Request headers must be set before getOutputStream connects, which is why the
 * connection is fully configured first.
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
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Objects;

import si.galsavo.payment.data.OAuthAccessToken;
import si.galsavo.payment.data.OAuthData;

public class SecurityUtils {

	/**
	 * Returns null when the parsed body has no non-blank access token, for example when the server
	 * answered with error JSON. A body that isn't JSON makes JsonUtils throw.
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
		// try-with-resources closes the output stream even when the write fails. With null post
		// data an empty body is sent.
		try(DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream())) {
			if(Objects.nonNull(postData)) {
				wr.write(postData);
			}
			wr.flush();
		}
		return getResponseFromConnection(urlConnection);
	}

	private static HttpURLConnection getHttpUrlConnectionForOAuthAccessToken(OAuthData authData, byte[] postData) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(authData.getAuthServerUrl()).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		// The content type falls back to form encoding when OAuthData gives a blank one.
		// Content-Length is set only when there is post data.
		connection.setRequestProperty("Content-Type",  
				StringUtils.isNotBlank(authData.getContentType()) ? authData.getContentType() : "application/x-www-form-urlencoded");
		if(Objects.nonNull(postData)) {
			connection.setRequestProperty("Content-Length",  String.valueOf(postData.length)); 
		}
		connection.setRequestProperty("Charset", "UTF-8");
		connection.setRequestProperty("Authorization", new StringBuilder("Basic ").append(authData.getBase64EncodedAuthorization()).toString());
		return connection;
	}

	private static String getResponseFromConnection(HttpURLConnection connection) throws IOException {
		// Calling getResponseCode first completes the exchange, so getErrorStream can then tell
		// whether an error body exists. The error stream is preferred, so an error response with a
		// body comes back as text instead of an exception.
		connection.getResponseCode();
		InputStream stream = connection.getErrorStream();
		if(stream == null) {
			stream = connection.getInputStream();
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		StringBuffer response = new StringBuffer();
		String line;
		try {
			while((line=reader.readLine()) != null) {
				// Each line gets a '\n', and the final trim removes the last one along with any
				// surrounding whitespace.
				response.append(line).append('\n');
			}
		} catch (IOException ioe) {
			throw ioe;
		} finally {
			reader.close();			
		}
		return response.toString().trim();
	}

	/**
	 * Reads (length+1)/2 random bytes, each as two hex digits, and keeps the first length
	 * characters: 7 gives 4 bytes and 7 characters. 0 gives "". A negative length throws.
	 */
	public static String generateSecureRandomString(final int length) {
		SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[(length+1)/2];
        random.nextBytes(bytes);
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes) {
			// For a byte, %02x prints the unsigned value, so -1 becomes "ff" and 10 becomes "0a".
			hexString.append(String.format("%02x", b));
		}
        return hexString.substring(0, length);
	}

	/**
	 * SHA-512 of the UTF-8 bytes, as lowercase hex.
	 */
	public static String generateSHA512Digest(String data) throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("SHA-512");
		// A null input is hashed as the empty string. The 64-byte SHA-512 result becomes 128 hex
		// characters.
		byte[] hash = digest.digest(StringUtils.emptyIfNull(data).getBytes(StandardCharsets.UTF_8));
		StringBuilder hexString = new StringBuilder();
		for (byte b : hash) {
			hexString.append(String.format("%02x", b));
		}
		return hexString.toString();
	}

}
