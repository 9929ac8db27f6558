/*
 * Jackson serializer for LocalDate fields that uses the same format LocalDateDeserializer parses,
 * so dates with four-digit years read back unchanged.
 */
package si.galsavo.mm.utils;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Writes a LocalDate as an ISO date text, e.g. "2024-03-31".
 */
public class LocalDateSerializer extends StdSerializer<LocalDate> {

	private static final long serialVersionUID = 1L;

	public LocalDateSerializer() {
		super(LocalDate.class);
	}

	@Override
	public void serialize(LocalDate value, JsonGenerator gen, SerializerProvider provider) throws IOException {
		// Year, month and day are zero-padded, so 5 March 2024 is written as "2024-03-05".
		gen.writeString(value.format(DateTimeFormatter.ISO_LOCAL_DATE));
	}
}
