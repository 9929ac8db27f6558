package si.galsavo.mm.util;

import java.sql.Date;
import java.time.LocalDate;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

import si.galsavo.common.utils.DateUtils;

/**
 * Automatically convert a {@code LocalDate} type to a {@code java.sql.Date} type and vice versa
 */
@Converter(autoApply = true)
public class LocalDateAttributeConverter implements AttributeConverter<LocalDate, Date> {

	/**
	 * Convert a {@code LocalDate} value into a {@code java.sql.Date} for the database
	 *
	 * @param localDate the date value to convert
	 * @return the converted value for the database
	 */
	@Override
	public Date convertToDatabaseColumn(LocalDate localDate) {
		// Used for every entity attribute of type LocalDate without an explicit @Convert, because
		// autoApply is set.
		return DateUtils.convertLocalDateToSqlDate(localDate);
	}

	/**
	 * Convert a {@code java.sql.Date} database value into a {@code LocalDate} for the entity
	 *
	 * @param date the database value to convert
	 * @return the converted value for the entity
	 */
	@Override
	public LocalDate convertToEntityAttribute(Date date) {
		// Runs when an entity is loaded, on each mapped LocalDate column value.
		return DateUtils.convertSqlDateToLocalDate(date);
	}

}
