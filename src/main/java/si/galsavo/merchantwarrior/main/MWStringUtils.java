/*
 * Null-tolerant string helpers: the blank checks treat whitespace-only text as empty, and the
 * parsers trim their input and return null for blank text instead of failing.
 */
package si.galsavo.merchantwarrior.main;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class MWStringUtils {

	private MWStringUtils() {}

	public static boolean isBlank(String str) {
		if(str == null || str.trim().equals("")) {
			return true;
		}
		return false;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	public static String emptyIfNull(String str) {
		if(str == null) {
			return "";
		}
		return str;
	}


	/**
	 * Returns null rather than throwing on bad input; for example "99999999999" passes the digit
	 * pattern but overflows int, so parseInt throws and the catch yields null.
	 */
	public static Integer getIntegerFromStr(String str) {
		if(isBlank(str)) {
			return null;
		}
		// The pattern is checked on the trimmed text, so " 12 " is accepted like the later parse.
		if(!str.trim().matches("-?[0-9]+")) {
			return null;
		}

		Integer retVal = null;
		try {
			retVal = Integer.parseInt(str.trim());
		} catch(NumberFormatException nfe) {
			retVal = null;
		}
		return retVal;
	}

	public static LocalDateTime getDateTimeFromStr(String str, String format) {
		if(isBlank(str)) {
			return null;
		}
		// A non-blank string that does not fit the pattern is not caught here, so the
		// DateTimeParseException reaches the caller.
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);
		return LocalDateTime.parse(str.trim(), formatter);
	}

	public static LocalDate getDateFromStr(String str, String format) {
		if(isBlank(str)) {
			return null;
		}
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);
		return LocalDate.parse(str.trim(), formatter);
	}

	public static String urlDecodeString(String str) {
		try {
			// Every Java platform supports UTF-8, so the fallback that returns the undecoded input
			// is not expected to run; a plus sign decodes to a space.
			String result = URLDecoder.decode(str, StandardCharsets.UTF_8.name());
			return result;
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}
}
