package si.galsavo.common.interfaces;

import java.time.LocalDateTime;

/**
 * Implemented by records that have a start date and time.
 */
public interface DateTimeFromSettable {

	LocalDateTime getLocalDateTimeFrom();

	void setLocalDateTimeFrom(LocalDateTime dateTimeFrom);
}
