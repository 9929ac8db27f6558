/*
 * Jackson serializer for LocalDateTime fields that uses a fixed pattern to the second.
 */
package si.galsavo.mm.utils;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Writes a LocalDateTime as date and time to the second, with no zone, e.g. "2024-03-31T14:05:00".
 */
public class LocalDateTimeSerializer extends StdSerializer<LocalDateTime> {

	private static final long serialVersionUID = 1L;

	/**
	 * Fractions of a second are dropped, not rounded, so 14:05:00.999 is written as
	 * "2024-03-31T14:05:00". The output still parses with ISO_LOCAL_DATE_TIME, and one immutable
	 * formatter serves all calls.
	 */
	private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

	public LocalDateTimeSerializer() {
		super(LocalDateTime.class);
	}

	@Override
	public void serialize(LocalDateTime value, JsonGenerator gen, SerializerProvider provider) throws IOException {
		gen.writeString(value.format(FORMATTER));
	}
}
