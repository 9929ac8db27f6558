/*
 * Pins the Utils helpers that work on java.util.Date. They count days, shift months, compare by
 * day or by minute, split periods into months and find year divisions. They also set times from
 * strings, and a few colour and null helpers are checked too. The two private factories build each
 * Date from local values through DateUtils. Expected and actual values are therefore made the same
 * way in the JVM's default time zone.
 */
package si.galsavo.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import si.galsavo.common.data.MonthYearData;
import si.galsavo.common.data.RangeData;

/** The java.util.Date rules behind reservations, price quantities, sublease splits and crane slots. */
class UtilsTest {

	/**
	 * Midnight of the given day as a Date.
	 */
	private static Date date(int year, int month, int day) {
		return DateUtils.convertLocalDateToDate(LocalDate.of(year, month, day));
	}

	private static Date dateTime(int year, int month, int day, int hour, int minute) {
		return DateUtils.convertLocalDateTimeToDate(LocalDateTime.of(year, month, day, hour, minute));
	}

	@Test
	void dayCountsIgnoreTheTimeOfDayAndDaylightSaving() {
		// 18:00 to 06:00 four days later counts 4, because only calendar days count, not elapsed
		// hours.
		assertEquals(4, Utils.getNumOfDaysBetweenDates(dateTime(2024, 3, 1, 18, 0), dateTime(2024, 3, 5, 6, 0)));
		// The clocks change on 31 March in Europe; the count stays in whole days.
		assertEquals(2, Utils.getNumOfDaysBetweenDates(date(2024, 3, 30), date(2024, 4, 1)));
		// A range that passes the leap day counts it once, but a range ending on the leap day
		// itself counts 0, so the end is left out.
		assertEquals(1, Utils.getNumOfLeapDaysInDateRange(date(2024, 2, 1), date(2024, 3, 1)));
		assertEquals(0, Utils.getNumOfLeapDaysInDateRange(date(2024, 2, 1), date(2024, 2, 29)));
		// Only whole years count: one day short of the 15th year gives 14.
		assertEquals(14, Utils.getNumOfYearsBetweenDates(date(2009, 3, 2), date(2024, 3, 1)));
	}

	@Test
	void dateArithmeticKeepsTheTimeAndClampsTheMonthEnd() {
		// One month after 31 January is clamped to February's last day, 29 in a leap year. Four
		// days after 28 February pass the leap day and give 3 March. Both keep 10:30.
		assertEquals(dateTime(2024, 2, 29, 10, 30), Utils.addMonthsToDateAndReturnNewDate(dateTime(2024, 1, 31, 10, 30), 1));
		assertEquals(dateTime(2024, 3, 3, 10, 30), Utils.addDaysToCurrentDateAndReturnNewDate(dateTime(2024, 2, 28, 10, 30), 4));
		// The time is cut to midnight of the same day.
		assertEquals(date(2024, 3, 5), Utils.truncDate(dateTime(2024, 3, 5, 23, 59)));
		// The month is counted from 0 and rolls over, as the far-future contract end relies on.
		assertEquals(date(2101, 1, 31), Utils.getDateFromDayMonthAndYear(31, 12, 2100));
		// The month read back starts at 1, unlike the 0-based month argument above.
		assertEquals(Integer.valueOf(3), Utils.getMonthFromDate(date(2024, 3, 5)));
	}

