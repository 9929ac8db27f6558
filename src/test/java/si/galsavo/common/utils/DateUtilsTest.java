/*
 * Pins the java.time helpers in DateUtils that prices, plans and time ranges rely on. Conversions
 * to java.util.Date must keep the day and time. Counts of days, months and hours must follow fixed
 * inclusion rules, and parsing must give null on bad input. Each test uses fixed dates so the
 * expected numbers can be checked by hand.
 */
package si.galsavo.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import si.galsavo.common.data.Pair;

/** The java.time rules behind price quantities, crane and worker plans, and dock-walk ranges. */
class DateUtilsTest {

	@Test
	void conversionsKeepTheDayForSqlDatesAndTimestamps() {
		LocalDate day = LocalDate.of(2024, 3, 31);
		assertEquals(day, DateUtils.convertDateToLocalDate(java.sql.Date.valueOf(day)));
		// The round trip through java.util.Date must return the same date-time, minutes included.
		assertEquals(day.atTime(2, 30), DateUtils.convertDateToLocalDateTime(DateUtils.convertLocalDateTimeToDate(day.atTime(2, 30))));
		assertNull(DateUtils.convertLocalDateToDate(null));
	}

	@Test
	void weekDaysArePricedWithBothEndsOfThePeriod() {
		// 1 to 8 April 2024 runs Monday to Monday.
		assertEquals(2, DateUtils.getNumberOfWeekDaysInPeriod(LocalDate.of(2024, 4, 1), LocalDate.of(2024, 4, 8), DayOfWeek.MONDAY));
		// Monday to Monday counts both Mondays, giving 2. The one Sunday in between gives 1. A
		// Tuesday-to-Saturday span holds no Monday.
		assertEquals(1, DateUtils.getNumberOfWeekDaysInPeriod(LocalDate.of(2024, 4, 1), LocalDate.of(2024, 4, 8), DayOfWeek.SUNDAY));
		assertEquals(0, DateUtils.getNumberOfWeekDaysInPeriod(LocalDate.of(2024, 4, 2), LocalDate.of(2024, 4, 6), DayOfWeek.MONDAY));
	}

	@Test
	void monthsAndDaysAreCountedProportionately() {
		// The figures fit the rule that counting nights leaves the end day out: one whole month,
		// then 15 of February's 29 days, so 1 + 15/29 ≈ 1.52. Counting days includes both ends, so
		// a 31-day January comes to exactly 1.
		BigDecimal nights = DateUtils.getNumberOfMonthsAndDaysProportionatelyBetweenDates(LocalDate.of(2024, 1, 1), LocalDate.of(2024, 2, 16), true);
		assertEquals(new BigDecimal("1.52"), nights.setScale(2, RoundingMode.HALF_UP));
		BigDecimal days = DateUtils.getNumberOfMonthsAndDaysProportionatelyBetweenDates(LocalDate.of(2024, 1, 1), LocalDate.of(2024, 1, 31), false);
		assertEquals(0, days.compareTo(BigDecimal.ONE));
	}

	@Test
	void hourlyPricesCountAStartedHourOnlyBeyondTheBuffer() {
		LocalDateTime start = LocalDateTime.of(2024, 6, 10, 8, 0);
		// 135 minutes is 2 h 15 min, and the 15 extra minutes fit the 15-minute buffer, giving 2.
		// At 136 minutes the 16 extra minutes count a third hour. With a null buffer, a single
		// extra minute already starts a new hour.
		assertEquals(2, DateUtils.getWholeHoursBetweenLocalDateTimesWithMinuteBuffer(start, start.plusMinutes(135), 15));
		assertEquals(3, DateUtils.getWholeHoursBetweenLocalDateTimesWithMinuteBuffer(start, start.plusMinutes(136), 15));
		assertEquals(3, DateUtils.getWholeHoursBetweenLocalDateTimesWithMinuteBuffer(start, start.plusMinutes(121), null));
	}

	@Test
	void planIntervalsThatOnlyTouchDoNotOverlap() {
		LocalDateTime eight = LocalDateTime.of(2024, 6, 10, 8, 0);
		// Intervals that meet at the two-hour mark do not overlap, while sharing the hour from one
		// to two does. An interval with a null end gives false rather than an exception.
		assertFalse(DateUtils.doLocalDateTimeIntervalsOverlapWithoutBorderCheck(eight, eight.plusHours(2), eight.plusHours(2), eight.plusHours(4)));
		assertTrue(DateUtils.doLocalDateTimeIntervalsOverlapWithoutBorderCheck(eight, eight.plusHours(2), eight.plusHours(1), eight.plusHours(4)));
		assertFalse(DateUtils.doLocalDateTimeIntervalsOverlapWithoutBorderCheck(eight, null, eight, eight.plusHours(1)));
	}

	@Test
	void timesAreReadAndListedInTwentyFourHourForm() {
		// A leading space and a one-digit hour are accepted, and hour 25 gives null. A null time
		// string means the start of the day. A 15-minute step over a whole day lists 24 × 4 = 96
		// times. From 8:00 to 9:00 by 30 minutes lists 3, so both ends are included.
		assertEquals(LocalTime.of(8, 5), DateUtils.getLocalTimeFrom24HourTimeString(" 8:05"));
		assertNull(DateUtils.getLocalTimeFrom24HourTimeString("25:00"));
		assertEquals(LocalDate.of(2024, 6, 10).atStartOfDay(), DateUtils.getLocalDateTimeFromDateAnd24HourTimeString(LocalDate.of(2024, 6, 10), null));
		assertEquals(96, DateUtils.getTimesAsNameValueDataObjectsByMinuteStep(15).size());
		assertEquals(3, DateUtils.getTimesAsNameValueDataObjectsBetweenTimesByMinuteStep(LocalTime.of(8, 0), LocalTime.of(9, 0), 30).size());
	}

	@Test
	void dockWalkRangeIsTheOneHoldingTheTime() {
		List<LocalTime> resets = Arrays.asList(LocalTime.of(14, 0), LocalTime.of(8, 0), LocalTime.of(20, 0));
		// The reset times are given unsorted, and the result is the pair of adjacent times in time
		// order that holds the given time: 14:00 opens 14:00–20:00. A time after the last reset or
		// before the first lies in no range and gives null.
		Pair<LocalTime, LocalTime> range = DateUtils.getTimeRangeFromTimesByTime(resets, LocalTime.of(14, 0));
		assertEquals(LocalTime.of(14, 0), range.getFirst());
		assertEquals(LocalTime.of(20, 0), range.getSecond());
		assertNull(DateUtils.getTimeRangeFromTimesByTime(resets, LocalTime.of(21, 0)));
		assertNull(DateUtils.getTimeRangeFromTimesByTime(resets, LocalTime.of(7, 59)));
	}

	@Test
	void weekendDatesMoveToMonday() {
		// A Saturday and a Sunday both move to the following Monday, and a Friday is returned
		// unchanged.
		assertEquals(LocalDate.of(2024, 4, 8), DateUtils.getCurrentDateOrFirstWorkingDayOnWeekend(LocalDate.of(2024, 4, 6)));
		assertEquals(LocalDate.of(2024, 4, 8), DateUtils.getCurrentDateOrFirstWorkingDayOnWeekend(LocalDate.of(2024, 4, 7)));
		assertEquals(LocalDate.of(2024, 4, 5), DateUtils.getCurrentDateOrFirstWorkingDayOnWeekend(LocalDate.of(2024, 4, 5)));
	}
}
