/*
 * Evaluates short date expressions relative to a base date. The string is lower-cased and split on
 * dots into day, month and year positions. parseDate first applies every part that starts with a
 * reserved word, evaluating any arithmetic after the word with EvalEx. It then overwrites day,
 * month or year with each plain number in the first three positions. For example, "day+3" moves
 * the base date three days ahead, and "15.mon-1" gives the 15th of the previous month.
 */
package si.galsavo.mm.util;

import com.udojava.evalex.Expression;

import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.StringUtils;

public class DateParseUtils {

	private static final String REST_OF_WORD_REGEX = "[\\w]*"; // REGEX for any string, containing word characters, but without spaces
	
	private static final String[] TODAY_RESERVED_WORDS = {"today", "day", "dan"};
	private static final String[] YESTERDAY_RESERVED_WORDS = {"yesterday", "v\u010de"};
	private static final String[] TOMORROW_RESERVED_WORDS = {"tomorrow", "jut"};
	private static final String[] LAST_DAY_OF_MONTH_RESERVED_WORDS = {"ldm"};
	private static final String[] CURRENT_MONTH_RESERVED_WORDS = {"mon", "mes"};
	private static final String[] CURRENT_YEAR_RESERVED_WORDS = {"yea", "let"};
	private static final String[] PREVIOUS_YEAR_RESERVED_WORDS = {"lan", "las"};
	/**
	 * Every reserved prefix above plus "param". Parts are tested with startsWith, so any part
	 * beginning with one of these counts as reserved.
	 */
	private static final List<String> ALL_RESERVED_WORDS;

	static {
		ALL_RESERVED_WORDS = new LinkedList<>();
		ALL_RESERVED_WORDS.addAll(Arrays.asList(TODAY_RESERVED_WORDS));
		ALL_RESERVED_WORDS.addAll(Arrays.asList(YESTERDAY_RESERVED_WORDS));
		ALL_RESERVED_WORDS.addAll(Arrays.asList(TOMORROW_RESERVED_WORDS));
		ALL_RESERVED_WORDS.addAll(Arrays.asList(LAST_DAY_OF_MONTH_RESERVED_WORDS));
		ALL_RESERVED_WORDS.addAll(Arrays.asList(CURRENT_MONTH_RESERVED_WORDS));
		ALL_RESERVED_WORDS.addAll(Arrays.asList(CURRENT_YEAR_RESERVED_WORDS));
		ALL_RESERVED_WORDS.addAll(Arrays.asList(PREVIOUS_YEAR_RESERVED_WORDS));
		ALL_RESERVED_WORDS.addAll(Arrays.asList("PARAM".toLowerCase()));
	}

	/**
	 * Only the prefix of each part is checked. A plain number such as "15" fails here, while
	 * parseDate would accept it.
	 */
	public static boolean isDateStringFormatValid(String dateString) {
		if (StringUtils.isBlank(dateString)) {
			return false;
		}
		String[] dateStrSplitted = getSplittedStringFromDateString(dateString);
		for (String dateStrSplit : dateStrSplitted) {
			if (!doesStringStartsWithAnyOfReservedWords(dateStrSplit)) {
				return false;
			}
		}
		return true;
	}

	private static String[] getSplittedStringFromDateString(String dateString) {
		return dateString.trim().toLowerCase().split("\\.");
	}

	private static boolean doesStringStartsWithAnyOfReservedWords(String str) {
		for (String resWord : ALL_RESERVED_WORDS) {
			if (str.startsWith(resWord)) {
				return true;
			}
		}
		return false;
	}

	public static Date parseDate(Date date, String dateStr) {
		LocalDate parsedDate = parseDate(DateUtils.convertDateToLocalDate(date), dateStr);
		return DateUtils.convertLocalDateToDate(parsedDate);
	}

