package si.galsavo.common.interfaces;

import java.time.LocalTime;

/**
 * Implemented by records that have a end time.
 */
public interface TimeToSettable {

	LocalTime getLocalTimeTo();

	void setLocalTimeTo(LocalTime timeTo);
}
