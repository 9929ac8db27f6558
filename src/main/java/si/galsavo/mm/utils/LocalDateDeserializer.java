/*
 * Jackson calls deserialize with the parser on a LocalDate field's value. The value is read as a
 * string, trimmed and parsed with the strict ISO date format.
 */
package si.galsavo.mm.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Reads an ISO date text such as "2024-03-31" into a LocalDate; an empty text gives null.
 */
public class LocalDateDeserializer extends StdDeserializer<LocalDate> {

	private static final long serialVersionUID = 1L;

	public LocalDateDeserializer() {
		super(LocalDate.class);
	}

	@Override
	public LocalDate deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
		String date = jp.readValueAs(String.class);
		// A blank string yields null. Text in another layout, such as "31.03.2024", makes
		// LocalDate.parse throw DateTimeParseException out of deserialize.
		if (date == null || date.trim().isEmpty()) {
			return null;
		}
		return LocalDate.parse(date.trim(), DateTimeFormatter.ISO_LOCAL_DATE);
	}
}
