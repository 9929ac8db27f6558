/*
 * Holds one LocalDate for a single date input form.
 */
package si.galsavo.mm.utils.data;

import java.time.LocalDate;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.enums.FieldType;

public class DateInputData {
	
	public static final String DATE = "date";
	
	private LocalDate date;

	/**
	 * The form metadata sits on the getter rather than the class, marking it as a date field
	 * captioned "DATE_NS".
	 */
	@FormProperties(captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD)
	public LocalDate getDate() {
		return date;
	}

	public void setDate(LocalDate date) {
		this.date = date;
	}
	
}
