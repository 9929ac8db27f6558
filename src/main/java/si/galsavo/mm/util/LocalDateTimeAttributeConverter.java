/*
 * JPA converter, applied automatically to every LocalDateTime entity attribute, that delegates
 * both directions to DateUtils to map it to and from a SQL Timestamp column.
 */
package si.galsavo.mm.util;

import java.sql.Timestamp;
import java.time.LocalDateTime;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

import si.galsavo.common.utils.DateUtils;

@Converter(autoApply = true)
public class LocalDateTimeAttributeConverter implements AttributeConverter<LocalDateTime, Timestamp> {

	@Override
	public Timestamp convertToDatabaseColumn(LocalDateTime localDateTime) {
		return DateUtils.convertLocalDateTimeToSqlTimestamp(localDateTime);
	}

	@Override
	public LocalDateTime convertToEntityAttribute(Timestamp timestamp) {
		return DateUtils.convertSqlTimestampToLocalDateTime(timestamp);
	}
}