	@Test
	void dayComparisonsAndRangesIgnoreTheTime() {
		// The same day at different times counts as equal, and a later hour on that day is not
		// after.
		assertTrue(Utils.isEqualWithoutTimeInstance(dateTime(2024, 3, 5, 10, 0), dateTime(2024, 3, 5, 18, 0)));
		assertFalse(Utils.isAfterWithoutTimeInstance(dateTime(2024, 3, 5, 18, 0), dateTime(2024, 3, 5, 10, 0)));
		// The first flag includes the start and the second flag includes the end. The 10th is
		// inside only with the end flag set, and the 1st only with the start flag set.
		assertTrue(Utils.isBetweenDatesWithoutTimeInstance(date(2024, 3, 10), date(2024, 3, 1), date(2024, 3, 10), true, true));
		assertFalse(Utils.isBetweenDatesWithoutTimeInstance(date(2024, 3, 10), date(2024, 3, 1), date(2024, 3, 10), true, false));
		assertFalse(Utils.isBetweenDatesWithoutTimeInstance(date(2024, 3, 1), date(2024, 3, 1), date(2024, 3, 10), false, true));
		// A day shared by both ranges overlaps. Ranges that end on the 9th and start on the 10th
		// do not.
		assertTrue(Utils.doDateIntervalsOverlap(date(2024, 3, 1), date(2024, 3, 10), date(2024, 3, 10), date(2024, 3, 20)));
		assertFalse(Utils.doDateIntervalsOverlap(date(2024, 3, 1), date(2024, 3, 9), date(2024, 3, 10), date(2024, 3, 20)));
	}

	@Test
	void craneSlotsOverlapPlansByTheMinute() {
		Date planFrom = dateTime(2024, 6, 10, 10, 0);
		Date planTo = dateTime(2024, 6, 10, 11, 0);
		// A slot start is busy from the plan's start, and at its end only when the end counts as inside.
		assertTrue(Utils.doDateIntervalsOverlapWithMinutePrecision(planFrom, planFrom, planFrom, planTo, false, true));
		assertTrue(Utils.doDateIntervalsOverlapWithMinutePrecision(planTo, planTo, planFrom, planTo, false, true));
		assertFalse(Utils.doDateIntervalsOverlapWithMinutePrecision(planTo, planTo, planFrom, planTo, false, false));
		// A new plan may follow or precede another one directly.
		assertFalse(Utils.doDateIntervalsOverlapWithMinutePrecision(planTo, dateTime(2024, 6, 10, 12, 0), planFrom, planTo, false, false));
		assertFalse(Utils.doDateIntervalsOverlapWithMinutePrecision(dateTime(2024, 6, 10, 9, 0), planFrom, planFrom, planTo, false, false));
		// Ending one minute into the plan is already an overlap.
		assertTrue(Utils.doDateIntervalsOverlapWithMinutePrecision(dateTime(2024, 6, 10, 9, 0), dateTime(2024, 6, 10, 10, 1), planFrom, planTo, false, false));
		// Two Dates 59 seconds apart are equal at minute precision.
		assertTrue(Utils.isEqualToWithMinutePrecision(planFrom, new Date(planFrom.getTime() + 59_000)));
	}

	@Test
	void periodsAreSplitIntoMonthsWithTheirDays() {
		// Both ends count: January gives the 30th and 31st (2), February 29, and March the 1st and
		// 2nd (2), for 33 in total. Months are numbered from 1.
		List<MonthYearData> months = Utils.getMonthYearAndNumberOfDaysListFromDateRange(date(2024, 1, 30), date(2024, 3, 2));
		assertEquals(3, months.size());
		assertEquals(2, months.get(0).getNumDays());
		assertEquals(29, months.get(1).getNumDays());
		assertEquals(3, months.get(2).getMonth());
		assertEquals(33, Utils.getSumNumberOfDaysFromMonthYearDataList(months));
		// Months are listed in order across the change of year, and both end months are included.
		assertEquals(Arrays.asList(11, 12, 1, 2), Utils.getMonthsBetweenDates(date(2023, 11, 15), date(2024, 2, 1)));
	}

	@Test
	void overlapsCountBothEndsAndTheWeekDay() {
		// The overlap is the 5th to the 10th, six days with both ends counted. Ranges ending on
		// the 4th and starting on the 5th share no day.
		assertEquals(6, Utils.getNumberOfDaysInDateRangeOverlap(date(2024, 3, 1), date(2024, 3, 10), date(2024, 3, 5), date(2024, 3, 31)));
		assertEquals(0, Utils.getNumberOfDaysInDateRangeOverlap(date(2024, 3, 1), date(2024, 3, 4), date(2024, 3, 5), date(2024, 3, 31)));
		// 5 to 10 March 2024 holds one Saturday (6 = Saturday).
		assertEquals(1, Utils.getNumberOfWeekDaysInDateRangeOverlap(date(2024, 3, 1), date(2024, 3, 10), date(2024, 3, 5), date(2024, 3, 31), 6));
	}

