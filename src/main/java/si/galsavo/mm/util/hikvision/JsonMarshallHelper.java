/*
 * Static helpers that turn JSON text into a given class and objects back into JSON text, each
 * building a fresh Jackson ObjectMapper on every call.
 */
package si.galsavo.mm.util.hikvision;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonMarshallHelper {
	
	public static <T> T convertFromJson(String json, Class<T> objectClass) throws JsonMappingException, JsonProcessingException {
		// Null, empty or whitespace-only input gives null instead of a parse error, so callers
		// must handle a null result.
		if(json == null || "".equals(json.trim())) {
			return null;
		} else {
			ObjectMapper om = new ObjectMapper();
			return om.readValue(json, objectClass);
		}
	}
	
	public static String convertToJson(Object objectInstance) throws JsonProcessingException {
		if(objectInstance == null) {
			throw new IllegalArgumentException();
		}
		
		ObjectMapper om = new ObjectMapper();
		return om.writeValueAsString(objectInstance);
	}
}
