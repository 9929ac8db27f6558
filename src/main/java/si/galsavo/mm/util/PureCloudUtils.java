/*
 * Fetches a client-credentials access token from an authorization server and uploads a
 * contact-list file to an application server, each with one HttpURLConnection POST. The token flow
 * sends a form-encoded grant with Basic credentials and reads access_token from the JSON reply.
 * The upload flow sends a multipart/form-data body with that token as a Bearer header. Both flows
 * configure the connection, write the body, then read the reply through one shared reader, and
 * IOExceptions surface as InternalNRException.
 */
package si.galsavo.mm.util;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Objects;

import javax.xml.bind.DatatypeConverter;

import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.exceptions.InternalNRException;

public class PureCloudUtils {

	private PureCloudUtils() {
	}
	
	/**
	 * Gson target for the token reply: SerializedName maps the JSON key access_token onto
	 * accessToken, and Gson ignores any other keys.
	 */
	public class PureCloudAccessToken {
		@SerializedName(value = "access_token")
		private String accessToken;		

		public String getAccessToken() {
			return accessToken;
		}

		public void setAccessToken(String accessToken) {
			this.accessToken = accessToken;
		}		
	}
	
	/**
	 * Returns null when the reply body is empty, since Gson then yields null, or when access_token
	 * is missing or blank, as in a JSON error body without that key.
	 */
	public static String getPureCloudAccessToken(String authServerUrl, String clientId, String clientSecret) throws InternalNRException {
		try {
			String response = sendRequestForPureAccessTokenAndReadResponse(authServerUrl, clientId, clientSecret);
			PureCloudAccessToken accessToken = new Gson().fromJson(response, PureCloudAccessToken.class);	
			if(Objects.nonNull(accessToken) && StringUtils.isNotBlank(accessToken.getAccessToken())) {
				return accessToken.getAccessToken();
			}    
		} catch (IOException e) {
			throw new InternalNRException(e.getMessage());
		}
		return null;
	}

	private static String sendRequestForPureAccessTokenAndReadResponse(String authServerUrl, String clientId, String clientSecret) throws IOException {
		// The fixed ASCII form body is 29 bytes in UTF-8, and that byte count is passed on so
		// Content-Length matches what gets written.
		String postParameters = "grant_type=client_credentials";
		byte[] postData = postParameters.getBytes(StandardCharsets.UTF_8);
		// All headers are set inside this call, before getOutputStream below, because request
		// properties can no longer be set once the connection is open.
		HttpURLConnection urlConnection = getHttpUrlConnectionForPureCloudAccessToken(authServerUrl, clientId, clientSecret, postData.length);			
		try (DataOutputStream writer = new DataOutputStream(urlConnection.getOutputStream())) {
			writer.write(postData);
		}
		return getResponseFromConnection(urlConnection);
	}

