/*
 * Converts between Java objects and JSON text with Jackson, and reads JsonNode values as plain
 * Java values. Each conversion builds its own ObjectMapper, so no mapper state is shared between
 * calls; serialization leaves out null fields and deserialization ignores unknown properties.
 */
package si.galsavo.mm.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class JsonUtils {
	
	public static <T> String getJsonStringFromObjectWithoutException(T object) {
		// Stays empty if serialization throws, so the caller gets "" instead of an exception.
		String jsonString = "";
		try{
			jsonString = getJsonStringFromObject(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	public static <T> String getJsonStringFromObject(T object) throws Exception {
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		String jsonString = objectMapper.writeValueAsString(object);
		return jsonString;
	}

	public static <T> T getObjectFromJsonString(Class<T> cls, String jsonString) throws Exception {
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		T object = objectMapper.readValue(jsonString, cls);
		return object;
	}

	public static String getJsonNodeValueAsString(JsonNode node) {
		if(Objects.isNull(node)) {
			return null;
		}
		// Removes every double quote, not only the outer ones: a text node holding a"b prints as
		// "a\"b" and comes back as a\b.
		return node.toString().replace("\"", "");
	}
	
	public static Object getJsonNodeValue(JsonNode node) {
		if(node == null) {
			return null;
		}
		if(node.isTextual()) {
			return node.textValue();
		} else if(node.isInt()) {
			// Only int-sized integers match here; longs, null nodes and objects fall through to
			// toString below.
			return node.intValue();
		} else if(node.isDouble()) {
			return node.doubleValue();
		} else if(node.isBoolean()) {
			return node.booleanValue();
		} else if(node.isArray()) {
			List<Object> values = new ArrayList<>();
			for(JsonNode n : (ArrayNode)node) {
				// Recurses per element, so nested arrays become nested lists.
				values.add(getJsonNodeValue(n));
			}
			return values;
		}
		return node.toString();
	}
}
