/*
 * Null-tolerant string helpers: blank checks, null to empty, trimmed comparisons, suffix appending
 * and lenient integer parsing.
 */
package si.galsavo.payment.utils;

public class StringUtils {

	private StringUtils() {
	}

	public static boolean isBlank(String str) {
		// trim strips every character up to the space, so "\t\n" counts as blank, as does null.
		if (str == null || str.trim().equals("")) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

	public static String emptyIfNull(String str) {
		if (str == null) {
			return "";
		} else {
			return str;
		}
	}

	/**
	 * null and "  " compare equal, since both become "".
	 */
	public static boolean areTrimmedStrEql(String firstStr, String secStr) {
		return emptyIfNull(firstStr).trim().equals(emptyIfNull(secStr).trim());
	}

	public static boolean areTrimmedUpperStrEql(String firstStr, String secStr) {
		return emptyIfNull(firstStr).trim().toUpperCase().equals(emptyIfNull(secStr).trim().toUpperCase());
	}
	
	/**
	 * Only a trailing '/' stops the append, whatever trailingStr is: "a/b " with "/" becomes
	 * "a/b/", while "a/b/ " comes back unchanged with its space. Blank input, null included, is
	 * returned as is.
	 */
	public static String addTrailingStringWithExistanceCheck(String str, String trailingStr) {
        if (isBlank(str)) {
            return str;
        }
        String strTrimmed = str.trim();
        if (strTrimmed.charAt(strTrimmed.length() - 1) != '/') {
            return strTrimmed.concat(trailingStr);
        } else {
            return str;
        }
    }
	
	/**
	 * Returns null instead of throwing for blank, non-numeric or overflowing input, such as "1.5"
	 * or "12a".
	 */
	public static Integer getIntegerFromStr(String str) {
        if (isBlank(str)) {
            return null;
        }
        // The regex runs on the trimmed string, like the parse, so " 12" gives 12. "99999999999"
        // passes the regex but overflows int, which gives null.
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
}
