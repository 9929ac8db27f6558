/*
 * Turns numbers, currency amounts, legacy Date values and java.time values into display strings.
 * Each value is formatted by an explicit pattern, by a locale's built-in style, or by one of the
 * default pattern constants declared below. The locale-aware number methods take a DecimalFormat
 * from the locale's number instance, impose a pattern on it, and in the precise variants lift its
 * cap on fraction digits. Every method builds a new formatter per call, so no formatter state is
 * shared between callers. formatNumberByLocale and its precise variant answer a null number with
 * null, while most date methods answer null input with an empty string.
 */
package si.galsavo.common.utils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class FormatUtils {

	/**
	 * Grouped, with exactly two fraction digits; in a locale with comma grouping 1234.5 becomes
	 * "1,234.50".
	 */
	public static final String DEFAULT_BIG_DECIMAL_FORMAT = "###,##0.00";
	public static final String DEFAULT_SIMPLE_DATE_FORMAT = "dd.MM.yyyy";
	public static final String DEFAULT_SIMPLE_TIME_FORMAT = "HH:mm";
	public static final String DEFAULT_TIME_FORMAT_WITH_SECONDS = "HH:mm:ss";
	/**
	 * Resolves to "dd.MM.yyyy HH:mm:ss" on a 24-hour clock.
	 */
	public static final String DEFAULT_SIMPLE_DATE_TIME_FORMAT = DEFAULT_SIMPLE_DATE_FORMAT + " " + DEFAULT_TIME_FORMAT_WITH_SECONDS;
	/**
	 * Uses the 12-hour hh field and ends with a time zone name, so it does not produce the same
	 * text as DEFAULT_SIMPLE_DATE_TIME_FORMAT.
	 */
	public static final String DEFAULT_SIMPLE_DATETIME_FORMAT = "dd.MM.yyyy hh:mm:ss:zzz";
	public static final String DEFAULT_JSON_DATE_FORMAT = "MM/dd/yyyy HH:mm";
	public static final String DEFAULT_SETTINGS_DATE_FORMAT = "dd/MM/yyyy";
	public static final String JSON_DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * The class holds only static helpers, and the private constructor blocks instantiation.
	 */
	private FormatUtils() {}
	
	/**
	 * A null pattern falls back to the number's toString; otherwise the pattern is applied with
	 * the JVM default locale's symbols.
	 */
	public static String formatNumberByPattern(Number number, String pattern) {
		if(pattern == null) {
			return number.toString();
		}
		DecimalFormat decimalFormat = new DecimalFormat(pattern);
		return decimalFormat.format(number);
	}

	public static String formatNumberByPatternAndLocale(Number number, String pattern, Locale locale) {
		// Without a locale the result matches formatNumberByPattern, including its toString
		// fallback for a null pattern.
		if(locale == null) {
			return formatNumberByPattern(number, pattern);
		}
		DecimalFormat decimalFormat = getDecimalFormatForPatternAndLocale(pattern, locale);
		return decimalFormat.format(number);
	}

	private static DecimalFormat getDecimalFormatForPatternAndLocale(String pattern, Locale locale) {
		// The cast relies on getNumberInstance yielding a DecimalFormat. applyPattern replaces the
		// grouping and digit rules but keeps the locale's separators, so for Locale.GERMANY the
		// default pattern turns 1234.5 into "1.234,50".
		DecimalFormat decimalFormat = (DecimalFormat)NumberFormat.getNumberInstance(locale);
		decimalFormat.applyPattern(pattern);
		return decimalFormat;

	}

	public static String formatNumberByPatternAndLocalePrecisely(Number number, String pattern, Locale locale) {
		DecimalFormat decimalFormat = getDecimalFormatForPatternAndLocaleWithMaximumPrecision(pattern, locale);
		return decimalFormat.format(number);
	}

	private static DecimalFormat getDecimalFormatForPatternAndLocaleWithMaximumPrecision(String pattern, Locale locale) {
		DecimalFormat decimalFormat = getDecimalFormatForPatternAndLocale(pattern, locale);
		// Only the maximum is raised, so the pattern's minimum still applies: with the default
		// pattern 1.5 still pads to "1.50", while 1.23456 keeps all five digits instead of
		// rounding to "1.23".
		decimalFormat.setMaximumFractionDigits(Integer.MAX_VALUE);
		return decimalFormat;
	}

	/**
	 * A null number gives null; otherwise DEFAULT_BIG_DECIMAL_FORMAT is applied with the given
	 * locale's separators.
	 */
	public static String formatNumberByLocale(Number number, Locale locale) {
		if(Objects.isNull(number)) {
			return null;
		}
		DecimalFormat decimalFormat = getDecimalFormatForPatternAndLocale(DEFAULT_BIG_DECIMAL_FORMAT, locale);
		return decimalFormat.format(number);
	}

	public static String formatNumberByLocalePrecisely(Number number, Locale locale) {
		if(Objects.isNull(number)) {
			return null;
		}
		DecimalFormat decimalFormat = getDecimalFormatForPatternAndLocaleWithMaximumPrecision(DEFAULT_BIG_DECIMAL_FORMAT, locale);
		return decimalFormat.format(number);
	}

	/**
	 * Format the Date and return the date in the locale's short format with the full year.
	 *
	 * @param date Date object
	 * @return formated date
	 */
	public static String formatDateByLocale(Date date, Locale locale) {
		if(date == null) {
			return "";
		}
		// Both the Calendar and the DateFormat use the default time zone, so the year read here is
		// the year that gets printed.
		Calendar dateCal = Calendar.getInstance();
		dateCal.setTime(date);

		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, locale);
		StringBuffer buffer = new StringBuffer();
		// The SHORT style may print a shortened year, so the FieldPosition records where the year
		// field landed and that span is then overwritten with the calendar's full four-digit year.
		FieldPosition yearPosition = new FieldPosition(DateFormat.YEAR_FIELD);
		StringBuffer formattedDate = dateFormat.format(dateCal.getTime(), buffer, yearPosition);
		formattedDate.replace(yearPosition.getBeginIndex(), yearPosition.getEndIndex(), String.valueOf(dateCal.get(Calendar.YEAR)));
		return formattedDate.toString();
	}

	public static String formatLocalDateWithShortStyleByLocale(LocalDate date, Locale locale) {
		if(Objects.isNull(date) || Objects.isNull(locale)) {
			return "";
		}
		// Uses the localized SHORT style; a null date or locale gives an empty string rather than
		// an exception.
		return DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT).withLocale(locale).format(date);
	}

	public static String formatLocalDateTimeWithShortStyleByLocale(LocalDateTime dateTime, Locale locale) {
		if(Objects.isNull(dateTime) || Objects.isNull(locale)) {
			return "";
		}
		return DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT).withLocale(locale).format(dateTime);
	}

	public static String formatLocalTimeWithShortStyleByLocale(LocalTime time, Locale locale) {
		if(Objects.isNull(time) || Objects.isNull(locale)) {
			return "";
		}
		return DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(locale).format(time);
	}

	public static String formatLocalDateByDefaultPattern(LocalDate date) {
		return formatLocalDateByPattern(date, DEFAULT_SIMPLE_DATE_FORMAT);
	}
	
	public static String formatLocalDateByPattern(LocalDate date, String pattern) {
		// A null date, or a pattern StringUtils.isBlank reports blank, yields an empty string; a
		// malformed pattern makes ofPattern throw IllegalArgumentException.
		if(Objects.isNull(date) || StringUtils.isBlank(pattern)) {
			return "";
		}
		return DateTimeFormatter.ofPattern(pattern).format(date);
	}
	
	public static String formatLocalDateTimeByDefaultPattern(LocalDateTime dateTime) {
		return formatLocalDateTimeByPattern(dateTime, DEFAULT_SIMPLE_DATE_TIME_FORMAT);
	}
	
	public static String formatLocalDateTimeByPattern(LocalDateTime dateTime, String pattern) {
		if(Objects.isNull(dateTime) || StringUtils.isBlank(pattern)) {
			return "";
		}
		// Same rules as formatLocalDateByPattern, but the pattern may also reference time fields.
		return DateTimeFormatter.ofPattern(pattern).format(dateTime);
	}
	
	public static String formatLocalTimeByPattern(LocalTime time, String pattern) {
		if(Objects.isNull(time) || StringUtils.isBlank(pattern)) {
			return "";
		}
		return DateTimeFormatter.ofPattern(pattern).format(time);
	}
	
	public static String formatLocalTimeBy24HourPattern(LocalTime localTime) {
		if(Objects.isNull(localTime)) {
			return "";
		}
		return DateTimeFormatter.ofPattern(DEFAULT_SIMPLE_TIME_FORMAT).format(localTime);
	}
	
	/**
	 * Format the Time and return the time in the locale's medium format.
	 *
	 * @param dateTime Date object
	 * @return formated time
	 */
	public static String formatTimeByLocale(Date dateTime, Locale locale) {
		// Uses MEDIUM style, while the date half of formatDateAndTimeByLocale uses SHORT style
		// with a full year.
		return DateFormat.getTimeInstance(DateFormat.MEDIUM, locale).format(dateTime);
	}

	/**
	 * Format the Date and Time by locale and return both
	 * seperated by space.
	 *
	 * @param date Date object
	 * @return formated date and time
	 */
	public static String formatDateAndTimeByLocale(Date date, Locale locale) {
		return formatDateByLocale(date, locale) + " " + formatTimeByLocale(date, locale);
	}

	public static String formatDateByPattern(Date date, String pattern) {
		if (date == null || pattern == null) {
			return "";
		}
		// The new SimpleDateFormat uses the default locale and time zone and is never shared,
		// which matters because SimpleDateFormat keeps mutable state.
		SimpleDateFormat dt = new SimpleDateFormat(pattern);
		return dt.format(date);
	}
	
	public static String formatDateIn24HourTime(Date date) {
		return formatDateByPattern(date, DEFAULT_SIMPLE_TIME_FORMAT);
	}
	
	public static String formatLocalDateTimeIn24HourTime(LocalDateTime dateTime) {
		// Only the hours and minutes are printed; the date part is dropped.
		return formatLocalDateTimeByPattern(dateTime, DEFAULT_SIMPLE_TIME_FORMAT);
	}
	
	public static String formatLocalTimeIn24HourTime(LocalTime time) {
		return formatLocalTimeByPattern(time, DEFAULT_SIMPLE_TIME_FORMAT);
	}

	public static String formatDateByDateAndTimePattern(Date date, String dateFormat, String timeFormat) {
		// If both parts are blank, getDateTimeFormat returns null and formatDateByPattern then
		// returns an empty string.
		String pattern = getDateTimeFormat(dateFormat, timeFormat);
		return formatDateByPattern(date, pattern);
	}
	
	public static String getDateTimeFormat(String dateFormat, String timeFormat) {
		// Blank parts are dropped and the rest joined by one space: "dd.MM.yyyy" and "HH:mm" give
		// "dd.MM.yyyy HH:mm", while a blank date part with "HH:mm" gives just "HH:mm".
		if(StringUtils.isBlank(dateFormat) && StringUtils.isBlank(timeFormat)) {
			return null;
		} else if(!StringUtils.isBlank(dateFormat) && StringUtils.isBlank(timeFormat)) {
			return dateFormat;
		} else if(StringUtils.isBlank(dateFormat) && !StringUtils.isBlank(timeFormat)) {
			return timeFormat;
		} else {
			return dateFormat + " " + timeFormat;
		}
	}

	public static String formatCurrencyWithoutFractionsByLocale(BigDecimal value, Locale locale) {
		return formatCurrencyByLocale(value, 0, locale);
	}
	
	public static String formatCurrencyByLocale(BigDecimal value, int fractionDigits, Locale locale) {
		NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(locale);
		// A maximum below the currency's usual minimum lowers the minimum too. Rounding is
		// half-even on the double value, so with 0 digits 12.5 gives 12 and 13.5 gives 14, before
		// the locale's currency symbol is added.
		currencyFormatter.setMaximumFractionDigits(fractionDigits);
		return currencyFormatter.format(value.doubleValue());
	}

	public static String getDefaultDatePatternForLocale(Locale locale) {
		if(Objects.isNull(locale)) {
			return null;
		}
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, locale);
		// The cast assumes the locale's short date format is a SimpleDateFormat, and toPattern
		// exposes its pattern for use with formatDateByPattern.
		String dateFormatPattern = ((SimpleDateFormat)dateFormat).toPattern();
		return dateFormatPattern;
	}

	public static String getDefaultTimePatternForLocale(Locale locale) {
		if(Objects.isNull(locale)) {
			return null;
		}
		// Works like the date variant, but for the SHORT time style; a null locale yields null.
		DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
		return ((SimpleDateFormat)timeFormat).toPattern();
	}
}
