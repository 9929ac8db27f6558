/*
 * Lets a component that edits java.util.Date bind to a LocalDateTime model property, keeping the
 * time of day. DateUtils does the work in both directions.
 */
package si.galsavo.webcommon.utils.converter;

import com.vaadin.data.util.converter.Converter;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.Locale;

import si.galsavo.common.utils.DateUtils;

public class DateToLocalDateTimeConverter implements Converter<Date, LocalDateTime>{

	@Override
    public LocalDateTime convertToModel(Date value, Class<? extends LocalDateTime> targetType, Locale locale)
            throws ConversionException {
        // The locale is ignored. Null handling and the choice of time zone follow DateUtils.
        return DateUtils.convertDateToLocalDateTime(value);
    }

    @Override
    public Date convertToPresentation(LocalDateTime value, Class<? extends Date> targetType, Locale locale)
            throws ConversionException {
        // Reverses convertToModel, also through DateUtils.
        return DateUtils.convertLocalDateTimeToDate(value);
    }

    @Override
    public Class<LocalDateTime> getModelType() {
        return LocalDateTime.class;
    }

    @Override
    public Class<Date> getPresentationType() {
        return Date.class;
    }
}
