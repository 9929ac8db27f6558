/*
 * Jackson conversion between objects and JSON strings, building a fresh ObjectMapper on each call.
 */
package si.galsavo.payment.utils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonUtils {

	public static <T> String getJsonStringFromObject(T object) throws Exception {
		ObjectMapper objectMapper = new ObjectMapper();
		// Null fields are left out of the output, so an unset field never appears as null in the
		// JSON.
		objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		String jsonString = objectMapper.writeValueAsString(object);
		return jsonString;
	}
	
	public static <T> T generateObjectFromJsonString(Class<T> objectClass, String jsonString) throws Exception {
		ObjectMapper objectMapper = new ObjectMapper();
		// Properties in the JSON that the target class lacks are skipped instead of failing the
		// parse.
		objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		T object = objectMapper.readValue(jsonString, objectClass);
		return object;
	}
}
