package si.galsavo.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.data.Pair;

/**
 * Conversions between java.util.Date and java.time in the system time zone, and java.time
 * helpers. Conversions give null for null.
 */
public class DateUtils {

	private static final DateTimeFormatter HOUR_TIME_FORMATTER = DateTimeFormatter.ofPattern(FormatUtils.DEFAULT_SIMPLE_TIME_FORMAT);

	private DateUtils() {
	}

	// Conversions --------------------------------------------------------------------------------

	/**
	 * Goes through the epoch milliseconds, so java.sql.Date and Timestamp values also convert.
	 */
	public static LocalDate convertDateToLocalDate(Date date) {
		LocalDateTime dateTime = convertDateToLocalDateTime(date);
		return dateTime == null ? null : dateTime.toLocalDate();
	}

	public static LocalDateTime convertDateToLocalDateTime(Date date) {
		return date == null ? null : LocalDateTime.ofInstant(Instant.ofEpochMilli(date.getTime()), ZoneId.systemDefault());
	}

	public static Date convertLocalDateToDate(LocalDate date) {
		return date == null ? null : convertLocalDateTimeToDate(date.atStartOfDay());
	}

	public static Date convertLocalDateTimeToDate(LocalDateTime dateTime) {
		return dateTime == null ? null : Date.from(dateTime.atZone(ZoneId.systemDefault()).toInstant());
	}

	/**
	 * The time on 1 January 1970, for time-only columns.
	 */
	public static Date convertLocalTimeToDate(LocalTime time) {
		return time == null ? null : convertLocalDateTimeToDate(LocalDate.of(1970, 1, 1).atTime(time));
	}

	public static LocalDate convertEpochMillisLocalDate(Long epochMillis) {
		return epochMillis == null ? null : convertDateToLocalDate(new Date(epochMillis));
	}

	public static LocalDate convertSqlDateToLocalDate(java.sql.Date date) {
		return date == null ? null : date.toLocalDate();
	}

	public static java.sql.Date convertLocalDateToSqlDate(LocalDate date) {
		return date == null ? null : java.sql.Date.valueOf(date);
	}

	public static LocalDateTime convertSqlTimestampToLocalDateTime(Timestamp timestamp) {
		return timestamp == null ? null : timestamp.toLocalDateTime();
	}

	public static Timestamp convertLocalDateTimeToSqlTimestamp(LocalDateTime dateTime) {
		return dateTime == null ? null : Timestamp.valueOf(dateTime);
	}

	public static Date getDateWithoutTime(Date date) {
		return convertLocalDateToDate(convertDateToLocalDate(date));
	}

	// Comparisons --------------------------------------------------------------------------------

	public static boolean isLocalDateBeforeOrEqualToAnotherLocalDate(LocalDate date, LocalDate anotherDate) {
		return !date.isAfter(anotherDate);
	}

	public static boolean isLocalDateAfterOrEqualToAnotherLocalDate(LocalDate date, LocalDate anotherDate) {
		return !date.isBefore(anotherDate);
	}

	public static boolean isLocalDateNotEqualToAnotherLocalDate(LocalDate date, LocalDate anotherDate) {
		return !Objects.equals(date, anotherDate);
	}

	public static boolean areLocalDatesEqualWithNullValuesCountAsEqual(LocalDate date, LocalDate anotherDate) {
		return Objects.equals(date, anotherDate);
	}

	/**
	 * Fractions of a second are ignored. Null equals only null.
	 */
	public static boolean areLocalDateTimesTruncatedToSecondsEqual(LocalDateTime dateTime, LocalDateTime anotherDateTime) {
		if (dateTime == null || anotherDateTime == null) {
			return dateTime == anotherDateTime;
		}
		return dateTime.truncatedTo(ChronoUnit.SECONDS).isEqual(anotherDateTime.truncatedTo(ChronoUnit.SECONDS));
	}

	public static boolean isLocalTimeAfterOrEqualToAnotherLocalTime(LocalTime time, LocalTime anotherTime) {
		return !time.isBefore(anotherTime);
	}

	public static boolean isLocalTimeBeforeOrEqualToAnotherLocalTime(LocalTime time, LocalTime anotherTime) {
		return !time.isAfter(anotherTime);
	}