	public static LocalDate parseDate(LocalDate date, String dateStr) {
		// The "PARAM" test runs before lower-casing, so a lower-case "param" goes on to parsing,
		// where no handler changes the date.
		if (StringUtils.isBlank(dateStr) || dateStr.startsWith("PARAM")) {
			return date;
		} else {
			String[] dateStrSplitted = getSplittedStringFromDateString(dateStr);
			LocalDate parsedDate = LocalDate.of(date.getYear(), date.getMonth(), date.getDayOfMonth());
			// Relative shifts run before plain numbers are applied. In "31.mon+1" the month moves
			// first and the day is then set to 31, which throws DateTimeException when that month
			// is shorter.
			parsedDate = getDateValueFromSplittedDateStringAndReservedWords(parsedDate, dateStrSplitted);
			parsedDate = getDateValueFromSplittedDateStringAndStaticValues(parsedDate, dateStrSplitted);
			return parsedDate;
		}
	}

	private static LocalDate getDateValueFromSplittedDateStringAndReservedWords(LocalDate date, String[] dateStrSplitted) {
		// Reversing the copy leaves the caller's array in place for the later pass, which reads it
		// by position.
		String[] dateStrSplittedCopy = Arrays.copyOf(dateStrSplitted, dateStrSplitted.length);
		List<String> dateStrSplittedList = Arrays.asList(dateStrSplittedCopy);

		// When a part is "ldm", the parts are handled in reverse, so month and year shifts come
		// before the last day is chosen. In "ldm.mon+1" the month advances first. In the other
		// order, a 30-day month's last day would be carried into a 31-day month.
		if (dateStrSplittedList.stream().anyMatch(s -> StringUtils.doesArrayContainString(s.toLowerCase(), LAST_DAY_OF_MONTH_RESERVED_WORDS))) {
			Collections.reverse(dateStrSplittedList);
		}
		
		// Each reserved part goes through all three handlers, so its prefix, not its position,
		// decides whether it shifts days, months or years.
		for (String dateStrSplit : dateStrSplittedList) {
			if (doesStringStartsWithAnyOfReservedWords(dateStrSplit)) {
				date = getDateValueFromSplittedDateStringForDays(date, dateStrSplit);
				date = getDateValueFromSplittedDateStringForMonths(date, dateStrSplit);
				date = getDateValueFromSplittedDateStringForYears(date, dateStrSplit);
			}
		}
		return date;
	}

	/**
	 * Only the today prefixes take an arithmetic offset. Yesterday, tomorrow and "ldm" apply a
	 * fixed change and ignore anything after the prefix.
	 */
	private static LocalDate getDateValueFromSplittedDateStringForDays(LocalDate date, String dateStrSplit) {
		if (doesDateStringStartWithAnyOfReservedWord(dateStrSplit, TODAY_RESERVED_WORDS)) {
			// "today" is replaced before "day" because of the array order, so "today+2" becomes
			// "0+2" rather than "to0+2".
			String todayExpression = replaceTodayReservedWordsInExpressionWithZeroStringValue(dateStrSplit);
			int numDays = getValueFromExpression(todayExpression);
			date = date.plusDays(numDays);
		} else if (doesDateStringStartWithAnyOfReservedWord(dateStrSplit, YESTERDAY_RESERVED_WORDS)) {
			date = date.minusDays(1);
		} else if (doesDateStringStartWithAnyOfReservedWord(dateStrSplit, TOMORROW_RESERVED_WORDS)) {
			date = date.plusDays(1);
		} else if (doesDateStringStartWithAnyOfReservedWord(dateStrSplit, LAST_DAY_OF_MONTH_RESERVED_WORDS)) {
			date = date.with(TemporalAdjusters.lastDayOfMonth());
		}
		return date;
	}

	private static boolean doesDateStringStartWithAnyOfReservedWord(String dateString, String[] reservedWords) {
		for (String reservedWord : reservedWords) {
			if (StringUtils.emptyIfNull(dateString).startsWith(reservedWord)) {
				return true;
			}
		}
		return false;
	}

