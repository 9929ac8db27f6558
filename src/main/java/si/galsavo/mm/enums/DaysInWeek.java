package si.galsavo.mm.enums;

import java.time.DayOfWeek;

/**
 * Days of the week by their number in settings, 1 for Monday to 7 for Sunday.
 */
public enum DaysInWeek {

	MONDAY(1, DayOfWeek.MONDAY),
	TUESDAY(2, DayOfWeek.TUESDAY),
	WEDNESDAY(3, DayOfWeek.WEDNESDAY),
	THURSDAY(4, DayOfWeek.THURSDAY),
	FRIDAY(5, DayOfWeek.FRIDAY),
	SATURDAY(6, DayOfWeek.SATURDAY),
	SUNDAY(7, DayOfWeek.SUNDAY);

	private final int value;
	private final DayOfWeek dayOfWeek;

	private DaysInWeek(int value, DayOfWeek dayOfWeek) {
		this.value = value;
		this.dayOfWeek = dayOfWeek;
	}

	public int getValue() {
		return value;
	}

	public DayOfWeek getDayOfWeek() {
		return dayOfWeek;
	}

	/**
	 * Throws IllegalArgumentException for a number outside 1 to 7.
	 */
	public static DaysInWeek fromValue(Integer value) {
		for (DaysInWeek day : values()) {
			if (value != null && day.getValue() == value) {
				return day;
			}
		}
		throw new IllegalArgumentException("Day of week out of range: " + value);
	}
}
