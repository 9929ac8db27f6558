/*
 * Handles VistaMoney traffic in two directions. An outgoing request is marshalled as XML into the
 * body of a POST to the request's own URL, and the XML reply is unmarshalled into VMResponseData.
 * An incoming response URL has its query string split into name/value pairs and URL-decoded. Those
 * values are then copied by reflection onto the VMResponseData fields whose names match
 * case-insensitively. A separate helper formats amounts to two decimals.
 */
package si.galsavo.vistamoney.main;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import si.galsavo.vistamoney.data.VMException;
import si.galsavo.vistamoney.data.VMRequestData;
import si.galsavo.vistamoney.data.VMResponseData;

public class VistaMoneyUtils {

	public static VMResponseData getResponseFromRequest(VMRequestData request) throws VMException {
		URL url;
		HttpURLConnection connection = null;
	    
		try {
	    	url = new URL(request.getUrl());
	        connection = (HttpURLConnection) url.openConnection();
	        connection.setDoOutput(true);
	        // Redirects are not followed automatically.
	        connection.setInstanceFollowRedirects(false);
	        connection.setRequestMethod("POST");
	        connection.setRequestProperty("Content-Type", "application/xml");
	        
	        OutputStream outputStream = connection.getOutputStream();
	        JAXBContext jaxbContext = JAXBContext.newInstance(VMRequestData.class);
	        Marshaller marshaller = jaxbContext.createMarshaller();
	        // The service receives unformatted XML; formatting is switched on afterwards only for
	        // the console echo.
	        marshaller.marshal(request, outputStream);
	        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
	        marshaller.marshal(request, System.out);
	        outputStream.flush();
	        
	        // try-with-resources closes the response stream, and the finally below disconnects
	        // even when marshalling or reading throws.
	        try (InputStream reader = connection.getInputStream()){
	        	JAXBContext jaxbContextResponse = JAXBContext.newInstance(VMResponseData.class);
            	Unmarshaller jaxbUnmarshaller = jaxbContextResponse.createUnmarshaller();
            	VMResponseData response = (VMResponseData) jaxbUnmarshaller.unmarshal(reader);
            	if(response != null) {
	        	Marshaller responseMarshaller = jaxbContextResponse.createMarshaller();
	        		responseMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
	        		responseMarshaller.marshal(response, System.out);
            	}
	        	return response;
	        }
	        
	    } catch (IOException | JAXBException e) {
	    	// I/O errors, including HTTP error statuses raised by getInputStream, and JAXB errors
	    	// become VMException.
	    	throw new VMException(e);
	    } finally {
	        if(connection != null) {
	    		connection.disconnect();
	    	}
	    }
	}

	public static VMResponseData getResponseFromStringResponseUrl(String responseUrl) {
		if(Objects.isNull(responseUrl) || responseUrl.trim().equals("")) {
			return null;
		}
		
		Map<String, String> paramValueMap = getParameterValueMapFromUrlString(responseUrl);
		return tryToCreateResponseFromParameterValueMap(paramValueMap);
	}
	
	private static Map<String, String> getParameterValueMapFromUrlString(String url) {
		// Without a query string the map is null, which later makes the whole result null.
		if(!url.contains("?")) { return null;}
        String parameters = url.substring(url.indexOf("?") + 1);
        return getParameterValueMapFromParamValueString(parameters, true);
	}
	
	private static Map<String, String> getParameterValueMapFromParamValueString(String str, boolean urlDecodeValue) {
        if (str == null) {
            return Collections.emptyMap();
        }
        // Example: "a=1&b=&c=x=y" gives a→1 and c→x=y, since the split keeps any further '=' in
        // the value. b is dropped because its value is empty, as is a pair with no '='. A repeated
        // name keeps its last value.
        String[] paramValueArr = str.split("&");
        Map<String, String> paramValueMap = new HashMap<String, String>();
        for (String paramValueStr : paramValueArr) {
            String[] paramValue = paramValueStr.split("=", 2);
            if (paramValue.length == 2 && !paramValue[1].isEmpty()) {
            	String value = urlDecodeValue ? urlDecodeString(paramValue[1]) : paramValue[1];
                paramValueMap.put(paramValue[0], value);
            }
        }
        return paramValueMap;
    }
	
	private static String urlDecodeString(String str) {
		try {
			// URLDecoder turns '+' into a space and decodes %XX sequences as UTF-8.
			return URLDecoder.decode(str, StandardCharsets.UTF_8.name());
		}catch (UnsupportedEncodingException e) {
			//Do nothing
		}
		// If the decoding throws, the raw text is returned undecoded.
		return str;
	}

	public static VMResponseData tryToCreateResponseFromParameterValueMap(Map<String, String> paramValueMap) {
		try {
			return createResponseFromParameterValueMap(paramValueMap);
		} catch (IllegalArgumentException | IllegalAccessException e) {
			// A reflection failure or a value that is not a valid BigDecimal yields null instead
			// of an exception. NumberFormatException is a subclass of IllegalArgumentException, so
			// it is caught here.
			return null;
		}
	}

	private static VMResponseData createResponseFromParameterValueMap(Map<String, String> paramValueMap) throws IllegalArgumentException, IllegalAccessException {
		if(Objects.isNull(paramValueMap)) {  return null; }
		
		VMResponseData response = new VMResponseData();
		// Each declared field is compared with every parameter name, ignoring case. Fields of
		// types other than String or BigDecimal are left unset, as are fields with no matching
		// parameter.
		for(Field field : VMResponseData.class.getDeclaredFields()) {
			for(String parameter : paramValueMap.keySet()) {
				if(field.getName().equalsIgnoreCase(parameter) && !Objects.isNull(paramValueMap.get(parameter))) {
					String paramValue = paramValueMap.get(parameter);
					// Turns back into '+' the characters that the earlier URL decoding changed
					// into spaces.
					paramValue = paramValue.replaceAll(" ", "+");
					field.setAccessible(true);
					// isAssignableFrom(String.class) holds for String fields and also for Object
					// or CharSequence fields.
					if(field.getType().isAssignableFrom(String.class)) {
						field.set(response, paramValue);
					}else if(field.getType().isAssignableFrom(BigDecimal.class)) {
						field.set(response, new BigDecimal(paramValue));
					}

				}
			}
		}
		return response;
	}

	public static String convertAmountToString(BigDecimal amount) {
		if(Objects.isNull(amount)) {
			return "";
		}
		// Rounds to two decimals, e.g. 1.005 gives "1.01" and 10 gives "10.00"; a null amount gave
		// an empty string above.
		BigDecimal transactionAmountRounded = amount.setScale(2, RoundingMode.HALF_UP);
		return transactionAmountRounded.toString();
	}
}