	private static HttpURLConnection getHttpUrlConnectionForPureCloudAccessToken(String authServerUrl, String clientId, String clientSecret, int postDataLength) throws IOException {
		String url = StringUtils.addTrailingStringWithExistanceCheck(authServerUrl, "/") + "oauth/token";
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();             
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);				
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); 
		connection.setRequestProperty("Content-Length", String.valueOf(postDataLength));
		connection.setRequestProperty("charset", "utf-8");
		// For client id "id" and secret "sec" the value is "Basic " plus the Base64 of "id:sec",
		// which is aWQ6c2Vj.
		connection.setRequestProperty("Authorization", "Basic " + getBase64EncodedAuthorizationFromClientIdAndSecret(clientId, clientSecret));
		return connection;
	}
	
	private static String getBase64EncodedAuthorizationFromClientIdAndSecret(String clientId, String clientSecret) {
		 try {
			String encodedData = DatatypeConverter.printBase64Binary((clientId+":"+clientSecret).getBytes("UTF-8"));
			return encodedData;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	 }

	private static String getResponseFromConnection(HttpURLConnection connection) throws IOException {
		// an error response is read from the error stream, otherwise from the input stream
		connection.getResponseCode(); 
		InputStream inputStream = connection.getErrorStream();
		if (inputStream == null) {
			inputStream = connection.getInputStream();
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
		StringBuffer response = new StringBuffer();
		try {
			String currentLine;
			// Each line gets '\n' back, so lines "a" and "b" build "a\nb\n" and the trim returns
			// "a\nb"; a body of only blank lines ends as "".
			while((currentLine = in .readLine()) != null) {
				response.append(currentLine);
				response.append('\n');
			}
		} catch (IOException ioe) {
			throw ioe;
		} finally {
			in.close();
		}          
		return response.toString().trim();
	}	
		
	public static void uploadContactsFileToPureCloud(String appServerUrl, String accessToken, File contactsFile, String contactIdColumnName) throws InternalNRException {
		try {
			String response = sendRequestForPureCloundContactListUploadAndReadResponse(appServerUrl, accessToken, contactsFile, contactIdColumnName);
			// The reply body is only logged, whatever the status.
			Logger.log(response);
		} catch (IOException e) {
			throw new InternalNRException(e.getMessage());
		}
	}
	
	private static String sendRequestForPureCloundContactListUploadAndReadResponse(String appServerUrl, String accessToken, File contactsFile, String contactIdColumnName) throws IOException {
        // For example 255 ms gives the boundary "ff"; the same string must appear in the
        // Content-Type header and in every delimiter line, so it is passed to the connection
        // builder.
        String boundaryString = Long.toHexString(System.currentTimeMillis());
        String charset = StandardCharsets.UTF_8.name(); 
        String CRLF = "\r\n";
        String contactListId = "1";
        String fileType = "contactlist";
        HttpURLConnection urlConnection = getHttpUrlConnectionForPureCloudContactListUpload(appServerUrl, accessToken, boundaryString);
		// The PrintWriter's autoflush acts only on println, printf and format, so each append
		// chain below ends with an explicit flush.
		try (OutputStream output = urlConnection.getOutputStream();
		    PrintWriter writer = new PrintWriter(new OutputStreamWriter(output, charset), true);) {
		    // Send normal param.
	         writer.append("--" + boundaryString).append(CRLF);
	         writer.append("Content-Disposition: form-data; name=\"id\"").append(CRLF);
	         writer.append("Content-Type: text/plain; charset=" + charset).append(CRLF);
	         // The empty line ends the part's headers, and the CRLF after the value ends the part
	         // before the next delimiter.
	         writer.append(CRLF).append(contactListId).append(CRLF).flush();
	         writer.append("--" + boundaryString).append(CRLF);
	         writer.append("Content-Disposition: form-data; name=\"fileType\"").append(CRLF);
	         writer.append("Content-Type: text/plain; charset=" + charset).append(CRLF);
	         writer.append(CRLF).append(fileType).append(CRLF).flush();
	         writer.append("--" + boundaryString).append(CRLF);
	         writer.append("Content-Disposition: form-data; name=\"contactIdName\"").append(CRLF);
	         writer.append("Content-Type: text/plain; charset=" + charset).append(CRLF);
	         writer.append(CRLF).append(contactIdColumnName).append(CRLF).flush();
	         // Send text file.
	         writer.append("--" + boundaryString).append(CRLF);
	         writer.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + contactsFile.getName() + "\"").append(CRLF);
	         writer.append("Content-Type: " + URLConnection.guessContentTypeFromName(contactsFile.getName())).append(CRLF);
	         writer.append("Content-Transfer-Encoding: binary").append(CRLF);
	         // This flush must come before Files.copy, or buffered header text would land after
	         // the file bytes, which go straight to output and bypass the writer.
	         writer.append(CRLF).flush();
	         Files.copy(contactsFile.toPath(), output);
	         output.flush(); // Important before continuing with writer!
	         writer.append(CRLF).flush(); // CRLF is important! It indicates end of boundary.
	         // End of multipart/form-data.
	         writer.append("--" + boundaryString + "--").append(CRLF).flush();
		}	    
		return getResponseFromConnection(urlConnection);
	}
	
	private static HttpURLConnection getHttpUrlConnectionForPureCloudContactListUpload(String appServerUrl, String accessToken, String boundaryString) throws IOException {
		String url = StringUtils.addTrailingStringWithExistanceCheck(appServerUrl, "/") + "uploads/v2/contactlist";             
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();             
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);				
		connection.setRequestProperty("Accept", "*/*");
		connection.setRequestProperty("Authorization", "Bearer " + accessToken);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundaryString);
		return connection;
	}	
	
}
