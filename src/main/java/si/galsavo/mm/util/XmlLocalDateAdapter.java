package si.galsavo.mm.util;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * JAXB adapter between a LocalDate and its ISO text, e.g. "2024-03-31". A date-time text keeps only
 * its date part.
 */
public class XmlLocalDateAdapter extends XmlAdapter<String, LocalDate> {

	@Override
	public LocalDate unmarshal(String dateString) throws Exception {
		if (dateString == null || dateString.trim().isEmpty()) {
			return null;
		}
		String date = dateString.trim();
		return LocalDate.parse(date.length() > 10 ? date.substring(0, 10) : date, DateTimeFormatter.ISO_LOCAL_DATE);
	}

	@Override
	public String marshal(LocalDate localDate) throws Exception {
		return localDate != null ? localDate.format(DateTimeFormatter.ISO_LOCAL_DATE) : null;
	}
}
