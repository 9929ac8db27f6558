/*
 * Contract for objects that report a duration counted in days.
 */
package si.galsavo.common.interfaces;

public interface DurationRetrievable {

	public Integer getDurationInDays();
	
}
