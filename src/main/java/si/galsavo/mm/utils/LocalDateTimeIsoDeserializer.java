package si.galsavo.mm.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Reads an ISO 8601 date-time, with or without an offset or zone (e.g. "2024-03-31T14:05:00Z"),
 * as the local date and time written; the offset is not applied. An empty text gives null.
 */
public class LocalDateTimeIsoDeserializer extends StdDeserializer<LocalDateTime> {

	private static final long serialVersionUID = 1L;

	public LocalDateTimeIsoDeserializer() {
		super(LocalDateTime.class);
	}

	@Override
	public LocalDateTime deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
		String date = jp.readValueAs(String.class);
		if (date == null || date.trim().isEmpty()) {
			return null;
		}
		return LocalDateTime.parse(date.trim(), DateTimeFormatter.ISO_DATE_TIME);
	}
}
