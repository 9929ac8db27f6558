/*
 * Jackson deserializer that reads the current value as a string, parses it with
 * ISO_LOCAL_DATE_TIME and keeps only the date part, dropping the time of day.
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
public class LocalDateTimeAsLocalDateDeserializer extends StdDeserializer<LocalDate>{

	private static final long serialVersionUID = 1L;

	protected LocalDateTimeAsLocalDateDeserializer() {
		super(LocalDate.class);
	}

	@Override
	public LocalDate deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
		String date = jp.readValueAs(String.class);
		// Accepts only text of the form yyyy-MM-ddTHH:mm with optional seconds and fraction; a
		// date-only value or one with an offset or zone throws DateTimeParseException.
		return LocalDateTime.parse(date, DateTimeFormatter.ISO_LOCAL_DATE_TIME).toLocalDate();
	}
}
