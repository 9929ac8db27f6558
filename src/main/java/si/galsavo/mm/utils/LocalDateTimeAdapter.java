/*
 * JAXB calls unmarshal when reading XML text into a LocalDateTime field and marshal when writing
 * the field back out.
 */
package si.galsavo.mm.utils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * JAXB adapter between a LocalDateTime and its ISO text, e.g. "2024-03-31T14:05:00".
 */
public class LocalDateTimeAdapter extends XmlAdapter<String, LocalDateTime> {

	@Override
	public LocalDateTime unmarshal(String dateTimeString) throws Exception {
		// Blank text gives null. Other trimmed text needs a 'T' between date and time, so
		// "2024-03-31 14:05" fails to parse.
		if (dateTimeString == null || dateTimeString.trim().isEmpty()) {
			return null;
		}
		return LocalDateTime.parse(dateTimeString.trim(), DateTimeFormatter.ISO_LOCAL_DATE_TIME);
	}

	@Override
	public String marshal(LocalDateTime localDateTime) throws Exception {
		// The fraction of a second is written only when it is non-zero, e.g.
		// "2024-03-31T14:05:00.5" for half a second past.
		return localDateTime != null ? localDateTime.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME) : null;
	}
}
