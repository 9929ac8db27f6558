/*
 * Sends a request to the RCB endpoint and turns its reply into an object. The request is
 * marshalled to an XML fragment and signed with a SHA-256 digest built from that XML and the
 * merchant credentials. Both values are posted as URL-encoded form fields, and the reply body is
 * read whole and unmarshalled into an RcbResponse. Checked failures along that path are wrapped in
 * RcbException. Two standalone helpers scale amounts by 100 to whole numbers and parse an
 * XMLOut-wrapped string into RcbPostResponseData.
 */
package si.galsavo.rcb.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import si.galsavo.rcb.data.RcbException;
import si.galsavo.rcb.data.RcbPostResponseData;
import si.galsavo.rcb.data.RcbRequest;
import si.galsavo.rcb.data.RcbResponse;

public class RcbUtils {

	/**
	 * Both the target URL and the credentials come from request.getData(), so it must be non-null.
	 * Callers get null back if the reply unmarshals to nothing.
	 */
	public static RcbResponse getResponseFromRequest(RcbRequest request) throws RcbException {
		String postRequestData = generatePostDataStringFromRequest(request);
		System.out.println("RCB POST REQUEST: " + postRequestData);
		String response = sendPostRequestAndReadReponse(request.getData().getUrl(), postRequestData);
		return generateRcbResponseFromRcbPostResponse(response);
	}

	private static String generatePostDataStringFromRequest(RcbRequest request) throws RcbException {
		Map<String, String> postParams = getPostParamMapFromRequest(request);
		StringBuilder postData = new StringBuilder();
		for(Map.Entry<String, String> param : postParams.entrySet()) {
			// The separator goes before every pair except the first, giving key=value&key=value.
			if (postData.length() != 0) {
				postData.append('&');
			}
			try {
				postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
				postData.append('=');
				postData.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new RcbException(e);
			}
		}
		return postData.toString();
	}

	private static Map<String, String> getPostParamMapFromRequest(RcbRequest request) throws RcbException {
		// LinkedHashMap keeps xmlRequest ahead of authData in the encoded body.
		Map<String, String> postParams = new LinkedHashMap<>();
		String xmlRequest = generateXmlStringFromRcbRequest(request);
		String authDataHash = generateHashFromXmlRequestAndMerchantIdAndPassword(xmlRequest, request.getData().getMerchantId(),
				request.getData().getMerchantPassword());
		postParams.put("xmlRequest", xmlRequest);
		postParams.put("authData", authDataHash);
		return postParams;
	}

	private static String generateXmlStringFromRcbRequest(RcbRequest request) throws RcbException {
		try {
			JAXBContext jaxbContext = JAXBContext.newInstance(RcbRequest.class);
			Marshaller marshaller = jaxbContext.createMarshaller();
			// Fragment mode leaves out the XML declaration, so the posted text starts at the root
			// element. The hash is computed over exactly this text, formatting whitespace
			// included.
			marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			// The first marshal only echoes to the console; the second produces the string that is
			// both sent and hashed.
			marshaller.marshal(request, System.out);
			StringWriter stringWritter = new StringWriter();
			marshaller.marshal(request, stringWritter);
			return stringWritter.toString();
		} catch (JAXBException e) {
			throw new RcbException(e);
		}
	}

	private static String generateHashFromXmlRequestAndMerchantIdAndPassword(String xmlRequest, String merchantId,
			String merchantPassword) {
		// Two-level digest: for merchant id M and password P the result is SHA256(SHA256(xml) +
		// "/" + SHA256("M/P")).
		String xmlRequestHash = RcbSecurityUtils.generateSHA256HashFromString(xmlRequest);
		String merchantHash = RcbSecurityUtils.generateSHA256HashFromString(merchantId + "/" + merchantPassword);
		return RcbSecurityUtils.generateSHA256HashFromString(xmlRequestHash + "/" + merchantHash);
	}

	private static String sendPostRequestAndReadReponse(String urlStr, String postData) throws RcbException {
		OutputStreamWriter writer = null;
		BufferedReader reader = null;
	
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setDoOutput(true);
			// Writer and reader use the platform default charset; the body is URL-encoded
			// beforehand.
			writer = new OutputStreamWriter(conn.getOutputStream());
			writer.write(postData.toString());
			writer.flush();
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			StringBuilder sb = new StringBuilder();
			String line;
			// readLine drops line terminators, so a multi-line reply is joined into one line
			// before unmarshalling.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure, such as a malformed URL, an I/O error or an HTTP error status raised by
			// getInputStream, becomes RcbException.
			throw new RcbException(e);
		} finally {
			tryToCloseReaderAndWriter(reader, writer);
		}
	}

	private static void tryToCloseReaderAndWriter(BufferedReader reader, OutputStreamWriter writer) throws RcbException {
		try {
			// The null checks cover a failure before either stream was opened; the writer is
			// closed first.
			if (writer != null) {
				writer.close();
			}
			if (reader != null) {
				reader.close();
			}
		} catch (Exception e) {
			throw new RcbException(e);
		}
	}
	
	private static RcbResponse generateRcbResponseFromRcbPostResponse(String postResponse) throws RcbException {
		try {
			JAXBContext jaxbContextResponse = JAXBContext.newInstance(RcbResponse.class);
			Unmarshaller jaxbUnmarshaller = jaxbContextResponse.createUnmarshaller();
			RcbResponse response = (RcbResponse) jaxbUnmarshaller.unmarshal(new StringReader(postResponse));
			// The echo to the console happens only when unmarshalling produced an object.
			if(response != null) {
				Marshaller responseMarshaller = jaxbContextResponse.createMarshaller();
				responseMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
				responseMarshaller.marshal(response, System.out);
			}
			return response;
		} catch (JAXBException e) {
			throw new RcbException(e);
		}
	}

	public static BigDecimal convertAmountToRcbAmount(BigDecimal amount) {
		// Null passes through unchanged.
		if(Objects.isNull(amount)) {
			return amount;
		}
		// Scales by 100 and rounds to a whole number, e.g. 12.345 becomes 1234.500 and then 1235
		// under HALF_UP.
		return amount.multiply(new BigDecimal(100)).setScale(0, RoundingMode.HALF_UP);
	}

	public static RcbPostResponseData createRcbPostResponseDataFromXmlString(String xmlString) {
		// Null, empty or whitespace-only input yields null.
		if(Objects.isNull(xmlString) || xmlString.trim().equals("")) {
			return null;
		}
		
		// Removes every XMLOut opening and closing tag so the inner element becomes the document
		// root for unmarshalling.
		String finalXmlString = xmlString.replaceAll("<XMLOut>", "").replaceAll("</XMLOut>", "");
		System.out.println("RCB_RESPONSE: " + finalXmlString);
		
		try {
			JAXBContext jaxbContext = JAXBContext.newInstance(RcbPostResponseData.class);
            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            return (RcbPostResponseData) jaxbUnmarshaller.unmarshal(new StringReader(finalXmlString));
		} catch (JAXBException e) {
			// Parse errors are printed and reach the caller as null rather than as an exception.
			e.printStackTrace();
		}
		return null;
	}
}
