/*
 * Talks to a payment gateway over HTTP in two independent flows, with every step printed to
 * standard output. getResponseFromRequest serializes an APRequestData to JSON, POSTs it to the
 * request's build-token URL and parses the JSON reply into an APResponseData.
 * getTransactionResponseFromUrl follows redirects from a URL, takes the text after the first '='
 * of the final address, URL-decodes it and unmarshals that XML into an APTransactionResponse. HTTP
 * and JSON failures surface as APException, while decoding and XML failures print a stack trace
 * and yield null.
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
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import si.galsavo.apcopay.data.APException;
import si.galsavo.apcopay.data.APRequestData;
import si.galsavo.apcopay.data.APResponseData;
import si.galsavo.apcopay.data.APTransactionResponse;
import si.galsavo.payment.utils.StringUtils;

public class ApcopayUtils {
	
	/**
	 * The request is changed in place: when xmlParam is blank and a transaction exists, the XML
	 * built from the transaction is stored before the whole object is serialized, so it is part of
	 * the JSON that is sent.
	 */
	public static APResponseData getResponseFromRequest(APRequestData request) throws APException {
		if(StringUtils.isBlank(request.getXmlParam()) && Objects.nonNull(request.getTransaction())) {
			request.setXmlParam(request.getXmlParamFromTransaction());
		}
		System.out.println("Apcopay RAW request: " + request);
		String requestJsonString = getJsonStringFromRequest(request);
		System.out.println("Apcopay JSON request: " + requestJsonString);
		String responseJsonString = sendPostRequestAndReadReponse(request.getBuildTokenUrl(), requestJsonString);
		System.out.println("Apcopay JSON response: " + responseJsonString);
		return getResponseFromResponseJsonString(responseJsonString);
	}

	/**
	 * A new ObjectMapper is made for each call; serialization errors are wrapped in APException.
	 */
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
	 * Writes the body as UTF-8 and reads the reply as UTF-8. Status 100–399 reads the normal
	 * stream and any other status reads the error stream, so an error body comes back as text
	 * rather than as an exception. Lines are joined with no separator, so line breaks in the body
	 * are dropped. Any other failure is wrapped in APException, and the reader is closed before
	 * the writer.
	 */
	private static String sendPostRequestAndReadReponse(String urlStr, String postData) throws APException {
		OutputStreamWriter writer = null;
		BufferedReader reader = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; " + "charset=UTF-8");
			conn.setRequestProperty("Accept", "application/json");
			conn.setDoOutput(true);
			writer = new OutputStreamWriter(conn.getOutputStream(), StandardCharsets.UTF_8);
			writer.write(postData.toString());
			writer.flush();
	
			if (100 <= conn.getResponseCode() && conn.getResponseCode() <= 399) {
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
			tryToCloseReader(reader);
			tryToCloseWriter(writer);
		}
	}

	/**
	 * Null-safe close; a failure to close is rethrown as APException.
	 */
	private static void tryToCloseReader(BufferedReader reader) throws APException {
		try {
			if(reader != null) {
				reader.close();
			}
		} catch (Exception e) {
			throw new APException(e);
		}
	}

	private static void tryToCloseWriter(OutputStreamWriter writer) throws APException {
		try {
			if(writer != null) {
				writer.close();
			}
		} catch (Exception e) {
			throw new APException(e);
		}
	}

	public static APTransactionResponse getTransactionResponseFromUrl(String url) throws APException {
		System.out.println("Token URL: " + url);
		String urlResponse = getFinalRedirectUrl(url);
		System.out.println("Apcopay response from URL: " + urlResponse);
		
		if(urlResponse.startsWith("http") && urlResponse.contains("params") && urlResponse.indexOf("=") != -1) {
			String transactionString = urlResponse.substring(urlResponse.indexOf("=") + 1);
			return getTransactionResponseFromEncodedTransactionStringResponse(transactionString);
		} else {
			return new APTransactionResponse("ERROR", urlResponse);
		}
	}

	/**
	 * Starts the chain with a budget of 10; a null result becomes an empty string, and surrounding
	 * whitespace is trimmed.
	 */
	private static String getFinalRedirectUrl(String urlString) throws APException {
		String finalUrl = getFinalRedirectUrl(urlString, 10);
		return StringUtils.emptyIfNull(finalUrl).trim();
	}
	
	private static String getFinalRedirectUrl(String urlString, int maxRedirects) throws APException {
	    // The budget is checked before the host test, so reaching zero throws even for a URL that
	    // would be returned unchanged; starting at 10, at most 10 GET requests are made.
	    if (maxRedirects <= 0) {
	        throw new APException("Too many redirects!");
	    }
	    // Only URLs containing "apcopay" in any letter case are fetched; any other URL, including
	    // null, ends the chain and is returned as is.
	    if(!StringUtils.emptyIfNull(urlString).toLowerCase().contains("apcopay")) {
	    	return urlString;
	    }
	    HttpURLConnection connection = null;
	    try {
	    	URL url = new URL(urlString);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			// Redirects are not followed automatically, so each hop's Location header or body is
			// read here and passed to the next recursive call.
			connection.setInstanceFollowRedirects(false);

			String newUrl = getFinalRedirectUrlFromHttpConnection(connection);

			if (newUrl == null) {
				return urlString;
			}

			return getFinalRedirectUrl(newUrl, maxRedirects - 1);
		} catch (Exception e) {
			throw new APException(e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String getFinalRedirectUrlFromHttpConnection(HttpURLConnection connection) throws Exception {
		String redirectUrl = getRedirectUrlFromHttpConnection(connection);
		if(StringUtils.isNotBlank(redirectUrl)) {
			if(redirectUrl.contains("<URL>") && redirectUrl.contains("</URL>")) {
				return redirectUrl.substring(redirectUrl.indexOf("<URL>") + 5, redirectUrl.indexOf("</URL>"));
			}
		}
		return redirectUrl;
	}

	/**
	 * For status 100–399 a Location header wins. Otherwise the body is read from the input stream,
	 * or from the error stream for other codes, using the platform default charset, with lines
	 * joined without separators.
	 */
	private static String getRedirectUrlFromHttpConnection(HttpURLConnection connection) throws Exception {
		BufferedReader reader = null;
		try {
	        int responseCode = connection.getResponseCode();
	        if (100 <= responseCode && responseCode <= 399) {
				String locationUrl = connection.getHeaderField("Location");
				
				if (locationUrl != null) {
					return locationUrl;
				} else {
					reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				}
			} else {
				reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
			}

	        StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			return sb.toString();
	    } catch (Exception e) {
	        throw e;
	    } finally {
			tryToCloseReader(reader);
		}
	}

	/**
	 * Decoding turns '+' into a space and %XX sequences into UTF-8 characters before the XML is
	 * parsed.
	 */
	public static APTransactionResponse getTransactionResponseFromEncodedTransactionStringResponse(String transactionString) {
		try {
			String transactionStringDecoded = URLDecoder.decode(transactionString, "UTF-8");
			return getTransactionResponseFromTransactionStringResponse(transactionStringDecoded);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds a new JAXBContext on each call and parses through a StAX reader, so the factory
	 * settings below apply. A non-null result is also printed as indented XML to standard output.
	 */
	public static APTransactionResponse getTransactionResponseFromTransactionStringResponse(String transactionString) {
		try {
			JAXBContext jaxbContextResponse = JAXBContext.newInstance(APTransactionResponse.class);
			Unmarshaller jaxbUnmarshaller = jaxbContextResponse.createUnmarshaller();
			
			// DTDs and external entities are disabled for the incoming XML
			XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
			xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			XMLStreamReader xmlReader = xmlInputFactory.createXMLStreamReader(new StringReader(transactionString));
			APTransactionResponse response = (APTransactionResponse) jaxbUnmarshaller.unmarshal(xmlReader);
	
			if (response != null) {
				Marshaller responseMarshaller = jaxbContextResponse.createMarshaller();
				responseMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
				responseMarshaller.marshal(response, System.out);
			}
	
			return response;
	
		} catch (JAXBException | XMLStreamException e) {
			e.printStackTrace();
			return null;
		}
	}
	
}
