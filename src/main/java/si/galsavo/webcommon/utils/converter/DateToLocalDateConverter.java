/*
 * Lets a component that edits java.util.Date bind to a LocalDate model property, and hands both
 * directions to DateUtils.
 */
package si.galsavo.webcommon.utils.converter;

import com.vaadin.data.util.converter.Converter;

import java.time.LocalDate;
import java.util.Date;
import java.util.Locale;

import si.galsavo.common.utils.DateUtils;

public class DateToLocalDateConverter implements Converter<Date, LocalDate> {

	@Override
	public LocalDate convertToModel(Date value, Class<? extends LocalDate> targetType, Locale locale)
			throws com.vaadin.data.util.converter.Converter.ConversionException {
		// The locale argument is unused. DateUtils decides how null and time zones are handled.
		return DateUtils.convertDateToLocalDate(value);
	}

	@Override
	public Date convertToPresentation(LocalDate value, Class<? extends Date> targetType, Locale locale)
			throws com.vaadin.data.util.converter.Converter.ConversionException {
		// The reverse direction also goes through DateUtils, so both directions follow the same
		// rules.
		return DateUtils.convertLocalDateToDate(value);
	}

	@Override
	public Class<LocalDate> getModelType() {
		return LocalDate.class;
	}

	@Override
	public Class<Date> getPresentationType() {
		return Date.class;
	}
}
