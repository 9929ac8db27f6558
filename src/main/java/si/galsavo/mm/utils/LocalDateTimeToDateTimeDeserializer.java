/*
 * Jackson deserializer that reads the current value as a string, parses it with ISO_DATE_TIME and
 * returns the date part as a LocalDate.
 */
package si.galsavo.mm.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Tries to deserialize a JSON object with a LocalDateTime to a LocalDate.
 */
public class LocalDateTimeToDateTimeDeserializer extends StdDeserializer<LocalDate>{

	private static final long serialVersionUID = 1L;

	protected LocalDateTimeToDateTimeDeserializer() {
		super(LocalDate.class);
	}

	@Override
	public LocalDate deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
		String date = jp.readValueAs(String.class);
		// ISO_DATE_TIME also accepts an optional offset and bracketed zone id, for example a
		// suffix like +01:00[Europe/Paris]; these are discarded, and the date is taken as written
		// rather than shifted to another zone.
		return LocalDateTime.parse(date, DateTimeFormatter.ISO_DATE_TIME).toLocalDate();
	}
}
