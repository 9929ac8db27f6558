/*
 * Calls a remote payment service over HTTP in two independent flows. getResponseFromRequest turns
 * an APRequestData into JSON with Jackson, posts it to the request's token URL and maps the reply
 * back to APResponseData. getTransactionResponseFromUrl follows GET redirects by hand, takes the
 * URL-encoded XML after the first "=" of the final URL and unmarshals it with JAXB into an
 * APTransactionResponse. Each step is logged to standard output.
 */
package si.galsavo.apcopay.main;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import si.galsavo.apcopay.data.APException;
import si.galsavo.apcopay.data.APRequestData;
import si.galsavo.apcopay.data.APResponseData;
import si.galsavo.apcopay.data.APTransactionResponse;
import si.galsavo.payment.utils.StringUtils;

public class ApcopayUtils {

	/**
	 * xmlParam must be filled before serialization because the JSON body is built from the
	 * request's getters. An xmlParam that is already set is kept, and the request is changed in
	 * place.
	 */
	public static APResponseData getResponseFromRequest(APRequestData request) throws APException {
		if (StringUtils.isBlank(request.getXmlParam()) && Objects.nonNull(request.getTransaction())) {
			request.setXmlParam(request.getXmlParamFromTransaction());
		}
		System.out.println("Apcopay RAW request: " + request);
		String requestJsonString = getJsonStringFromRequest(request);
		System.out.println("Apcopay JSON request: " + requestJsonString);
		String responseJsonString = sendPostRequestAndReadReponse(request.getBuildTokenUrl(), requestJsonString);
		System.out.println("Apcopay JSON response: " + responseJsonString);
		APResponseData response = getResponseFromResponseJsonString(responseJsonString);
		return response;
	}

	private static String getJsonStringFromRequest(APRequestData request) throws APException {
		ObjectMapper objectMapper = new ObjectMapper();
		String requestJsonString;
		try {
			requestJsonString = objectMapper.writeValueAsString(request);
		} catch (JsonProcessingException e) {
			throw new APException(e);
		}
		return requestJsonString;
	}
	
	private static APResponseData getResponseFromResponseJsonString(String responseJsonString) throws APException {
		ObjectMapper objectMapper = new ObjectMapper();
		APResponseData response;
		try {
			response = objectMapper.readValue(responseJsonString, APResponseData.class);
		} catch (JsonProcessingException e) {
			throw new APException(e);
		}
		return response; 
	}
	