	private static String replaceTodayReservedWordsInExpressionWithZeroStringValue(String expression) {
		for (String todayReservedWord : TODAY_RESERVED_WORDS) {
			// The pattern takes the prefix plus any following word characters, so "days-2" also
			// becomes "0-2".
			expression = expression.replaceAll((todayReservedWord + REST_OF_WORD_REGEX), "0");
		}
		return expression;
	}

	private static int getValueFromExpression(String expressionStr) {
		Expression expression = new Expression(expressionStr);
		// Any fraction is dropped by intValue, so "day+1/2" evaluates to 0.5 and shifts nothing.
		return expression.eval().intValue();
	}

	/**
	 * Works like the day offset, for "mon" and "mes". plusMonths clamps the day, so the 31st plus
	 * one month can land on the 30th.
	 */
	private static LocalDate getDateValueFromSplittedDateStringForMonths(LocalDate date, String dateStrSplit) {
		if (doesDateStringStartWithAnyOfReservedWord(dateStrSplit, CURRENT_MONTH_RESERVED_WORDS)) {
			String monthExpression = replaceMonthReservedWordsInExpressionWithZeroStringValue(dateStrSplit);
			int numMonths = getValueFromExpression(monthExpression);
			date = date.plusMonths(numMonths);
		}
		return date;
	}

	private static String replaceMonthReservedWordsInExpressionWithZeroStringValue(String expression) {
		for (String monthReservedWord : CURRENT_MONTH_RESERVED_WORDS) {
			expression = expression.replaceAll((monthReservedWord + REST_OF_WORD_REGEX), "0");
		}
		return expression;
	}

	private static LocalDate getDateValueFromSplittedDateStringForYears(LocalDate date, String dateStrSplit) {
		if (doesDateStringStartWithAnyOfReservedWord(dateStrSplit, CURRENT_YEAR_RESERVED_WORDS)) {
			String yearExpression = replaceYearReservedWordsInExpressionWithZeroStringValue(dateStrSplit);
			int numYears = getValueFromExpression(yearExpression);
			date = date.plusYears(numYears);
		} else if (doesDateStringStartWithAnyOfReservedWord(dateStrSplit, PREVIOUS_YEAR_RESERVED_WORDS)) {
			date = date.minusYears(1);
		}
		return date;
	}

	private static String replaceYearReservedWordsInExpressionWithZeroStringValue(String expression) {
		for (String yearReservedWord : CURRENT_YEAR_RESERVED_WORDS) {
			expression = expression.replaceAll((yearReservedWord + REST_OF_WORD_REGEX), "0");
		}
		return expression;
	}

	/**
	 * Positions one to three replace day, month and year when the part is not reserved. Other text
	 * there makes parseInt throw NumberFormatException. A year is used as written, so "24" means
	 * year 24, and parts past the third are ignored.
	 */
	private static LocalDate getDateValueFromSplittedDateStringAndStaticValues(LocalDate date, String[] dateStrSplitted) {
		int day = date.getDayOfMonth();
		int month = date.getMonthValue();
		int year = date.getYear();

		if (dateStrSplitted.length >= 1) {
			if ((!doesStringStartsWithAnyOfReservedWords(dateStrSplitted[0]))) {
				day = Integer.parseInt(dateStrSplitted[0]);
			}
		}
		if (dateStrSplitted.length >= 2) {
			if ((!doesStringStartsWithAnyOfReservedWords(dateStrSplitted[1]))) {
				month = Integer.parseInt(dateStrSplitted[1]);
			}
		}
		if (dateStrSplitted.length >= 3) {
			if ((!doesStringStartsWithAnyOfReservedWords(dateStrSplitted[2]))) {
				year = Integer.parseInt(dateStrSplitted[2]);
			}
		}
		return LocalDate.of(year, month, day);
	}
}
