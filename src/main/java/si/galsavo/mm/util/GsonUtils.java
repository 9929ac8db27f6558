/*
 * Builds Gson instances that read and write LocalDate, LocalDateTime and LocalTime as ISO text,
 * and uses one to turn objects into JSON. It can also read a JSON object from a URL. getNewGson
 * makes a fresh builder on each call, so instances share no state.
 */
package si.galsavo.mm.util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.function.Function;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * Gson helpers. The Gson made here writes and reads java.time values as ISO texts, e.g.
 * "2024-03-31" and "2024-03-31T14:05".
 */
public class GsonUtils {

	private GsonUtils() {}

	public static Gson getNewGson() {
		return new GsonBuilder()
				.registerTypeAdapter(LocalDate.class, new IsoTextAdapter<>(LocalDate::parse))
				.registerTypeAdapter(LocalDateTime.class, new IsoTextAdapter<>(LocalDateTime::parse))
				.registerTypeAdapter(LocalTime.class, new IsoTextAdapter<>(LocalTime::parse))
				.create();
	}

	public static String getJsonStringFromObject(Object object) {
		return getNewGson().toJson(object);
	}

	/**
	 * Reads the URL's content (UTF-8) as a JSON object.
	 */
	public static JsonObject getJsonObjectFromUrl(String urlString) throws IOException {
		try (Reader reader = new InputStreamReader(new URL(urlString).openStream(), StandardCharsets.UTF_8)) {
			// If the top level of the content is an array or a primitive, getAsJsonObject throws
			// IllegalStateException.
			return JsonParser.parseReader(reader).getAsJsonObject();
		}
	}

	/**
	 * One adapter class serves all three types. Writing uses toString and reading uses the parse
	 * function it was given, so each type's toString must produce text its parse accepts.
	 */
	private static class IsoTextAdapter<T> extends TypeAdapter<T> {

		private final Function<String, T> parser;

		IsoTextAdapter(Function<String, T> parser) {
			this.parser = parser;
		}

		@Override
		public void write(JsonWriter out, T value) throws IOException {
			if (value == null) {
				out.nullValue();
			} else {
				out.value(value.toString());
			}
		}

		@Override
		public T read(JsonReader in) throws IOException {
			// A JSON null is consumed and gives null, so it never reaches the parser.
			if (in.peek() == JsonToken.NULL) {
				in.nextNull();
				return null;
			}
			// Text the parse function rejects throws DateTimeParseException out of the Gson call.
			return parser.apply(in.nextString());
		}
	}
}
