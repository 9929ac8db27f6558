/*
 * Plugs into Jackson as a LocalDate deserializer that reads the current token as text and parses
 * it with LocalDate.parse, whose default format is the ISO local date.
 */
package si.galsavo.payment.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;
import java.time.LocalDate;

/**
 * Reads a yyyy-MM-dd text as LocalDate; blank text gives null.
 */
public class LocalDateDeserializer extends StdDeserializer<LocalDate> {

	private static final long serialVersionUID = 1L;

	public LocalDateDeserializer() {
		super(LocalDate.class);
	}

	@Override
	public LocalDate deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
		String value = jp.getValueAsString();
		if (StringUtils.isBlank(value)) {
			return null;
		}
		// The text is trimmed first, so surrounding spaces are accepted; a malformed date makes
		// LocalDate.parse throw DateTimeParseException, which is not caught here.
		return LocalDate.parse(value.trim());
	}

}
