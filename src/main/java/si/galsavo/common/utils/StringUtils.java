package si.galsavo.common.utils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.codec.binary.Hex;

import si.galsavo.common.enums.YesNoKey;

/**
 * Static string helpers. Blank means null, empty or whitespace only. Most helpers take null
 * input without throwing.
 */
public class StringUtils {

	private static final String SPECIAL_CHARS = "!\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~";
	private static final String SETTINGS_DATE_FORMAT = FormatUtils.DEFAULT_SETTINGS_DATE_FORMAT;

	private StringUtils() {
	}

	public static boolean isBlank(String str) {
		return str == null || str.trim().isEmpty();
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	public static boolean isAnyOfStringNonBlank(String... strings) {
		return Arrays.stream(strings).anyMatch(StringUtils::isNotBlank);
	}

	public static String emptyIfNull(String str) {
		return str == null ? "" : str;
	}

	public static String nullIfEmpty(String str) {
		return str == null || str.isEmpty() ? null : str;
	}

	/**
	 * Line breaks become single spaces, so a multi-line address fits one CSV or export field.
	 */
	public static String emptyIfNullWithNoLineBreaks(String str) {
		return emptyIfNull(str).replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ');
	}

	/**
	 * Null counts as empty on both sides, so null equals "" and " ", but never a non-blank
	 * string.
	 */
	public static boolean areTrimmedStrEql(String str1, String str2) {
		return emptyIfNull(str1).trim().equals(emptyIfNull(str2).trim());
	}

	public static boolean areTrimmedUpperStrEql(String str1, String str2) {
		return emptyIfNull(str1).trim().toUpperCase().equals(emptyIfNull(str2).trim().toUpperCase());
	}

	public static String trimAndSetToUpperCase(Locale locale, String str) {
		return str == null ? null : toUpperCase(locale, str.trim());
	}

	public static String toUpperCase(Locale locale, String str) {
		if (str == null) {
			return null;
		}
		return locale == null ? str.toUpperCase() : str.toUpperCase(locale);
	}

	public static String toLowerCase(Locale locale, String str) {
		if (str == null) {
			return null;
		}
		return locale == null ? str.toLowerCase() : str.toLowerCase(locale);
	}

	/**
	 * Null gives an empty string, so the result can be tested at once (e.g. a payment method type
	 * that the gateway did not send).
	 */
	public static String toLowerCase(String str) {
		return toLowerCase(null, emptyIfNull(str));
	}

	public static String upperCaseFirstLetter(Locale locale, String str) {
		if (isBlank(str)) {
			return str;
		}
		return toUpperCase(locale, str.substring(0, 1)) + str.substring(1);
	}

	public static String lowerCaseFirstLetter(Locale locale, String str) {
		if (isBlank(str)) {
			return str;
		}
		return toLowerCase(locale, str.substring(0, 1)) + str.substring(1);
	}

	/**
	 * "BOAT_NAME" and "boat_name" both give "boatName".
	 */
	public static String convertUnderscoreSeparatedStringToCamelCase(String str) {
		if (isBlank(str)) {
			return str;
		}
		StringBuilder result = new StringBuilder();
		for (String part : str.trim().toLowerCase().split("_")) {
			if (part.isEmpty()) {
				continue;
			}
			result.append(result.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
		}
		return result.toString();
	}

	/**
	 * Null parts are left out, so concat(null, "x") gives "x".
	 */
	public static String concat(String... strings) {
		return Arrays.stream(strings).map(StringUtils::emptyIfNull).collect(Collectors.joining());
	}

	// Yes/no flags ----------------------------------------------------------------------------

	/**
	 * True only for the English yes value "Y", in any case and with surrounding spaces.
	 */
	public static boolean getBoolFromEngStr(String str) {
		return areTrimmedUpperStrEql(str, YesNoKey.YES.engVal());
	}

	public static boolean isYesStrEng(String str) {
		return getBoolFromEngStr(str);
	}

	/**
	 * True only for the Slovene yes value "D", in any case and with surrounding spaces.
	 */
	public static boolean getBoolFromSloStr(String str) {
		return areTrimmedUpperStrEql(str, YesNoKey.YES.sloVal());
	}

	/**
	 * Reads the English, Slovene and numeric yes/no values and "true"/"false". A blank value is
	 * false; any other text gives defaultValue.
	 */
	public static boolean getBoolFromStr(String str, boolean defaultValue) {
		String value = emptyIfNull(str).trim().toUpperCase();
		if (value.isEmpty()) {
			return false;
		}
		if (value.equals(YesNoKey.YES.engVal()) || value.equals(YesNoKey.YES.sloVal())
				|| value.equals(String.valueOf(YesNoKey.YES.numVal())) || value.equals("TRUE")) {
			return true;
		}
		if (value.equals(YesNoKey.NO.engVal()) || value.equals(YesNoKey.NO.sloVal())
				|| value.equals(String.valueOf(YesNoKey.NO.numVal())) || value.equals("FALSE")) {
			return false;
		}
		return defaultValue;
	}

	/**
	 * Gives the English "Y"/"N" value, or null for null.
	 */
	public static String getStringFromBoolean(Boolean bool) {
		return getStringFromBoolean(bool, true);
	}

	/**
	 * Gives the English "Y"/"N" value with english, the Slovene "D"/"N" value otherwise, and null
	 * for null.
	 */
	public static String getStringFromBoolean(Boolean bool, boolean english) {
		if (bool == null) {
			return null;
		}
		if (english) {
			return bool ? YesNoKey.YES.engVal() : YesNoKey.NO.engVal();
		}
		return bool ? YesNoKey.YES.sloVal() : YesNoKey.NO.sloVal();
	}

	// Numbers -----------------------------------------------------------------------------------

	/**
	 * Null for blank or non-numeric text; surrounding spaces are ignored.
	 */
	public static Long getLongFromStr(String str) {
		try {
			return isBlank(str) ? null : Long.valueOf(str.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static Integer getIntegerFromStr(String str) {
		try {
			return isBlank(str) ? null : Integer.valueOf(str.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Expects a dot as decimal separator. Null for blank or non-numeric text.
	 */
	public static BigDecimal getBigDecimalFromStr(String str) {
		try {
			return isBlank(str) ? null : new BigDecimal(str.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static String getStringFromLong(Long lng) {
		return lng == null ? null : lng.toString();
	}

	public static String longToString(Long lng) {
		return getStringFromLong(lng);
	}

	public static String getStringFromInteger(Integer integer) {
		return integer == null ? null : integer.toString();
	}

	/**
	 * 2.0 gives "2" and 2.50 gives "2.5".
	 */
	public static String getStringFromDoublePrimitiveWithoutTrailingZeros(double value) {
		return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
	}

	/**
	 * 7 with length 3 gives "007". A longer number is kept whole.
	 */
	public static String getLeadingZeroFormatedLongValue(Long value, int length) {
		return addLeadingCharactersToString(getStringFromLong(value), '0', length - emptyIfNull(getStringFromLong(value)).length());
	}

	public static String addLeadingCharactersToString(String str, char character, int count) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < count; i++) {
			result.append(character);
		}
		return result.append(emptyIfNull(str)).toString();
	}

	public static boolean doesStringRepresentsWholeNumber(String str) {
		return isNotBlank(str) && str.trim().matches("[+-]?\\d+");
	}

	public static boolean containsOnlyDigits(String str) {
		return str != null && !str.isEmpty() && str.chars().allMatch(Character::isDigit);
	}

	public static String getOnlyDigitsFromString(String str) {
		return emptyIfNull(str).replaceAll("\\D", "");
	}

	/**
	 * The first run of digits anywhere in the text: "INV 2024/15" gives "2024". Null when there
	 * is none.
	 */
	public static String extractFirstIntegerStringFromString(String str) {
		Matcher matcher = Pattern.compile("\\d+").matcher(emptyIfNull(str));
		return matcher.find() ? matcher.group() : null;
	}

	/**
	 * All digits of the text read as one number: "A-12b3" gives 123. Null without digits.
	 */
	public static Long extractLongFromString(String str) {
		return getLongFromStr(getOnlyDigitsFromString(str));
	}

	public static Integer extractIntegerFromString(String str) {
		return getIntegerFromStr(getOnlyDigitsFromString(str));
	}

	public static List<Long> getLongListFromStringList(List<String> strList) {
		return strList.stream().map(StringUtils::getLongFromStr).filter(Objects::nonNull).collect(Collectors.toList());
	}

	// Lengths and padding -------------------------------------------------------------------

	public static String getMaxLengthString(String str, int maxLength) {
		return str == null || str.length() <= maxLength ? str : str.substring(0, maxLength);
	}

	public static String getMaxLengthStringOrNullIfBlank(String str, int maxLength) {
		return isBlank(str) ? null : getMaxLengthString(str, maxLength);
	}

	public static String shortenLongString(String str, int maxLength) {
		return getMaxLengthString(str, maxLength);
	}

	/**
	 * Fixed-width field: the value is cut to length, then filled up to length with fill, on the
	 * left when leftPad is set and on the right otherwise. Null counts as empty.
	 */
	public static String getLengthString(String str, int length, boolean leftPad, String fill) {
		String value = getMaxLengthString(emptyIfNull(str), length);
		StringBuilder padding = new StringBuilder();
		while (padding.length() + value.length() < length) {
			padding.append(fill);
		}
		String pad = padding.substring(0, length - value.length());
		return leftPad ? pad + value : value + pad;
	}

	public static String getLengthStringWithBlanks(String str, int length, boolean leftPad) {
		return getLengthString(str, length, leftPad, " ");
	}

	/**
	 * Inserts a line break after every length characters, so long lines fit the paper width.
	 */
	public static String splitStringByLength(String str, int length) {
		StringBuilder result = new StringBuilder();
		String value = emptyIfNull(str);
		for (int i = 0; i < value.length(); i += length) {
			if (i > 0) {
				result.append(System.lineSeparator());
			}
			result.append(value, i, Math.min(value.length(), i + length));
		}
		return result.toString();
	}

	public static String addTrailingStringWithExistanceCheck(String str, String trailing) {
		String value = emptyIfNull(str);
		return value.endsWith(trailing) ? value : value + trailing;
	}

	public static String getAscii(int code) {
		return String.valueOf((char) code);
	}

	// Contents ----------------------------------------------------------------------------------

	public static boolean containsSpace(String str) {
		return str != null && str.chars().anyMatch(Character::isWhitespace);
	}

	public static boolean containsDigit(String str) {
		return str != null && str.chars().anyMatch(Character::isDigit);
	}

	public static boolean containsUpperCaseLetter(String str) {
		return str != null && str.chars().anyMatch(Character::isUpperCase);
	}

	public static boolean containsLowerCaseLetter(String str) {
		return str != null && str.chars().anyMatch(Character::isLowerCase);
	}

	public static String getAllSpecialChars() {
		return SPECIAL_CHARS;
	}

	public static boolean containsSpecialChar(String str) {
		return str != null && str.chars().anyMatch(c -> SPECIAL_CHARS.indexOf(c) >= 0);
	}

	/**
	 * True when the same character stands twice in a row, as in "pass" or "aa1".
	 */
	public static boolean containsRepetitiveConsecutiveChar(String str) {
		for (int i = 1; i < emptyIfNull(str).length(); i++) {
			if (str.charAt(i) == str.charAt(i - 1)) {
				return true;
			}
		}
		return false;
	}

	public static boolean doesArrayContainString(String str, String[] array) {
		return array != null && Arrays.stream(array).anyMatch(s -> areTrimmedStrEql(s, str));
	}

	public static boolean doStringsContainString(String str, String[] strings) {
		return doesArrayContainString(str, strings);
	}

	public static boolean doStringsContainAnyOfStrings(List<String> strings, List<String> stringsToFind) {
		return strings != null && stringsToFind != null && strings.stream().anyMatch(stringsToFind::contains);
	}

	/**
	 * Each match, or its first group where the regex has one (the tag name of "##(.+?)###").
	 */
	public static List<String> getStringsFromMainStringByRegex(String mainString, String regex) {
		List<String> result = new ArrayList<>();
		Matcher matcher = Pattern.compile(regex).matcher(emptyIfNull(mainString));
		while (matcher.find()) {
			result.add(matcher.groupCount() > 0 ? matcher.group(1) : matcher.group());
		}
		return result;
	}

	// Replacing ---------------------------------------------------------------------------------

	/**
	 * Replaces every occurrence of tag. A null value replaces the tag with nothing, so no tag is
	 * left in the text.
	 */
	public static String replaceString(String str, String tag, String value) {
		return str == null ? null : str.replace(tag, emptyIfNull(value));
	}

	public static String replaceStringWithNumber(String str, String tag, Number value, Locale locale) {
		return replaceString(str, tag, FormatUtils.formatNumberByLocale(value, locale));
	}

	public static String replaceStringWithNumber(String str, String tag, Number value, Locale locale, String pattern) {
		return replaceString(str, tag, isBlank(pattern) ? FormatUtils.formatNumberByLocale(value, locale)
				: FormatUtils.formatNumberByPatternAndLocale(value, pattern, locale));
	}

	public static String replaceStringWithDate(String str, String tag, Date value, Locale locale) {
		return replaceString(str, tag, FormatUtils.formatDateByLocale(value, locale));
	}

	public static String replaceStringWithLocalDate(String str, String tag, LocalDate value, Locale locale) {
		return replaceStringWithDate(str, tag, DateUtils.convertLocalDateToDate(value), locale);
	}

	/**
	 * Writes the 24-hour time of the value, for example "14:30".
	 */
	public static String replaceStringWithTime(String str, String tag, Date value) {
		return replaceString(str, tag, FormatUtils.formatDateIn24HourTime(value));
	}

	/**
	 * Like replaceStringWithTime, writes the 24-hour time of the value.
	 */
	public static String replaceStringWithLocalDateTime(String str, String tag, LocalDateTime value) {
		return replaceString(str, tag, FormatUtils.formatLocalDateTimeIn24HourTime(value));
	}

	/**
	 * "255,0,0" gives "255-0-0", for use in CSS style names.
	 */
	public static String replaceCSVStringWithDashes(String csv) {
		return emptyIfNull(csv).replaceAll("\\s", "").replace(',', '-');
	}

	public static String removeAllWhitespacesFromString(String str) {
		return str == null ? null : str.replaceAll("\\s", "");
	}

	public static String removeFirstZeroFromString(String str) {
		return str != null && str.startsWith("0") ? str.substring(1) : str;
	}

	/**
	 * Letters with carons and other accents lose them: "Žan Čeh" gives "Zan Ceh".
	 */
	public static String replaceCaronLettersFromString(String str) {
		return str == null ? null : Normalizer.normalize(str, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	public static String insertStringAfterEachCharInString(String str, String insert, boolean afterLastChar) {
		StringBuilder result = new StringBuilder();
		String value = emptyIfNull(str);
		for (int i = 0; i < value.length(); i++) {
			result.append(value.charAt(i));
			if (afterLastChar || i < value.length() - 1) {
				result.append(insert);
			}
		}
		return result.toString();
	}

	// Splitting and joining -----------------------------------------------------------------

	/**
	 * "a, b ,c" gives [a, b, c]. Blank input gives an empty list.
	 */
	public static List<String> getListWithTrimmedStringsFromCSVString(String csv) {
		if (isBlank(csv)) {
			return new ArrayList<>();
		}
		return Arrays.stream(csv.split(",")).map(String::trim).collect(Collectors.toList());
	}

	/**
	 * Splits on commas outside double quotes, trims each value and drops the quotes, so
	 * "1,\"a, b\",2" gives [1, a, b, 2] with "a, b" as one value.
	 */
	public static String[] getStringArrayWithTrimmedStringsFromCSVStringWhereValuesContainingCommas(String csv) {
		String[] values = emptyIfNull(csv).split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)", -1);
		for (int i = 0; i < values.length; i++) {
			values[i] = values[i].trim().replace("\"", "");
		}
		return values;
	}

	public static String getArrayContentInCSVFormat(String[] array) {
		return array == null ? "" : String.join(",", array);
	}

	public static String splitStringByColorOrSemiColonAndReturnFirstString(String str) {
		return str == null ? null : str.split("[:;]")[0];
	}

	// Dates -----------------------------------------------------------------------------------

	public static String getStringFromDate(Date date) {
		return getStringFromDate(date, FormatUtils.DEFAULT_SIMPLE_DATE_FORMAT);
	}

	public static String getStringFromDate(Date date, String pattern) {
		return date == null ? null : new SimpleDateFormat(pattern).format(date);
	}

	public static Date getDateFromStr(String str) {
		return getDateFromStr(str, FormatUtils.DEFAULT_SIMPLE_DATE_FORMAT);
	}

	/**
	 * Strict parsing: null for blank text or text that does not fit the pattern.
	 */
	public static Date getDateFromStr(String str, String pattern) {
		if (isBlank(str) || isBlank(pattern)) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			return format.parse(str.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	public static LocalDate getLocalDateFromStr(String str) {
		try {
			return isBlank(str) ? null : LocalDate.parse(str.trim(), DateTimeFormatter.ofPattern(FormatUtils.DEFAULT_SIMPLE_DATE_FORMAT));
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	/**
	 * Reads "dd.MM.yyyy HH:mm", with or without seconds.
	 */
	public static LocalDateTime getLocalDateTimeFromStr(String str) {
		try {
			return isBlank(str) ? null : LocalDateTime.parse(str.trim(), DateTimeFormatter.ofPattern(FormatUtils.DEFAULT_SIMPLE_DATE_FORMAT + " HH:mm[:ss]"));
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	/**
	 * Dates in settings are stored as "dd/MM/yyyy"; getDateFromStrSetting reads them back.
	 */
	public static String getStringFromDateSetting(Date date) {
		return getStringFromDate(date, SETTINGS_DATE_FORMAT);
	}

	public static Date getDateFromStrSetting(String str) {
		return getDateFromStr(str, SETTINGS_DATE_FORMAT);
	}

	/**
	 * Completes a date typed in short form to the full text of the format. The typed parts are
	 * read in the order of the format's day, month and year fields, either split by any
	 * non-digit or, when only digits are typed, two digits each. Missing month and year come
	 * from today, and a two-digit year is taken in 2000-2099. With "dd.MM.yyyy" in March 2024,
	 * "5" gives "05.03.2024" and "0504" gives "05.04.2024". Text that cannot be read is
	 * returned unchanged.
	 */
	public static String getProperDateStringValueFromAbbreviatedValueByFormat(String str, String format) {
		if (isBlank(str) || isBlank(format)) {
			return str;
		}
		List<Character> order = format.replaceAll("[^dMy]", "").chars().distinct().mapToObj(c -> (char) c).collect(Collectors.toList());
		String value = str.trim();
		List<String> parts = value.matches("\\d+") ? Arrays.asList(value.split("(?<=\\G\\d{2})")) : Arrays.asList(value.split("\\D+"));
		LocalDate today = LocalDate.now();
		int day = today.getDayOfMonth(), month = today.getMonthValue(), year = today.getYear();
		try {
			for (int i = 0; i < parts.size() && i < order.size(); i++) {
				int number = Integer.parseInt(parts.get(i));
				switch (order.get(i)) {
				case 'd':
					day = number;
					break;
				case 'M':
					month = number;
					break;
				default:
					year = number < 100 ? 2000 + number : number;
				}
			}
			return DateTimeFormatter.ofPattern(format).format(LocalDate.of(year, month, day));
		} catch (RuntimeException e) {
			return str;
		}
	}

	// Other -----------------------------------------------------------------------------------

	public static String generateRandomUUID(int length) {
		return getMaxLengthString(UUID.randomUUID().toString().replace("-", ""), length);
	}

	public static String urlEncodeString(String str) {
		try {
			return str == null ? null : URLEncoder.encode(str, StandardCharsets.UTF_8.name());
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}

	public static String urlDecodeString(String str) {
		try {
			return str == null ? null : URLDecoder.decode(str, StandardCharsets.UTF_8.name());
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}

	public static String convertBase64ToHex(String base64) {
		return base64 == null ? null : Hex.encodeHexString(java.util.Base64.getDecoder().decode(base64));
	}

	/**
	 * Keeps digits and a plus sign: "+386 (41) 123-456" gives "+38641123456".
	 */
	public static String formatStringAsPhoneNumberWithoutSpecialCharactersExceptPlus(String str) {
		return emptyIfNull(str).replaceAll("[^\\d+]", "");
	}

	/**
	 * An optional leading plus followed by 6 to 15 digits, once spaces, dashes, dots, slashes
	 * and brackets are removed.
	 */
	public static boolean doesStringRepresentsPhoneNumber(String str) {
		return isNotBlank(str) && str.replaceAll("[\\s\\-./()]", "").matches("\\+?\\d{6,15}");
	}
}
