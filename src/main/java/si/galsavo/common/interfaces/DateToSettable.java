package si.galsavo.common.interfaces;

import java.time.LocalDate;

/**
 * Implemented by records that have a end date.
 */
public interface DateToSettable {

	LocalDate getLocalDateTo();

	void setLocalDateTo(LocalDate dateTo);
}
