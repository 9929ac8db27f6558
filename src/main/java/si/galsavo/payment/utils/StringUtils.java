/*
 * Null-tolerant string helpers for blank checks, trimmed comparisons, trailing slash handling, and
 * parsing numbers from text. The parsers return null instead of throwing.
 */
package si.galsavo.payment.utils;

import java.math.BigDecimal;

public class StringUtils {
	
	private StringUtils() {

	}

	public static boolean isBlank(String str) {
		// Blank means null, or only characters that trim removes (those up to U+0020).
		return str == null || str.trim().equals("");
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	public static String emptyIfNull(String str) {
		if (str == null) {
			return "";
		}
		return str;
	}

	public static boolean areTrimmedStrEql(String firstStr, String secStr) {
		return emptyIfNull(firstStr).trim().equals(emptyIfNull(secStr).trim());
	}
	
	public static boolean areTrimmedUpperStrEql(String firstStr, String secStr) {
		// Case is folded with toUpperCase in the default locale.
		return emptyIfNull(firstStr).trim().toUpperCase().equals(emptyIfNull(secStr).trim().toUpperCase());
	}
	
	public static String addTrailingStringWithExistanceCheck(String str, String trailingStr) {
		if (isBlank(str)) {
			return str;
		}
		String strTrimmed = str.trim();
		// Appends trailingStr to the trimmed text only when it does not already end in '/';
		// otherwise the original, untrimmed text is returned. e.g. " api " with "/" gives "api/".
		if (strTrimmed.charAt(strTrimmed.length() - 1) != '/') {
			return strTrimmed.concat(trailingStr);
		} else {
			return str;
		}
	}

	public static String removeLastSlashFromString(String str) {
		if (isNotBlank(str)) {
			int index = str.lastIndexOf("/");
			// Only a single final slash is removed, so "a//" becomes "a/". A lone "/" stays,
			// because the index must be above zero.
			if (index > 0 && index == str.length() - 1 && str.charAt(index) == '/') {
				return str.substring(0, index);
			}
		}
		return str;
	}
	
	public static Integer getIntegerFromStr(String str) {
		if (isBlank(str)) {
			return null;
		}
		// The regex runs on the trimmed text, like the parse, so " 12" gives 12. Digits beyond int
		// range fail parseInt and return null.
		if (!str.trim().matches("-?[0-9]+")) {
			return null;
		}
		Integer retVal = null;
		try {
			retVal = Integer.parseInt(str.trim());
		} catch (NumberFormatException nfe) {
			retVal = null;
		}
		return retVal;
	}

	public static Long getLongFromStr(String str) {
		if (isBlank(str)) {
			return null;
		}
		Long retVal = null;
		try {
			// There is no regex check here. Any text that parseLong rejects, including values
			// outside long range, gives null.
			retVal = Long.parseLong(str.trim());
		} catch (NumberFormatException nfe) {
			retVal = null;
		}
		return retVal;
	}

	public static BigDecimal getBigDecimalFromStr(String str) {
		if (isBlank(str)) {
			return null;
		}
		BigDecimal retVal = null;
		try {
			// The text is not trimmed, so " 12" gives null here, while exponent text such as "1E3"
			// is accepted.
			retVal = new BigDecimal(str);
		} catch (NumberFormatException nfe) {
			retVal = null;
		}
		return retVal;
	}
	
	public static String getStringFromInteger(Integer i) {
		return i == null ? null : String.valueOf(i);
	}
	
	public static String getStringFromLong(Long lng) {
		return lng == null ? null : lng.toString();
	}
	
	public static String getStringFromBigDecimal(BigDecimal bd) {
		return bd == null ? null : String.valueOf(bd);
	}
	
}
