package si.galsavo.common.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Paths;
import java.text.DateFormatSymbols;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Month;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.persistence.Transient;

import org.apache.commons.validator.routines.EmailValidator;

import si.galsavo.common.data.DayMonthYearData;
import si.galsavo.common.data.MonthYearData;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.data.RangeData;
import si.galsavo.common.enums.Const;
import si.galsavo.common.interfaces.IDRetrievable;
import si.galsavo.common.interfaces.Translatable;
import si.galsavo.common.interfaces.ValueNameRetrievable;

/**
 * General helpers: null and empty checks, java.util.Date arithmetic in the system time zone,
 * colours, reflection on bean properties, translations and the server's folders.
 */
public class Utils {

	private static final String SERVER_BASE_DIR_PROPERTY = "jboss.server.base.dir";
	private static final ScheduledExecutorService DELAYED_EXECUTOR = Executors.newSingleThreadScheduledExecutor(runnable -> {
		Thread thread = new Thread(runnable, "delayed-runnable");
		thread.setDaemon(true);
		return thread;
	});

	private Utils() {
	}

	// Null and empty -----------------------------------------------------------------------------

	public static boolean isNullOrEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isNotNullOrEmpty(Collection<?> collection) {
		return !isNullOrEmpty(collection);
	}

	public static boolean isNullOrEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	public static boolean isNotNullOrEmpty(Map<?, ?> map) {
		return !isNullOrEmpty(map);
	}

	public static boolean isNullOrEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	public static boolean isNotNullOrEmpty(Object[] array) {
		return !isNullOrEmpty(array);
	}

	public static boolean isNullOrEmpty(byte[] array) {
		return array == null || array.length == 0;
	}

	public static boolean isNotNullOrEmpty(byte[] array) {
		return !isNullOrEmpty(array);
	}

	public static boolean isNullOrEmptyOrFullOfNulls(Collection<?> collection) {
		return isNullOrEmpty(collection) || collection.stream().allMatch(Objects::isNull);
	}

	/**
	 * Null counts as false.
	 */
	public static boolean getPrimitiveFromBoolean(Boolean bool) {
		return Boolean.TRUE.equals(bool);
	}

	public static boolean isTrue(Boolean bool) {
		return Boolean.TRUE.equals(bool);
	}

	// Dates ---------------------------------------------------------------------------------------

