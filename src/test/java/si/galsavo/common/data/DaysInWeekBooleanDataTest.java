/*
 * Checks which week days a DaysInWeekBooleanData set yields and that a date matches only those
 * days.
 */
package si.galsavo.common.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import si.galsavo.common.utils.DateUtils;

/** A periodic reservation is repeated on the chosen week days. */
class DaysInWeekBooleanDataTest {

	@Test
	void onlyDaysChosenTrueRepeatTheReservation() {
		DaysInWeekBooleanData days = new DaysInWeekBooleanData();
		days.setSunday(Boolean.TRUE);
		days.setMonday(Boolean.TRUE);
		days.setTuesday(Boolean.FALSE);
		// The list runs from Monday on, whatever order the setters ran in; FALSE and unset days
		// are left out.
		assertEquals(Arrays.asList(DayOfWeek.MONDAY, DayOfWeek.SUNDAY), days.getTimeConstantListFromCurrentState());
		// 2024-01-01 was a Monday.
		assertTrue(DateUtils.isDateRepresentingAnyOfWeekDays(LocalDate.of(2024, 1, 1), days.getTimeConstantListFromCurrentState()));
		// The next day is a Tuesday, which was set FALSE, so it does not match.
		assertFalse(DateUtils.isDateRepresentingAnyOfWeekDays(LocalDate.of(2024, 1, 2), days.getTimeConstantListFromCurrentState()));
	}
}
