/*
 * Converts objects to and from JSON with Gson. convert uses a plain builder with a text date
 * format. getGson adds adapters that carry java.util.Date as epoch milliseconds, and jsonToClass
 * and classToJson each build a fresh Gson from it on every call.
 */
package si.galsavo.mm.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.Date;

import si.galsavo.common.messages.Translations;
import si.galsavo.mm.exceptions.CheckException;

public class RestConverter {
	
	public static Object convert(Object result) {
		Gson gson = new GsonBuilder().setDateFormat("dd.MM.yyyy HH:mm:ss:zzz").create();
		return gson.toJson(result);
	}
	
	public static Gson getGson() {
		// Starts from GsonUtils' Gson, which writes and reads the java.time values as ISO texts.
		GsonBuilder builder = GsonUtils.getNewGson().newBuilder(); 
		builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
			@Override
			public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
					throws JsonParseException {
				// A number of 0 or less becomes null, so 0 gives null and 1500 gives a Date 1.5
				// seconds after the epoch.
				if (json.getAsJsonPrimitive().getAsLong() <= 0) {
					return null;
				} else {
					return new Date(json.getAsJsonPrimitive().getAsLong());
				}
			}
		});
		builder.registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
			@Override
			public JsonElement serialize(Date src, Type typeOfT, JsonSerializationContext context)
					throws JsonParseException {
				// Writes the Date as its millisecond count, the inverse of the deserializer above.
				return src == null ? null : new JsonPrimitive(src.getTime());
			}
		});
		return builder.setDateFormat("dd.MM.yyyy HH:mm:ss:zzz").create();
	}
	
	public static <T> T jsonToClass(String jsonString, Class<T> classType) throws CheckException {
		T obj = null;
		try {
			Gson gson = getGson();
			obj = gson.fromJson(jsonString, classType);
		} catch(JsonSyntaxException e) {
			// Only JSON syntax errors become a CheckException with the translated
			// INVALID_INPUT_PARAMETER message, and an empty input string yields null.
			throw new CheckException(Translations.get("INVALID_INPUT_PARAMETER"));
		}
		return obj;
	}
		
	public static <T> String classToJson(T object, Class<T> classType)  {
		Gson gson = getGson();
		return gson.toJson(object, classType);
	}
	
}