	/**
	 * readLine drops line terminators and the lines are appended directly, so the body comes back
	 * as one line. Any failure, from a malformed URL to an I/O error, becomes APException.
	 */
	private static String sendPostRequestAndReadReponse(String urlStr, String postData) throws APException {
		OutputStreamWriter writer = null;
		BufferedReader reader = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			conn.setRequestProperty("Accept", "application/json");
			conn.setDoOutput(true);
	
			writer = new OutputStreamWriter(conn.getOutputStream(), StandardCharsets.UTF_8);
			writer.write(postData.toString());
			writer.flush();
	
			// Statuses 100 to 399 read the normal stream and all others read the error stream. A
			// 4xx or 5xx body is therefore returned like a reply and fails later only if it is not
			// valid JSON.
			if(conn.getResponseCode() >= 100 && conn.getResponseCode() <= 399) {
				reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));
			} else {
				reader = new BufferedReader(new InputStreamReader(conn.getErrorStream(), StandardCharsets.UTF_8));
			}	
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			return sb.toString();
		} catch (Exception e) {
			throw new APException(e);
		} finally {
			// Runs even after an exception. An exception raised while closing replaces one that is
			// already leaving the try block.
			tryToCloseReader(reader);
			tryToCloseWriter(writer);
		}
		
	}

	private static void tryToCloseReader(BufferedReader reader) throws APException {
		try {
			if(reader != null) {
				reader.close();
			}
		} catch(Exception e) {
			throw new APException(e);
		}
	}

	private static void tryToCloseWriter(OutputStreamWriter writer) throws APException {
		try {
			if(writer != null) {
				writer.close();
			}
		} catch(Exception e) {
			throw new APException(e);
		}
	}

	/**
	 * A final URL that does not start with http, or lacks "params" or "=", comes back as an ERROR
	 * response carrying that URL. Otherwise the payload is decoded and unmarshalled, which yields
	 * null on failure.
	 */
	public static APTransactionResponse getTransactionResponseFromUrl(String url) throws APException {
		System.out.println("Token URL: " + url);
		String urlResponse = getFinalRedirectUrl(url);
		System.out.println("Apcopay response from URL: " + urlResponse);
		if(!urlResponse.startsWith("http") || !urlResponse.contains("params") || urlResponse.indexOf("=") == -1) {
			return new APTransactionResponse("ERROR", urlResponse);
		} else {
			// Cuts at the first "=" in the whole URL, so one ending in "?params=ABC" gives "ABC".
			String transactionString = urlResponse.substring(urlResponse.indexOf("=") + 1);
			return getTransactionResponseFromEncodedTransactionStringResponse(transactionString);
		}
	}
	
	private static String getFinalRedirectUrl(String urlString) throws APException {
		String finalUrl = getFinalRedirectUrl(urlString, 10); //do 10 predhodnih redirektov
		return StringUtils.emptyIfNull(finalUrl).trim();
	}

	/**
	 * The count is tested before anything else. Starting from 10, the GETs run at counts 10 down
	 * to 1 and at most nine redirects are followed; a tenth Location throws even if it points
	 * elsewhere.
	 */
	private static String getFinalRedirectUrl(String urlString, int maxRedirects) throws APException {
		if(maxRedirects <= 0) {
			throw new APException("Too many redirects!");
		}
		// A URL without the matched substring, in any letter case, is returned without a request.
		// This is what ends the chain once a redirect leaves the service.
		if(!StringUtils.emptyIfNull(urlString).toLowerCase().contains("apcopay")) {
			return urlString;
		} else {
			HttpURLConnection connection = null;
			try {
				URL url = new URL(urlString);
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestMethod("GET");
				// Automatic following is off, so every Location passes through the substring check
				// and the counter.
				connection.setInstanceFollowRedirects(false);
				int responseCode = connection.getResponseCode();
				
				if (responseCode >= 300 && responseCode < 400) {
					String newUrl = connection.getHeaderField("Location");
					if(newUrl == null) {
						return urlString;
					}
					return getFinalRedirectUrl(newUrl, maxRedirects - 1);
				} else {
					return urlString;
				}
			} catch (Exception e) {
				throw new APException(e);
			} finally {
				if(connection != null) {
					connection.disconnect();
				}
			}
		}
	}
	
	/**
	 * Decodes percent escapes and "+" as UTF-8 first, then passes on whatever the XML step
	 * returns, including null.
	 */
	public static APTransactionResponse getTransactionResponseFromEncodedTransactionStringResponse(String transactionString) {
		try {
			String transactionStringDecoded = URLDecoder.decode(transactionString, "UTF-8");
			APTransactionResponse transactionResponse = getTransactionResponseFromTransactionStringResponse(transactionStringDecoded); 
			return transactionResponse;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static APTransactionResponse getTransactionResponseFromTransactionStringResponse(String transactionString) {
		try {
			// A new JAXB context is built on every call. A parsed response is printed as indented
			// XML before being returned, and a JAXB error prints a stack trace and gives null.
			JAXBContext jaxbContextResponse = JAXBContext.newInstance(APTransactionResponse.class);
			Unmarshaller jaxbUnmarshaller = jaxbContextResponse.createUnmarshaller();
			APTransactionResponse response = (APTransactionResponse) jaxbUnmarshaller.unmarshal(new StringReader(transactionString));
			if(response != null) {
				Marshaller responseMarshaller = jaxbContextResponse.createMarshaller();
				responseMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
				responseMarshaller.marshal(response, System.out);
			}
			return response;
		} catch (JAXBException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