	@Test
	void minimumFeePeriodIsThePartOfTheYearHoldingTheDate() {
		// With 4 divisions, a mid-May date falls in April to June. With 2, the last day of the
		// year falls in the half that starts on 1 July.
		RangeData quarter = Utils.getRangeDateFromYearDivisionByDate(date(2024, 5, 15), 4);
		assertEquals(date(2024, 4, 1), quarter.getDateFrom());
		assertEquals(date(2024, 6, 30), quarter.getDateTo());
		RangeData half = Utils.getRangeDateFromYearDivisionByDate(date(2024, 12, 31), 2);
		assertEquals(date(2024, 7, 1), half.getDateFrom());
	}

	@Test
	void timeStringsAreSetOnTheDayOrRejected() {
		// The time string replaces the time on the same day. An empty string with true gives null,
		// and an unparsable one with false returns the date unchanged.
		assertEquals(dateTime(2024, 3, 3, 10, 0), Utils.setTimeValueToCurrentDateFromTimeString(dateTime(2024, 3, 3, 23, 59), "10:00", true));
		assertNull(Utils.setTimeValueToCurrentDateFromTimeString(date(2024, 3, 3), "", true));
		assertEquals(date(2024, 3, 3), Utils.setTimeValueToCurrentDateFromTimeString(date(2024, 3, 3), "x", false));
		// Only the time of the second Date is used; its day is ignored.
		assertEquals(dateTime(2024, 3, 9, 12, 0), Utils.setTimeToDateFromDate(date(2024, 3, 9), dateTime(1970, 1, 1, 12, 0)));
		assertTrue(Utils.isMidnight(date(2024, 3, 9)));
		// A null Date is not reported as having a time of day.
		assertFalse(Utils.isNotMidnight(null));
	}

	@Test
	void coloursConvertBetweenCsvHexAndCss() {
		// Each CSV part is trimmed and written as two upper-case hex digits: 115 gives 73, 111
		// gives 6F and 110 gives 6E.
		assertEquals("#736F6E", Utils.getHexStringFromColorCSVString("115, 111,110"));
		// The rgb() form keeps the numbers as given, and blank text gives null.
		assertEquals("rgb(255,0,0)", Utils.getStringRGBFromCSVString("255,0,0"));
		assertNull(Utils.getStringRGBFromCSVString(" "));
		// Elements are trimmed before parsing.
		assertEquals(Integer.valueOf(34), Utils.getIntegerRGBArrayFromStringRGBArray(new String[] { "12", " 34", "56" })[1]);
	}

	@Test
	void emptinessAndGrowthFollowTheirNullRules() {
		// A list of nulls only counts as empty, and one non-null element makes it non-empty.
		assertTrue(Utils.isNullOrEmptyOrFullOfNulls(Arrays.asList(null, null)));
		assertFalse(Utils.isNullOrEmptyOrFullOfNulls(Arrays.asList(null, 1)));
		// A null Boolean reads as false.
		assertFalse(Utils.getPrimitiveFromBoolean(null));
		// From 80 to 100 is (100 − 80) / 80 = 25.00 percent, with two decimals. A zero base gives
		// null instead of dividing.
		assertEquals(new BigDecimal("25.00"), Utils.getIncreasedPercentage(new BigDecimal("80"), new BigDecimal("100")));
		assertNull(Utils.getIncreasedPercentage(BigDecimal.ZERO, BigDecimal.TEN));
		// The country prefix SI is removed and the digits are kept.
		assertEquals("12345678", Utils.getVatNumberWithoutCountryCode("SI12345678"));
	}
}