	public static boolean isLocalDateTimeBetweenLocalDateTimes(LocalDateTime dateTime, LocalDateTime from, LocalDateTime to,
			boolean includeFrom, boolean includeTo) {
		boolean afterFrom = dateTime.isAfter(from) || (includeFrom && dateTime.isEqual(from));
		boolean beforeTo = dateTime.isBefore(to) || (includeTo && dateTime.isEqual(to));
		return afterFrom && beforeTo;
	}

	/**
	 * Intervals that only touch do not overlap: 08:00-10:00 and 10:00-12:00 do not. A missing
	 * bound gives false.
	 */
	public static boolean doLocalDateTimeIntervalsOverlapWithoutBorderCheck(LocalDateTime from1, LocalDateTime to1,
			LocalDateTime from2, LocalDateTime to2) {
		if (from1 == null || to1 == null || from2 == null || to2 == null) {
			return false;
		}
		return from1.isBefore(to2) && from2.isBefore(to1);
	}

	public static boolean isDateRepresentingAnyOfWeekDays(LocalDate date, List<DayOfWeek> weekDays) {
		return weekDays != null && weekDays.contains(date.getDayOfWeek());
	}

	// Days and months ----------------------------------------------------------------------------

	/**
	 * Both ends count: Monday 1st to Monday 8th holds two Mondays.
	 */
	public static long getNumberOfWeekDaysInPeriod(LocalDate dateFrom, LocalDate dateTo, DayOfWeek weekDay) {
		LocalDate first = dateFrom.with(TemporalAdjusters.nextOrSame(weekDay));
		return first.isAfter(dateTo) ? 0 : ChronoUnit.WEEKS.between(first, dateTo) + 1;
	}

	public static LocalDate getLastDayOfMonth(LocalDate date) {
		return date == null ? null : date.with(TemporalAdjusters.lastDayOfMonth());
	}

	public static LocalDate getLastDayOfMonth(Date date) {
		return getLastDayOfMonth(convertDateToLocalDate(date));
	}

	/**
	 * 1 January of the year before the given date's year, or before the current year for null.
	 */
	public static LocalDate getFirstDatePreviousYear(LocalDate date) {
		return (date == null ? LocalDate.now() : date).minusYears(1).withDayOfYear(1);
	}

	/**
	 * A Saturday or Sunday moves on to the following Monday; other days stay.
	 */
	public static LocalDate getCurrentDateOrFirstWorkingDayOnWeekend(LocalDate date) {
		if (date.getDayOfWeek() == DayOfWeek.SATURDAY || date.getDayOfWeek() == DayOfWeek.SUNDAY) {
			return date.with(TemporalAdjusters.next(DayOfWeek.MONDAY));
		}
		return date;
	}

	/**
	 * Whole months plus the rest as a share of a month. The rest is counted from the last whole
	 * month on, against the length of the month it starts in; without nightsPrice the last day
	 * counts too. 1 Jan to 16 Feb gives 1 + 15/29 in 2024 with nights, 1 + 16/29 without.
	 */
	public static BigDecimal getNumberOfMonthsAndDaysProportionatelyBetweenDates(LocalDate dateFrom, LocalDate dateTo, boolean nightsPrice) {
		LocalDate end = nightsPrice ? dateTo : dateTo.plusDays(1);
		long months = ChronoUnit.MONTHS.between(dateFrom, end);
		LocalDate restStart = dateFrom.plusMonths(months);
		long restDays = ChronoUnit.DAYS.between(restStart, end);
		BigDecimal restShare = BigDecimal.valueOf(restDays).divide(BigDecimal.valueOf(restStart.lengthOfMonth()), 13, RoundingMode.HALF_UP);
		return BigDecimal.valueOf(months).add(restShare);
	}

	// Times --------------------------------------------------------------------------------------

