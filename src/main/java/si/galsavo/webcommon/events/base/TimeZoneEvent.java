/*
 * Holds a time zone offset in minutes as a mutable, nullable Integer that the setter can overwrite
 * after construction. Unboxing a null offset throws.
 */
package si.galsavo.webcommon.events.base;

public class TimeZoneEvent {
	private Integer timezoneOffsetInMinutes;

	public TimeZoneEvent(Integer timezoneOffsetInMinutes) {
		this.timezoneOffsetInMinutes = timezoneOffsetInMinutes;
	}

	public Integer getTimezoneOffsetInMinutes() {
		return timezoneOffsetInMinutes;
	}

	public void setTimezoneOffsetInMinutes(Integer timezoneOffsetInMinutes) {
		this.timezoneOffsetInMinutes = timezoneOffsetInMinutes;
	}
}
