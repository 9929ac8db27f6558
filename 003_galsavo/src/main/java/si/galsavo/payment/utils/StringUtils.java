/*
 * Static helpers for blank checks, null-to-empty conversion, trimmed comparisons, integer parsing
 * and trailing-slash handling. The comparison and blank methods build on isBlank and emptyIfNull,
 * so null is treated like an empty string.
 */
package si.galsavo.payment.utils;

public class StringUtils {

	private StringUtils() { }
	
	/**
	 * Blank means null or empty after trim, which strips every character up to the space, so "\t
	 * \n" counts as blank.
	 */
	public static boolean isBlank(String str) {
		if(str == null || str.trim().equals("")) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}
	
	public static String emptyIfNull(String str) {
		if(str == null )
			return "";
		else
			return str;
	}
	
	public static boolean areTrimmedStrEql(String firstStr, String secStr) {
		return emptyIfNull(firstStr).trim().equals(emptyIfNull(secStr).trim());
	}
	
	/**
	 * Each side becomes "" when null, then is trimmed and upper-cased in the default locale, so
	 * null equals "  " and " ab" equals "AB".
	 */
	public static boolean areTrimmedUpperStrEql(String firstStr, String secStr) {
		return emptyIfNull(firstStr).trim().toUpperCase().equals(emptyIfNull(secStr).trim().toUpperCase());
	}

	/**
	 * A null or blank str comes back unchanged. Only a trimmed value not ending in '/' gets
	 * trailingStr, so " a " with "/" gives "a/", while "a/ " ends in '/' after trim and is
	 * returned untrimmed.
	 */
	public static String addTrailingStringWithExistanceCheck(String str, String trailingStr) {
		if(isBlank(str)) {
			return str;
		}
		String strTrimmed = str.trim();
		if(strTrimmed.charAt(strTrimmed.length()-1) != '/') {
			return strTrimmed.concat(trailingStr);
		}
		return str;
	}
	
	public static Integer getIntegerFromStr(String str) {
		if(isBlank(str)) {
			return null;
		}
		// The pattern is tested on the trimmed string, like the parse, so " 12" gives 12. Digits
		// beyond int range pass it and give null through NumberFormatException.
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
	
	/**
	 * Drops one '/' only when it is the last character and not the first: "/" stays "/", "a//"
	 * becomes "a/", and "a/ " is unchanged because nothing is trimmed.
	 */
	public static String removeLastSlashFromString(String str) {
		if(isNotBlank(str)) {
			int index = str.lastIndexOf("/");
			if(index > 0 && index == str.length() - 1  && str.charAt(index) == '/') {
				return str.substring(0, index);
			}
		}
		return str;
	}
	
}
