/*
 * Sends Apcopay requests over HTTP and turns the replies into response objects, along two paths.
 * In the first, getResponseFromRequest fills the request's XML parameter from its transaction if
 * needed, serialises the request to JSON with Jackson, POSTs it to the request's build-token URL
 * and parses the JSON reply into APResponseData. In the second, getTransactionResponseFromUrl
 * issues a GET without following redirects, takes the redirect target, cuts out the value after
 * its first '=', URL-decodes it and unmarshals it with JAXB into APTransactionResponse. Each step
 * is logged to standard output. The class holds no state, and a new ObjectMapper or JAXBContext is
 * built on every call.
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

	public static APResponseData getResponseFromRequest(APRequestData request) throws APException {
		// The XML parameter is derived only when none was supplied and a transaction exists, which
		// is the same condition under which getXmlParamFromTransaction returns non-null. This must
		// happen before serialisation, because the transaction object itself is not written to
		// JSON.
		if(StringUtils.isBlank(request.getXmlParam()) 
				&& Objects.nonNull(request.getTransaction())) {
			request.setXmlParam(request.getXmlParamFromTransaction());
		}
		System.out.println(new StringBuilder("Apcopay RAW request: ").append(request));
		String requestJsonString = getJsonStringFromRequest(request);
		// The JSON text contains the plain password under MerchPass, so it is masked before
		// logging; the raw request line above relies on APRequestData.toString for the same
		// purpose.
		System.out.println(new StringBuilder("Apcopay JSON request: ").append(maskPassword(requestJsonString, request.getMerchantPassword())));
		// The build-token URL is only the POST target; it is excluded from the JSON body.
		String responseJsonString = sendPostRequestAndReadReponse(request.getBuildTokenUrl(), requestJsonString);
		System.out.println(new StringBuilder("Apcopay JSON response: ").append(responseJsonString));
		APResponseData response = getResponseFromResponseJsonString(responseJsonString);
		return response;
	}
	
	// keeps the merchant password out of logged text
	private static String maskPassword(String text, String password) {
		if (text == null || StringUtils.isBlank(password)) {
			return text;
		}
		// Every literal occurrence is replaced, so with password "abc" the text
		// {"MerchPass":"abc"} is logged as {"MerchPass":"****"}.
		return text.replace(password, "****");
	}
	
	private static String getJsonStringFromRequest(APRequestData request) throws APException {
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			String requestJsonString = objectMapper.writeValueAsString(request);
			return requestJsonString;
		} catch (JsonProcessingException e) {
			throw new APException(e);
		}
	}
	
	private static APResponseData getResponseFromResponseJsonString(String responseJsonString) throws APException {
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			APResponseData response = objectMapper.readValue(responseJsonString, APResponseData.class);
			return response;
		} catch (JsonProcessingException e) {
			throw new APException(e);
		}
	}
	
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
	        // The body is encoded as UTF-8 to match the charset declared in the Content-Type
	        // header.
	        writer = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
	        writer.write(postData.toString());
	        writer.flush();
	        // Status codes 100 to 399 are read from the normal stream and all others from the
	        // error stream, so an error body is returned as text rather than thrown. It then
	        // reaches the JSON parser like any other reply.
	        if(100 <= conn.getResponseCode() && conn.getResponseCode() <= 399) {
	        	// No charset is given here, so the reply is decoded with the platform default.
	        	reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	        } else {
	        	reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
	        }
	        StringBuilder sb = new StringBuilder();
	        String line;
	        // readLine strips line terminators, so a body of "a\nb" comes back as "ab".
	        while ((line = reader.readLine()) != null) {
	        	sb.append(line);
	        }
	        return sb.toString();
		} catch (Exception e) {	
			throw new APException(e);
		} finally {
			// The reader is closed before the writer, and a failure while closing also becomes an
			// APException.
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
	
	public static APTransactionResponse getTransactionResponseFromUrl(String url) throws APException {
		String response = StringUtils.emptyIfNull(sendRequestAndReadReponseFromUrl(url)).trim();
		System.out.println(new StringBuilder("Apcopay URL response: ").append(response));
		if(response.startsWith("http") && response.contains("params") && response.indexOf("=") != -1) {
			String transactionString = response.substring((response.indexOf("=") + 1));
			return getTransactionResponseFromEncodedTransactionStringResponse(transactionString);
		} else {
			return new APTransactionResponse("ERROR", response);
		}
	}
	
	private static String sendRequestAndReadReponseFromUrl(String urlStr) throws APException {
		BufferedReader reader = null;
		try {
			URL url = new URL(urlStr);
	        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	        // Redirects are not followed, so the Location header of a 301, 302 or 303 can be
	        // returned as the result instead of the target page's body.
	        conn.setInstanceFollowRedirects(false);
	        conn.setRequestMethod("GET");
	        
	        int status = conn.getResponseCode();
	        if(status == HttpURLConnection.HTTP_MOVED_TEMP || status == HttpURLConnection.HTTP_MOVED_PERM || status == HttpURLConnection.HTTP_SEE_OTHER) {
	        	return conn.getHeaderField("Location");//new url for retry/redirect
	        } else {
	        	 if(100 <= status && status <= 399) {
	 	        	reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	 	         } else {
	 	        	reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
	 	         }
	 	         StringBuilder sb = new StringBuilder();
	 	         String line;
	 	         while ((line = reader.readLine()) != null) {
	 	        	sb.append(line);
	 	         }
	 	         return sb.toString();
	        }
		} catch (Exception e) {	
			throw new APException(e);
		} finally {
			tryToCloseReader(reader);
		}
	}
	
	public static APTransactionResponse getTransactionResponseFromEncodedTransactionStringResponse(String transactionString) {
		try {
			// The value taken from the redirect URL is still percent-encoded and must be decoded
			// before it can be parsed as XML.
			String transactionStringDecoded = URLDecoder.decode(transactionString, "UTF-8");
			APTransactionResponse transactionResponse = getTransactionResponseFromTransactionStringResponse(transactionStringDecoded);
			return transactionResponse;
		} catch (UnsupportedEncodingException e) {
			// On this failure the caller receives null rather than an exception.
			e.printStackTrace();
			return null;
		}
	}
	
	public static APTransactionResponse getTransactionResponseFromTransactionStringResponse(String transactionString) {
		try {
			JAXBContext jaxbContextResponse = JAXBContext.newInstance(APTransactionResponse.class);            
		    Unmarshaller jaxbUnmarshaller = jaxbContextResponse.createUnmarshaller();
		    // The string is expected to be the XML form of APTransactionResponse; any JAXB failure
		    // is printed and turns into a null result.
		    APTransactionResponse response = (APTransactionResponse) jaxbUnmarshaller.unmarshal(new StringReader(transactionString));
		    if(response != null) {
		    	Marshaller responseMarshaller = jaxbContextResponse.createMarshaller();
		    	responseMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		    	// A successfully parsed response is echoed to standard output as indented XML for
		    	// logging only; the returned object is unaffected.
		    	responseMarshaller.marshal(response, System.out);
		    }
		    return response;
		} catch (JAXBException e) {
			e.printStackTrace();
			return null;
		}
	}
	
}
