/*
 * Pins StringUtils behaviour on the inputs that decide it: null, blanks, case, padding, and text
 * that does not fit. Many helpers return null, a fallback or the input instead of throwing, and
 * each assertion fixes the exact result, so a change to those rules fails here.
 */
package si.galsavo.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/** The string rules that the EJB lookups, filters, flags, exports and name templates rest on. */
class StringUtilsTest {

	@Test
	void trimmedComparisonsTreatNullAsEmptyButNeverAsAValue() {
		// The trimmed comparison treats null as "", so null equals "", and it is case-sensitive.
		// The upper-case variant ignores case but still rejects null against a non-empty value.
		assertTrue(StringUtils.areTrimmedStrEql(" STORNO ", "STORNO"));
		assertTrue(StringUtils.areTrimmedStrEql(null, ""));
		assertFalse(StringUtils.areTrimmedStrEql(null, "STORNO"));
		assertFalse(StringUtils.areTrimmedStrEql("storno", "STORNO"));
		assertTrue(StringUtils.areTrimmedUpperStrEql(" storno", "STORNO "));
		assertFalse(StringUtils.areTrimmedUpperStrEql(null, "N"));
	}

	@Test
	void flagsReadTheirOwnYesValueBlankAsNoAndFallBackOnUnknownText() {
		// The English parser accepts a trimmed "y" but not "D". The Slovene parser accepts "D" but
		// not "Y".
		assertTrue(StringUtils.getBoolFromEngStr(" y "));
		assertFalse(StringUtils.getBoolFromEngStr("D"));
		assertTrue(StringUtils.getBoolFromSloStr("D"));
		assertFalse(StringUtils.getBoolFromSloStr("Y"));
		// Blank is false, unknown text gives the fallback, a known "no" gives false whatever the fallback.
		assertFalse(StringUtils.getBoolFromStr(null, true));
		assertFalse(StringUtils.getBoolFromStr(" ", true));
		assertTrue(StringUtils.getBoolFromStr("maybe", true));
		assertFalse(StringUtils.getBoolFromStr("N", true));
		assertTrue(StringUtils.getBoolFromStr("D", false));
		// The one-argument form writes "Y". With false as the second argument the letters are "D"
		// and "N". A null Boolean gives null.
		assertEquals("Y", StringUtils.getStringFromBoolean(true));
		assertEquals("D", StringUtils.getStringFromBoolean(true, false));
		assertEquals("N", StringUtils.getStringFromBoolean(false, false));
		assertNull(StringUtils.getStringFromBoolean(null));
	}

	@Test
	void templateTagsAreReplacedEvenWithoutAValue() {
		// A null replacement still removes the tag and leaves the rest, including the other tag,
		// untouched.
		String name = StringUtils.replaceString("%BOAT_NAME% (%BOAT_LENGTH%)", "%BOAT_NAME%", null);
		assertEquals(" (%BOAT_LENGTH%)", name);
		// The date-time is written as hours and minutes only, with the date dropped.
		assertEquals("10:05", StringUtils.replaceStringWithLocalDateTime("%T%", "%T%", LocalDate.of(2024, 3, 7).atTime(10, 5)));
		// The null part is skipped rather than written as "null".
		assertEquals("##ABC###", StringUtils.concat("##", "ABC", null, "###"));
	}

	@Test
	void fixedWidthFieldsAreCutAndPadded() {
		// Short text is padded on the left with the fill, and long text keeps its first five
		// characters. Null becomes all fill. With false, getLengthStringWithBlanks pads on the
		// right, as "AB" to "AB  " shows.
		assertEquals("00012", StringUtils.getLengthString("12", 5, true, "0"));
		assertEquals("12345", StringUtils.getLengthString("1234567", 5, true, "0"));
		assertEquals("********", StringUtils.getLengthString(null, 8, false, "*"));
		assertEquals("AB  ", StringUtils.getLengthStringWithBlanks("AB", 4, false));
		// Zeros fill up to the width, but a longer number is not cut: 12345 stays whole with width
		// 3.
		assertEquals("007", StringUtils.getLeadingZeroFormatedLongValue(7L, 3));
		assertEquals("12345", StringUtils.getLeadingZeroFormatedLongValue(12345L, 3));
		// Blank text gives null, and other text is cut to the maximum length.
		assertNull(StringUtils.getMaxLengthStringOrNullIfBlank("  ", 10));
		assertEquals("Mar", StringUtils.getMaxLengthString("Marina", 3));
	}

