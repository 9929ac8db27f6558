package si.galsavo.common.interfaces;

import java.time.LocalDate;

/**
 * Implemented by records that have a start date.
 */
public interface DateFromSettable {

	LocalDate getLocalDateFrom();

	void setLocalDateFrom(LocalDate dateFrom);
}
