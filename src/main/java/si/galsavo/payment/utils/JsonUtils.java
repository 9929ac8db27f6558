package si.galsavo.payment.utils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JsonUtils {

	/**
	 * Null fields are left out of the output instead of being written as null.
	 */
	public static <T> String getJsonStringFromObject(T object) throws Exception {
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		String jsonString = objectMapper.writeValueAsString(object);
		return jsonString;
	}

	/**
	 * Unknown JSON properties are ignored, so extra fields in the input don't fail parsing.
	 */
	public static <T> T generateObjectFromJsonString(Class<T> cls, String jsonString) throws Exception {
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		T object = objectMapper.readValue(jsonString, cls);
		return object;
	}

	/**
	 * Same as the class-based overload, but for generic targets such as lists.
	 */
	public static <T> T generateObjectFromJsonString(TypeReference<T> typeReference, String jsonString) throws Exception {
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		T object = objectMapper.readValue(jsonString, typeReference);
		return object;
	}

	/**
	 * With trailing tokens enabled, input like "{} {}" is invalid instead of only the first value
	 * being read.
	 */
	public static boolean isJsonStringValid(String jsonString) {
		ObjectMapper mapper = new ObjectMapper();
		mapper.enable(DeserializationFeature.FAIL_ON_TRAILING_TOKENS);
		try {
			mapper.readTree(jsonString);
		} catch (IOException e) {
			return false;
		}
		return true;
	}

}