	private static Calendar getCalendar(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	private static Date addToDate(Date date, int field, int amount) {
		if (date == null) {
			return null;
		}
		Calendar calendar = getCalendar(date);
		calendar.add(field, amount);
		return calendar.getTime();
	}

	/**
	 * The same day at 00:00:00.000.
	 */
	public static Date truncDate(Date date) {
		return DateUtils.getDateWithoutTime(date);
	}

	public static Date addDaysToCurrentDateAndReturnNewDate(Date date, int days) {
		return addToDate(date, Calendar.DAY_OF_MONTH, days);
	}

	public static Date addWeeksToDateAndReturnNewDate(Date date, int weeks) {
		return addToDate(date, Calendar.WEEK_OF_YEAR, weeks);
	}

	/**
	 * A day missing in the target month falls back to its last day: 31 January plus one month is
	 * 28 or 29 February.
	 */
	public static Date addMonthsToDateAndReturnNewDate(Date date, int months) {
		return addToDate(date, Calendar.MONTH, months);
	}

	public static Date addYearsToDateAndReturnNewDate(Date date, int years) {
		return addToDate(date, Calendar.YEAR, years);
	}

	public static Date addMinutesToCurrentDateAndReturnNewDate(Date date, int minutes) {
		return addToDate(date, Calendar.MINUTE, minutes);
	}

	public static Date addSecondsToCurrentDateAndReturnNewDate(Date date, int seconds) {
		return addToDate(date, Calendar.SECOND, seconds);
	}

	/**
	 * Adds to date as many days as lie between dateFrom and dateTo.
	 */
	public static Date addDaysBetweenTwoDatesToDateAndReturnNewDate(Date dateFrom, Date dateTo, Date date) {
		return addDaysToCurrentDateAndReturnNewDate(date, getNumOfDaysBetweenDates(dateFrom, dateTo));
	}

	public static Date setDayOfMonthToFirstAndReturnNewDate(Date date) {
		Calendar calendar = getCalendar(date);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return calendar.getTime();
	}

	public static Date setDayOfMonthToLastAndReturnNewDate(Date date) {
		Calendar calendar = getCalendar(date);
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		return calendar.getTime();
	}

	/**
	 * The month is counted from 0, as in Calendar. Values out of range roll over, so day 31 of
	 * month 12 is 31 January of the next year.
	 */
	public static Date getDateFromDayMonthAndYear(int day, int month, int year) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, day);
		return calendar.getTime();
	}

	public static Integer getDayFromDate(Date date) {
		return getCalendar(date).get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * January is 1.
	 */
	public static Integer getMonthFromDate(Date date) {
		return getCalendar(date).get(Calendar.MONTH) + 1;
	}

	public static Integer getYearFromDate(Date date) {
		return getCalendar(date).get(Calendar.YEAR);
	}

	/**
	 * The month is counted from 1.
	 */
	public static DayMonthYearData getDayMonthAndYearFromDate(Date date) {
		return new DayMonthYearData(getDayFromDate(date), getMonthFromDate(date), getYearFromDate(date));
	}

	public static int getNumberOfDaysInMonth(Date date) {
		return getCalendar(date).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * The month numbers, January being 1, from the month of dateFrom to the month of dateTo,
	 * across a year end: November to February gives 11, 12, 1, 2.
	 */
	public static List<Integer> getMonthsBetweenDates(Date dateFrom, Date dateTo) {
		List<Integer> months = new ArrayList<>();
		LocalDate month = DateUtils.convertDateToLocalDate(dateFrom).withDayOfMonth(1);
		for (; !month.isAfter(DateUtils.convertDateToLocalDate(dateTo)); month = month.plusMonths(1)) {
			months.add(month.getMonthValue());
		}
		return months;
	}

	/**
	 * Calendar days from the day of dateFrom to the day of dateTo, the time of day ignored: the
	 * 1st to the 5th gives 4. Negative when dateTo lies before dateFrom.
	 */
	public static int getNumOfDaysBetweenDates(Date dateFrom, Date dateTo) {
		return (int) ChronoUnit.DAYS.between(DateUtils.convertDateToLocalDate(dateFrom), DateUtils.convertDateToLocalDate(dateTo));
	}

	/**
	 * Whole weeks between the days: 14 June to 27 June gives 1.
	 */
	public static int getNumOfWeeksBetweenDates(Date dateFrom, Date dateTo) {
		return (int) ChronoUnit.WEEKS.between(DateUtils.convertDateToLocalDate(dateFrom), DateUtils.convertDateToLocalDate(dateTo));
	}

	/**
	 * Whole months between the days: 15 January to 14 March gives 1, to 15 March gives 2.
	 */
	public static int getNumOfMonthsBetweenDates(Date dateFrom, Date dateTo) {
		return (int) ChronoUnit.MONTHS.between(DateUtils.convertDateToLocalDate(dateFrom), DateUtils.convertDateToLocalDate(dateTo));
	}

	public static int getNumOfYearsBetweenDates(Date dateFrom, Date dateTo) {
		return (int) ChronoUnit.YEARS.between(DateUtils.convertDateToLocalDate(dateFrom), DateUtils.convertDateToLocalDate(dateTo));
	}

	/**
	 * How many 29 Februaries lie from dateFrom up to, not including, dateTo.
	 */
	public static int getNumOfLeapDaysInDateRange(Date dateFrom, Date dateTo) {
		LocalDate from = DateUtils.convertDateToLocalDate(dateFrom);
		LocalDate to = DateUtils.convertDateToLocalDate(dateTo);
		int leapDays = 0;
		for (int year = from.getYear(); year <= to.getYear(); year++) {
			if (LocalDate.of(year, 1, 1).isLeapYear()) {
				LocalDate leapDay = LocalDate.of(year, Month.FEBRUARY, 29);
				leapDays += !leapDay.isBefore(from) && leapDay.isBefore(to) ? 1 : 0;
			}
		}
		return leapDays;
	}

	/**
	 * One entry a month, with the days of the range that fall in that month, both ends
	 * counted: 30 January to 2 February gives January with 2 and February with 2.
	 */
	public static List<MonthYearData> getMonthYearAndNumberOfDaysListFromDateRange(Date dateFrom, Date dateTo) {
		List<MonthYearData> monthYearDataList = new ArrayList<>();
		LocalDate from = DateUtils.convertDateToLocalDate(dateFrom);
		LocalDate to = DateUtils.convertDateToLocalDate(dateTo);
		while (!from.isAfter(to)) {
			LocalDate monthEnd = DateUtils.getLastDayOfMonth(from);
			LocalDate end = monthEnd.isBefore(to) ? monthEnd : to;
			monthYearDataList.add(new MonthYearData(from.getMonthValue(), from.getYear(), (int) ChronoUnit.DAYS.between(from, end) + 1));
			from = monthEnd.plusDays(1);
		}
		return monthYearDataList;
	}

	public static int getSumNumberOfDaysFromMonthYearDataList(List<MonthYearData> monthYearDataList) {
		return monthYearDataList.stream().mapToInt(MonthYearData::getNumDays).sum();
	}

	/**
	 * Days that lie in both ranges, every range counting both its ends. Zero when they do not
	 * meet.
	 */
	public static int getNumberOfDaysInDateRangeOverlap(Date dateFrom, Date dateTo, Date rangeFrom, Date rangeTo) {
		LocalDate from = Collections.max(Arrays.asList(DateUtils.convertDateToLocalDate(dateFrom), DateUtils.convertDateToLocalDate(rangeFrom)));
		LocalDate to = Collections.min(Arrays.asList(DateUtils.convertDateToLocalDate(dateTo), DateUtils.convertDateToLocalDate(rangeTo)));
		return from.isAfter(to) ? 0 : (int) ChronoUnit.DAYS.between(from, to) + 1;
	}

	/**
	 * Like getNumberOfDaysInDateRangeOverlap, counting only the days that fall on weekDay,
	 * Monday being 1 and Sunday 7.
	 */
	public static int getNumberOfWeekDaysInDateRangeOverlap(Date dateFrom, Date dateTo, Date rangeFrom, Date rangeTo, int weekDay) {
		LocalDate from = Collections.max(Arrays.asList(DateUtils.convertDateToLocalDate(dateFrom), DateUtils.convertDateToLocalDate(rangeFrom)));
		LocalDate to = Collections.min(Arrays.asList(DateUtils.convertDateToLocalDate(dateTo), DateUtils.convertDateToLocalDate(rangeTo)));
		return from.isAfter(to) ? 0 : (int) DateUtils.getNumberOfWeekDaysInPeriod(from, to, DayOfWeek.of(weekDay));
	}

	/**
	 * Splits the year of date into division equal parts (4 gives quarters) and returns the part
	 * that holds date, from its first day to its last day.
	 */
	public static RangeData getRangeDateFromYearDivisionByDate(Date date, Integer division) {
		LocalDate day = DateUtils.convertDateToLocalDate(date);
		int monthsInPart = 12 / division;
		LocalDate from = day.withDayOfMonth(1).withMonth((day.getMonthValue() - 1) / monthsInPart * monthsInPart + 1);
		LocalDate to = from.plusMonths(monthsInPart).minusDays(1);
		return new RangeData(DateUtils.convertLocalDateToDate(from), DateUtils.convertLocalDateToDate(to));
	}

	// Comparing dates ----------------------------------------------------------------------------

	private static LocalDate day(Date date) {
		return DateUtils.convertDateToLocalDate(date);
	}

	public static boolean isBefore(Date date, Date dateToCompare) {
		return date.before(dateToCompare);
	}

	public static boolean isAfter(Date date, Date dateToCompare) {
		return date.after(dateToCompare);
	}

	public static boolean isBeforeWithoutTimeInstance(Date date, Date dateToCompare) {
		return day(date).isBefore(day(dateToCompare));
	}

	public static boolean isBeforeOrEqualWithoutTimeInstance(Date date, Date dateToCompare) {
		return !day(date).isAfter(day(dateToCompare));
	}

	public static boolean isAfterWithoutTimeInstance(Date date, Date dateToCompare) {
		return day(date).isAfter(day(dateToCompare));
	}

	public static boolean isAfterOrEqualWithoutTimeInstance(Date date, Date dateToCompare) {
		return !day(date).isBefore(day(dateToCompare));
	}

	/**
	 * Same calendar day; two nulls count as equal.
	 */
	public static boolean isEqualWithoutTimeInstance(Date date, Date dateToCompare) {
		return Objects.equals(day(date), day(dateToCompare));
	}

	public static boolean isBetweenDatesWithoutTimeInstance(Date date, Date dateFrom, Date dateTo, boolean includeFrom, boolean includeTo) {
		boolean afterFrom = isAfterWithoutTimeInstance(date, dateFrom) || (includeFrom && isEqualWithoutTimeInstance(date, dateFrom));
		boolean beforeTo = isBeforeWithoutTimeInstance(date, dateTo) || (includeTo && isEqualWithoutTimeInstance(date, dateTo));
		return afterFrom && beforeTo;
	}

	private static Long minutes(Date date) {
		return date == null ? null : TimeUnit.MILLISECONDS.toMinutes(date.getTime());
	}

	/**
	 * Seconds and milliseconds are ignored. Two nulls count as equal.
	 */
	public static boolean isEqualToWithMinutePrecision(Date date, Date dateToCompare) {
		return Objects.equals(minutes(date), minutes(dateToCompare));
	}

	/**
	 * Both ranges include both their ends, so ranges that share one day or instant overlap.
	 */
	public static boolean doDateIntervalsOverlap(Date dateFrom, Date dateTo, Date dateFromToCompare, Date dateToToCompare) {
		return !dateFrom.after(dateToToCompare) && !dateFromToCompare.after(dateTo);
	}

	/**
	 * Compares to the minute. Ranges overlap when each starts before the other ends, and always
	 * when they start at the same minute, so a range of no length overlaps a range it starts
	 * in. A range starting where the other ends overlaps only with includeTo, a range ending
	 * where the other starts only with includeFrom.
	 */
	public static boolean doDateIntervalsOverlapWithMinutePrecision(Date dateFrom, Date dateTo, Date dateFromToCompare, Date dateToToCompare,
			boolean includeFrom, boolean includeTo) {
		long from = minutes(dateFrom), to = minutes(dateTo), fromToCompare = minutes(dateFromToCompare), toToCompare = minutes(dateToToCompare);
		boolean startsBeforeOtherEnds = from < toToCompare || (includeTo && from == toToCompare);
		boolean otherStartsBeforeEnd = fromToCompare < to || fromToCompare == from || (includeFrom && fromToCompare == to);
		return startsBeforeOtherEnds && otherStartsBeforeEnd;
	}

	// Time of day --------------------------------------------------------------------------------

	/**
	 * True at 00:00:00 exactly, milliseconds aside. Null is not midnight.
	 */
	public static boolean isMidnight(Date date) {
		if (date == null) {
			return false;
		}
		Calendar calendar = getCalendar(date);
		return calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0 && calendar.get(Calendar.SECOND) == 0;
	}

	/**
	 * A time is needed: null is neither midnight nor not midnight.
	 */
	public static boolean isNotMidnight(Date date) {
		return date != null && !isMidnight(date);
	}

	/**
	 * The day of date with the time of day of time. Without a time, date is returned.
	 */
	public static Date getDateTime(Date date, Date time) {
		if (date == null || time == null) {
			return date;
		}
		Calendar result = getCalendar(date);
		Calendar timeCalendar = getCalendar(time);
		for (int field : new int[] { Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND }) {
			result.set(field, timeCalendar.get(field));
		}
		return result.getTime();
	}

	public static Date setTimeToDateFromDate(Date date, Date time) {
		return getDateTime(date, time);
	}

	/**
	 * The day of date with the time of day of time; null without a time.
	 */
	public static Date setYearMonthAndDayValuesFromDateButRetainTime(Date date, Date time) {
		return time == null ? null : getDateTime(date, time);
	}

	/**
	 * Sets a time given as "HH:mm" or "HH:mm:ss" on the day of date. When the time is blank or
	 * cannot be read, the result is null with nullOnInvalidTime and date unchanged otherwise.
	 */
	public static Date setTimeValueToCurrentDateFromTimeString(Date date, String time, boolean nullOnInvalidTime) {
		LocalTime localTime = DateUtils.getLocalTimeFrom24HourTimeString(time);
		if (date == null || localTime == null) {
			return nullOnInvalidTime ? null : date;
		}
		return DateUtils.convertLocalDateTimeToDate(DateUtils.convertDateToLocalDate(date).atTime(localTime));
	}

	/**
	 * Seconds and milliseconds are kept with keepSeconds and set to zero otherwise.
	 */
	public static Date setHoursAndMinutesToCurrentDateAndReturnNewDate(Date date, int hours, int minutes, boolean keepSeconds) {
		Calendar calendar = getCalendar(date);
		calendar.set(Calendar.HOUR_OF_DAY, hours);
		calendar.set(Calendar.MINUTE, minutes);
		if (!keepSeconds) {
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
		}
		return calendar.getTime();
	}

	/**
	 * Every time on the day of date from 00:00, minuteStep minutes apart.
	 */
	public static List<Date> getAllMinuteHoursOnDate(Date date, int minuteStep) {
		return DateUtils.getAllTimesByMinuteStep(minuteStep).stream()
				.map(time -> DateUtils.convertLocalDateTimeToDate(DateUtils.convertDateToLocalDate(date).atTime(time)))
				.collect(Collectors.toList());
	}

	public static String[] getMonthNamesByCurrentLocale(Locale locale) {
		return DateFormatSymbols.getInstance(locale).getMonths();
	}

	// Colours ------------------------------------------------------------------------------------

	/**
	 * "12, 34,56" gives {"12", "34", "56"}; blank gives null.
	 */
	public static String[] getStringArrayFromColorCSVString(String csv) {
		return StringUtils.isBlank(csv) ? null : Arrays.stream(csv.split(",")).map(String::trim).toArray(String[]::new);
	}

	public static String getCommaSeparatedStringFromStringArray(String[] array) {
		return array == null ? null : String.join(",", array);
	}

	public static String getStringCSVFromStringRGBArray(String[] rgb) {
		return getCommaSeparatedStringFromStringArray(rgb);
	}

	public static Integer[] getIntegerRGBArrayFromStringRGBArray(String[] rgb) {
		return rgb == null ? null : Arrays.stream(rgb).map(value -> Integer.valueOf(value.trim())).toArray(Integer[]::new);
	}

	/**
	 * {"255", "0", "0"} gives "#FF0000"; null or empty gives null.
	 */
	public static String getHexStringFromColorStringArray(String[] rgb) {
		if (isNullOrEmpty(rgb)) {
			return null;
		}
		Integer[] values = getIntegerRGBArrayFromStringRGBArray(rgb);
		return String.format("#%02X%02X%02X", values[0], values[1], values[2]);
	}

	public static String getHexStringFromColorCSVString(String csv) {
		return getHexStringFromColorStringArray(getStringArrayFromColorCSVString(csv));
	}

	/**
	 * {"255", "0", "0"} gives the CSS value "rgb(255,0,0)"; null or empty gives null.
	 */
	public static String getStringRGBFromStringRGBArray(String[] rgb) {
		return isNullOrEmpty(rgb) ? null : "rgb(" + getCommaSeparatedStringFromStringArray(rgb) + ")";
	}

	public static String getStringRGBFromCSVString(String csv) {
		return getStringRGBFromStringRGBArray(getStringArrayFromColorCSVString(csv));
	}

	// Texts --------------------------------------------------------------------------------------

	public static <T> String getStringSeparatedStringsFromList(String separator, List<T> list) {
		return list.stream().map(value -> Objects.toString(value, "")).collect(Collectors.joining(separator));
	}

	public static <T> String getCommaSeparatedStringsFromList(List<T> list) {
		return getStringSeparatedStringsFromList(",", list);
	}

	/**
	 * "a=1&b=2" gives {a=1, b=2}. A parameter without "=" maps to an empty value.
	 */
	public static Map<String, String> getParameterValueMapFromParamValueString(String paramValueString) {
		Map<String, String> parameters = new LinkedHashMap<>();
		for (String pair : StringUtils.emptyIfNull(paramValueString).split("&")) {
			if (!pair.isEmpty()) {
				int index = pair.indexOf('=');
				parameters.put(index < 0 ? pair : pair.substring(0, index), index < 0 ? "" : pair.substring(index + 1));
			}
		}
		return parameters;
	}

	public static String getHtmlImageTagFromAttributes(Object id, String name, String url) {
		return "<img id=\"" + Objects.toString(id, "") + "\" alt=\"" + StringUtils.emptyIfNull(name) + "\" src=\""
				+ StringUtils.emptyIfNull(url) + "\">";
	}

	public static boolean isEmailValid(String email) {
		return EmailValidator.getInstance().isValid(email);
	}

	/**
	 * Drops a leading two-letter country code: "SI12345678" gives "12345678".
	 */
	public static String getVatNumberWithoutCountryCode(String vatNumber) {
		return vatNumber != null && vatNumber.trim().matches("[A-Za-z]{2}.*") ? vatNumber.trim().substring(2) : vatNumber;
	}

	/**
	 * Growth from previousValue to currentValue in percent, two decimals: 80 to 100 gives 25.00.
	 * Null when previousValue is null or zero.
	 */
	public static BigDecimal getIncreasedPercentage(BigDecimal previousValue, BigDecimal currentValue) {
		if (NumberUtils.isEmptyOrZero(previousValue)) {
			return null;
		}
		return NumberUtils.zeroIfNull(currentValue).subtract(previousValue).multiply(Const.ONE_HUNDRED)
				.divide(previousValue.abs(), 2, RoundingMode.HALF_UP);
	}

	// Locales and translations -------------------------------------------------------------------

	public static Locale getDefaultLocale() {
		return Locale.getDefault();
	}

	/**
	 * "sl_SI" and "sl-SI" both give the Slovene locale for Slovenia.
	 */
	public static Locale getLocaleFromLanguageCountryCode(String code) {
		return StringUtils.isBlank(code) ? null : Locale.forLanguageTag(code.trim().replace('_', '-'));
	}

	/**
	 * Locales with a country, named in English and valued by their language tag such as
	 * "sl-SI", sorted by name.
	 */
	public static List<NameValueData> getAvailableLocalesAsNameValues() {
		return Arrays.stream(Locale.getAvailableLocales()).filter(locale -> !locale.getCountry().isEmpty())
				.sorted(Comparator.comparing(locale -> locale.getDisplayName(Locale.ENGLISH)))
				.map(locale -> new NameValueData(locale.getDisplayName(Locale.ENGLISH), locale.toLanguageTag())).collect(Collectors.toList());
	}

	/**
	 * The text for the locale's language, English for any language without a column of its own.
	 */
	public static String getTranslationFromTranslatableObject(Translatable translatable, Locale locale) {
		switch (locale.getLanguage()) {
		case "sl":
			return translatable.getSlovene();
		case "hr":
			return translatable.getCroatian();
		case "de":
			return translatable.getGerman();
		case "it":
			return translatable.getItalian();
		case "fr":
			return translatable.getFrench();
		default:
			return translatable.getEnglish();
		}
	}

	/**
	 * A caption for the object: its translation when it is translatable and has one, otherwise
	 * its name when it has a name, otherwise its text.
	 */
	public static String getTranslationForObject(Object object, Locale locale) {
		if (object instanceof Translatable && locale != null) {
			String translation = getTranslationFromTranslatableObject((Translatable) object, locale);
			if (StringUtils.isNotBlank(translation)) {
				return translation;
			}
		}
		if (object instanceof ValueNameRetrievable) {
			return ((ValueNameRetrievable) object).getName();
		}
		return object == null ? null : object.toString();
	}

	// Reflection ---------------------------------------------------------------------------------

	/**
	 * The getter (get or is) or the setter of the property, or null when the class has none.
	 */
	public static Method getMethodFromClassByPropertyName(Class<?> objectClass, String propertyName, boolean getter) {
		String suffix = StringUtils.upperCaseFirstLetter(Locale.ENGLISH, propertyName);
		List<String> names = getter ? Arrays.asList("get" + suffix, "is" + suffix) : Arrays.asList("set" + suffix);
		return Arrays.stream(objectClass.getMethods())
				.filter(method -> names.contains(method.getName()) && method.getParameterCount() == (getter ? 0 : 1))
				.findFirst().orElse(null);
	}

	/**
	 * Reflection failures are rethrown unchecked.
	 */
	public static Object invokeMethod(Method method, Object object, Object... args) {
		try {
			return method.invoke(object, args);
		} catch (IllegalAccessException | InvocationTargetException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Object getValueFromObjectWithMethod(Object object, String methodName) {
		try {
			return invokeMethod(object.getClass().getMethod(methodName), object);
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The getter's value; null when the object is null or has no getter for the property.
	 */
	public static Object getPropertyValueFromObject(Object object, String propertyName) {
		Method getter = object == null ? null : getMethodFromClassByPropertyName(object.getClass(), propertyName, true);
		return getter == null ? null : invokeMethod(getter, object);
	}

	/**
	 * Calls the setter that takes valueClass. An object without that setter is left alone.
	 */
	public static void setPropertyValueToObject(Object object, String propertyName, Object value, Class<?> valueClass) {
		try {
			Method setter = object.getClass().getMethod("set" + StringUtils.upperCaseFirstLetter(Locale.ENGLISH, propertyName), valueClass);
			invokeMethod(setter, object, value);
		} catch (NoSuchMethodException e) {
			Logger.log("No setter for " + propertyName + " on " + object.getClass().getSimpleName());
		}
	}

	/**
	 * Converts the text to the type of the property's setter, then sets it.
	 */
	public static void setPropertyValueToObjectFromStringValueWithConversion(Class<?> objectClass, Object object, String propertyName, String value) {
		Method setter = getMethodFromClassByPropertyName(objectClass, propertyName, false);
		if (setter != null) {
			Object convertedValue = convertStringValueToConvertedObjectValue(setter.getParameterTypes()[0], value);
			if (convertedValue != null || !setter.getParameterTypes()[0].isPrimitive()) {
				invokeMethod(setter, object, convertedValue);
			}
		}
	}

	/**
	 * Reads text as the given type: numbers with a dot as decimal separator, dates as
	 * "dd.MM.yyyy" and date-times as "dd.MM.yyyy HH:mm" with optional seconds, booleans through getBoolFromStr.
	 * Other types get the text itself.
	 */
	public static Object convertStringValueToConvertedObjectValue(Class<?> targetClass, String value) {
		if (StringUtils.isBlank(value)) {
			return null;
		}
		if (Long.class.equals(targetClass) || long.class.equals(targetClass)) {
			return StringUtils.getLongFromStr(value);
		} else if (Integer.class.equals(targetClass) || int.class.equals(targetClass)) {
			return StringUtils.getIntegerFromStr(value);
		} else if (BigDecimal.class.equals(targetClass)) {
			return StringUtils.getBigDecimalFromStr(value);
		} else if (Boolean.class.equals(targetClass) || boolean.class.equals(targetClass)) {
			return StringUtils.getBoolFromStr(value, false);
		} else if (Date.class.equals(targetClass)) {
			return StringUtils.getDateFromStr(value);
		} else if (LocalDate.class.equals(targetClass)) {
			return StringUtils.getLocalDateFromStr(value);
		} else if (LocalDateTime.class.equals(targetClass)) {
			return StringUtils.getLocalDateTimeFromStr(value);
		}
		return value;
	}

	/**
	 * Compares the values of all getters of beanClass. Getters marked @Transient are derived and
	 * are compared only with compareTransientProperties.
	 */
	public static <T> boolean areObjectPropertyValuesEqual(Class<T> beanClass, T object, T objectToCompare, boolean compareTransientProperties) {
		for (Method method : beanClass.getMethods()) {
			boolean getter = method.getParameterCount() == 0 && !method.getName().equals("getClass")
					&& (method.getName().startsWith("get") || method.getName().startsWith("is"));
			if (getter && (compareTransientProperties || !method.isAnnotationPresent(Transient.class))
					&& !Objects.deepEquals(invokeMethod(method, object), invokeMethod(method, objectToCompare))) {
				return false;
			}
		}
		return true;
	}

	public static <T> List<T> getIdListFromObjectList(Class<T> idClass, List<? extends IDRetrievable<T>> objects) {
		return objects.stream().map(IDRetrievable::getId).map(idClass::cast).collect(Collectors.toList());
	}

	/**
	 * Collects a stream into one running in the opposite order.
	 */
	public static <T> Collector<T, ?, Stream<T>> reverseStream() {
		return Collectors.collectingAndThen(Collectors.toList(), list -> {
			Collections.reverse(list);
			return list.stream();
		});
	}

	// Other --------------------------------------------------------------------------------------

	public static byte[] getByteArrayFromInputStream(InputStream inputStream) throws IOException {
		return inputStream.readAllBytes();
	}

	/**
	 * Runs the task once on a background thread after the delay and returns at once.
	 */
	public static void executeRunnableAfterDelay(Runnable runnable, long delay, TimeUnit timeUnit) {
		DELAYED_EXECUTOR.schedule(runnable, delay, timeUnit);
	}

	public static String getServerName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return "localhost";
		}
	}

	// Server folders -----------------------------------------------------------------------------

	/**
	 * The application server's base folder, without a trailing separator.
	 */
	public static String getServerPath() {
		return new File(System.getProperty(SERVER_BASE_DIR_PROPERTY)).getPath();
	}

	private static String getServerSubfolderPath(String... folders) {
		return Paths.get(getServerPath(), folders).toString() + File.separator;
	}

	/**
	 * The folder paths below end with a separator, so a file name can be appended.
	 */
	public static String getDeploymentsPath() {
		return getServerSubfolderPath("deployments");
	}

	public static String getReportPath() {
		return getServerSubfolderPath("deployments", "report");
	}

	public static String getSqlPath() {
		return getServerSubfolderPath("deployments", "sql");
	}

	public static String getLogPath() {
		return getServerSubfolderPath("log");
	}
}