	/**
	 * Reads "8:05", "08:05" and "08:05:30". Null for blank or unreadable text.
	 */
	public static LocalTime getLocalTimeFrom24HourTimeString(String time) {
		if (StringUtils.isBlank(time)) {
			return null;
		}
		try {
			return LocalTime.parse(time.trim(), DateTimeFormatter.ofPattern("H:mm[:ss]"));
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	public static String getHourTimeStringFromLocalTime(LocalTime time) {
		return time == null ? null : HOUR_TIME_FORMATTER.format(time);
	}

	/**
	 * A missing or unreadable time gives the start of the day; a missing date gives null.
	 */
	public static LocalDateTime getLocalDateTimeFromDateAnd24HourTimeString(LocalDate date, String time) {
		if (date == null) {
			return null;
		}
		LocalTime localTime = getLocalTimeFrom24HourTimeString(time);
		return localTime == null ? date.atStartOfDay() : date.atTime(localTime);
	}

	/**
	 * The day of date with the time of day of dateTime; without dateTime, the start of the day.
	 */
	public static LocalDateTime getDateTimeFromLocalDateAndLocalDateTime(LocalDate date, LocalDateTime dateTime) {
		if (date == null) {
			return null;
		}
		return dateTime == null ? date.atStartOfDay() : date.atTime(dateTime.toLocalTime());
	}

	/**
	 * The day of oldDate with the time of day of newDateTime.
	 */
	public static LocalDateTime getDateTimeFromOldDateAndNewDateTime(Date oldDate, LocalDateTime newDateTime) {
		return getDateTimeFromLocalDateAndLocalDateTime(convertDateToLocalDate(oldDate), newDateTime);
	}

	/**
	 * Whole hours from dateTimeFrom to dateTimeTo. A started hour counts as whole once more than
	 * bufferMinutes of it have passed: with a buffer of 15, 2 h 15 min gives 2 and 2 h 16 min
	 * gives 3.
	 */
	public static long getWholeHoursBetweenLocalDateTimesWithMinuteBuffer(LocalDateTime dateTimeFrom, LocalDateTime dateTimeTo,
			Integer bufferMinutes) {
		Duration duration = Duration.between(dateTimeFrom, dateTimeTo);
		long hours = duration.toHours();
		return duration.minusHours(hours).toMinutes() > NumberUtils.zeroIfNull(bufferMinutes) ? hours + 1 : hours;
	}

	/**
	 * Every time of the day from 00:00 on, minuteStep apart; none for a step under one minute.
	 */
	public static List<LocalTime> getAllTimesByMinuteStep(int minuteStep) {
		List<LocalTime> times = new ArrayList<>();
		for (int minutes = 0; minuteStep > 0 && minutes < 24 * 60; minutes += minuteStep) {
			times.add(LocalTime.MIN.plusMinutes(minutes));
		}
		return times;
	}

	/**
	 * The times as "HH:mm", each as both name and value.
	 */
	public static List<NameValueData> getTimesAsNameValueDataObjectsByMinuteStep(int minuteStep) {
		return getAllTimesByMinuteStep(minuteStep).stream().map(DateUtils::getTimeAsNameValueData).collect(Collectors.toList());
	}

	/**
	 * Like getTimesAsNameValueDataObjectsByMinuteStep, from timeFrom up to and including timeTo.
	 */
	public static List<NameValueData> getTimesAsNameValueDataObjectsBetweenTimesByMinuteStep(LocalTime timeFrom, LocalTime timeTo,
			int minuteStep) {
		return getAllTimesByMinuteStep(minuteStep).stream().filter(t -> !t.isBefore(timeFrom) && !t.isAfter(timeTo))
				.map(DateUtils::getTimeAsNameValueData).collect(Collectors.toList());
	}

	private static NameValueData getTimeAsNameValueData(LocalTime time) {
		String timeString = getHourTimeStringFromLocalTime(time);
		return new NameValueData(timeString, timeString);
	}

	/**
	 * The sorted times split the day into ranges from one time up to the next. Returns the range
	 * that holds time, its start included and its end not, or null when time lies before the
	 * first or at or after the last time.
	 */
	public static Pair<LocalTime, LocalTime> getTimeRangeFromTimesByTime(List<LocalTime> times, LocalTime time) {
		List<LocalTime> sortedTimes = times.stream().sorted().collect(Collectors.toList());
		for (int i = 0; i < sortedTimes.size() - 1; i++) {
			if (!time.isBefore(sortedTimes.get(i)) && time.isBefore(sortedTimes.get(i + 1))) {
				return new Pair<>(sortedTimes.get(i), sortedTimes.get(i + 1));
			}
		}
		return null;
	}

	// Formatting ---------------------------------------------------------------------------------

	public static String formatDateByPattern(LocalDate date, String pattern) {
		return date == null ? null : DateTimeFormatter.ofPattern(pattern).format(date);
	}

	public static String formatDateToYyyyMmDdString(LocalDate date) {
		return formatDateByPattern(date, "yyyyMMdd");
	}
}
