/*
 * Converts objects to and from JSON with Jackson, and reads single tree nodes as plain strings or
 * Java values. Each conversion builds its own ObjectMapper configured for that call.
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

import si.galsavo.common.utils.StringUtils;

public class JsonUtils {

	/**
	 * On any failure the stack trace is printed and an empty string is returned.
	 */
	public static <T> String getJsonStringFromObjectWithoutException(T object){
		String jsonString = "";
		try{
			jsonString = getJsonStringFromObject(object);
		} catch(Exception e){
			e.printStackTrace();
		}
		return jsonString;
	}
	
	public static <T> String getJsonStringFromObject(T object) throws Exception{
		ObjectMapper objectMapper = new ObjectMapper();
		// Null fields are left out of the output.
		objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		return objectMapper.writeValueAsString(object);
	}
	
	public static <T> T getObjectFromJsonString(Class<T> cls, String jsonString) throws Exception{
		ObjectMapper objectMapper = new ObjectMapper();
		// JSON properties with no matching field are ignored instead of causing an error.
		objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		return objectMapper.readValue(jsonString, cls);
	}
	
	public static String getJsonNodeValueAsString(JsonNode node){
		if(Objects.isNull(node)){
			return null;
		}
		// Every double quote in the node's JSON text is removed, so the text "abc" becomes abc and
		// the object {"a":1} becomes {a:1}; a JSON null, or the text null, gives null.
		String nodeValue = node.toString().replace("\"", "");
		if(StringUtils.areTrimmedStrEql(nodeValue, "null")){
			return null;
		}
		return nodeValue;
	}
	
	public static Object getJsonNodeValue(JsonNode node) {
	    if (node == null) return null;
	    if (node.isTextual()) {
	        return node.textValue();
	    } else if (node.isInt()) {
	        return node.intValue();
	    } else if (node.isDouble()) {
	    	return node.doubleValue();
	    } else if (node.isBoolean()) {
	    	return node.booleanValue();
	    } else if (node.isArray()) {
	        // Array items are converted recursively, so nested arrays become nested lists.
	        List<Object> values = new ArrayList<Object>();
	        for (JsonNode item : (ArrayNode)node) {
	            values.add(getJsonNodeValue(item));
	        }
	        return values;
	    } else {
	        return node.toString();
	    }
	}
}
