package si.galsavo.common.interfaces;

import java.time.LocalDateTime;

/**
 * Implemented by records that have a end date and time.
 */
public interface DateTimeToSettable {

	LocalDateTime getLocalDateTimeTo();

	void setLocalDateTimeTo(LocalDateTime dateTimeTo);
}
