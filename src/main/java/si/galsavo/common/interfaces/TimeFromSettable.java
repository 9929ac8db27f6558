package si.galsavo.common.interfaces;

import java.time.LocalTime;

/**
 * Implemented by records that have a start time.
 */
public interface TimeFromSettable {

	LocalTime getLocalTimeFrom();

	void setLocalTimeFrom(LocalTime timeFrom);
}