	@Test
	void numbersAndDatesParseToNullWhenTheTextDoesNotFit() {
		// Parsing trims the text but returns null on trailing letters. Extraction instead gathers
		// every digit, so "A-12b3" gives 123, and null when there is none.
		assertEquals(15L, StringUtils.getLongFromStr(" 15 "));
		assertNull(StringUtils.getLongFromStr("15a"));
		assertEquals(123L, StringUtils.extractLongFromString("A-12b3"));
		assertNull(StringUtils.extractLongFromString("none"));
		// Only the first run of digits is returned: 2024, not 15.
		assertEquals("2024", StringUtils.extractFirstIntegerStringFromString("INV 2024/15"));
		// The default pattern is day.month.year. An impossible day such as 31 February gives null
		// rather than rolling over.
		assertEquals(LocalDate.of(2024, 3, 7), StringUtils.getLocalDateFromStr("07.03.2024"));
		assertNull(StringUtils.getDateFromStr("31.02.2024"));
		// A round trip through the setting format keeps the date, and equals the same day parsed
		// with an explicit pattern.
		assertEquals(StringUtils.getDateFromStr("07/03/2024", "dd/MM/yyyy"),
				StringUtils.getDateFromStrSetting(StringUtils.getStringFromDateSetting(StringUtils.getDateFromStr("07.03.2024"))));
	}

	@Test
	void abbreviatedDatesAreCompletedFromToday() {
		// Missing parts come from the current date, so the expected values take today's year and
		// month. "0504" is day 05 and month 04, and "5.4.23" widens year 23 to 2023. "1" gives the
		// first of this month. In yyyy-MM-dd order, "24.4.5" reads as year, month and day. The
		// invalid "31.02" comes back unchanged.
		LocalDate today = LocalDate.now();
		String year = String.valueOf(today.getYear());
		assertEquals("05.04." + year, StringUtils.getProperDateStringValueFromAbbreviatedValueByFormat("0504", "dd.MM.yyyy"));
		assertEquals("05.04.2023", StringUtils.getProperDateStringValueFromAbbreviatedValueByFormat("5.4.23", "dd.MM.yyyy"));
		assertEquals(today.withDayOfMonth(1).format(DateTimeFormatter.ofPattern("dd.MM.yyyy")),
				StringUtils.getProperDateStringValueFromAbbreviatedValueByFormat("1", "dd.MM.yyyy"));
		assertEquals("2024-04-05", StringUtils.getProperDateStringValueFromAbbreviatedValueByFormat("24.4.5", "yyyy-MM-dd"));
		assertEquals("31.02", StringUtils.getProperDateStringValueFromAbbreviatedValueByFormat("31.02", "dd.MM.yyyy"));
	}

	@Test
	void namesAndPasswordsAreCheckedCharacterByCharacter() {
		// Underscore-separated upper case becomes lower camel case.
		assertEquals("boatName", StringUtils.convertUnderscoreSeparatedStringToCamelCase("BOAT_NAME"));
		assertEquals("Boat", StringUtils.upperCaseFirstLetter(Locale.ENGLISH, "boat"));
		// A repeated character ("ss") is flagged. '#' counts as special, while letters and digits
		// do not.
		assertTrue(StringUtils.containsRepetitiveConsecutiveChar("pass"));
		assertFalse(StringUtils.containsRepetitiveConsecutiveChar("pas"));
		assertTrue(StringUtils.containsSpecialChar("a#b"));
		assertFalse(StringUtils.containsSpecialChar("ab1"));
		// Only the digits of "04-1" are kept. Then "%" goes after each digit, and with false none
		// goes after the last.
		assertEquals("0%4%1", StringUtils.insertStringAfterEachCharInString(StringUtils.getOnlyDigitsFromString("04-1"), "%", false));
		// Letters with a caron lose it.
		assertEquals("Zan Ceh", StringUtils.replaceCaronLettersFromString("Žan Čeh"));
		// A plus sign, spaces and hyphens are allowed, and letters are not.
		assertTrue(StringUtils.doesStringRepresentsPhoneNumber("+386 41 123-456"));
		assertFalse(StringUtils.doesStringRepresentsPhoneNumber("12ab"));
	}
}
