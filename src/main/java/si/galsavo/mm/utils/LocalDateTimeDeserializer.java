package si.galsavo.mm.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Reads a date and time with no zone, e.g. "2024-03-31T14:05:00" (fractions of a second allowed);
 * an empty text gives null.
 */
public class LocalDateTimeDeserializer extends StdDeserializer<LocalDateTime> {

	private static final long serialVersionUID = 1L;

	public LocalDateTimeDeserializer() {
		super(LocalDateTime.class);
	}

	@Override
	public LocalDateTime deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
		String date = jp.readValueAs(String.class);
		if (date == null || date.trim().isEmpty()) {
			return null;
		}
		return LocalDateTime.parse(date.trim(), DateTimeFormatter.ISO_LOCAL_DATE_TIME);
	}
}
