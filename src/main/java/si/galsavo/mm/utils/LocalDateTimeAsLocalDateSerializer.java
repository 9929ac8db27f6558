/*
 * Jackson serializer that writes only the calendar date of a LocalDateTime field.
 */
package si.galsavo.mm.utils;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Writes only the date part of a LocalDateTime as an ISO date text, e.g. "2024-03-31".
 */
public class LocalDateTimeAsLocalDateSerializer extends StdSerializer<LocalDateTime> {

	private static final long serialVersionUID = 1L;

	public LocalDateTimeAsLocalDateSerializer() {
		super(LocalDateTime.class);
	}

	@Override
	public void serialize(LocalDateTime value, JsonGenerator gen, SerializerProvider provider) throws IOException {
		// toLocalDate drops the time without rounding, so 2024-03-31T23:59:59 is written as
		// "2024-03-31". Reading that text with LocalDateTimeDeserializer would fail, since it has
		// no time part.
		gen.writeString(value.toLocalDate().format(DateTimeFormatter.ISO_LOCAL_DATE));
	}
}
