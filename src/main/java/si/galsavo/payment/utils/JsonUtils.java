/*
 * Converts between objects and JSON with Jackson, creating a new ObjectMapper for each call.
 * Serialization leaves out null properties, deserialization ignores unknown properties, and the
 * validity check parses the text into a tree.
 */
package si.galsavo.payment.utils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JsonUtils {

	public static <T> String getJsonStringFromObject(T object) throws Exception {
		ObjectMapper objectMapper = new ObjectMapper();
		// Only null values are omitted; primitive fields such as booleans can't be null, so they
		// are always written.
		objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		return objectMapper.writeValueAsString(object);
	}

	public static <T> T generateObjectFromJsonString(Class<T> cls, String jsonString) throws Exception {
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		return objectMapper.readValue(jsonString, cls);
	}

	public static <T> T generateObjectFromJsonString(TypeReference<T> typeReference, String jsonString) throws Exception {
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		return objectMapper.readValue(jsonString, typeReference);
	}

	public static boolean isJsonStringValid(String jsonString) {
		ObjectMapper mapper = new ObjectMapper();
		// Trailing tokens make parsing fail, so "{} {}" is reported invalid instead of only the
		// first value being read. Jackson's parse errors are IOExceptions, so the catch turns them
		// into false.
		mapper.enable(DeserializationFeature.FAIL_ON_TRAILING_TOKENS);
		try {
			mapper.readTree(jsonString);
		} catch (IOException e) {
			return false;
		}
		return true;
	}

}
