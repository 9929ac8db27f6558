/*
 * Static helpers for null-tolerant arithmetic, comparison, rounding, percentage maths and
 * conversion on BigDecimal, Long and Integer values, keeping no state. Most arithmetic and
 * ordering helpers treat null as zero, but isEqualTo returns false whenever either side is null.
 * The "OrEqualTo" helpers and isBetween combine these two behaviours. Rounding goes through
 * roundByRoundType, which the rounded comparisons and the zero-with-rounding checks also call.
 */
package si.galsavo.common.utils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.RoundType;

public class NumberUtils {

	/**
	 * The private constructor stops instantiation, so every member is reached statically.
	 */
	private NumberUtils() {
	}


	public static BigDecimal sum(BigDecimal... numbers) {
		BigDecimal result = BigDecimal.ZERO;
		// Null elements add zero, so sum(1, null, 2) gives 3 and an empty call gives
		// BigDecimal.ZERO.
		for (BigDecimal bd : numbers) {
			result = result.add(zeroIfNull(bd));
		}
		return result;
	}

	public static BigDecimal sumWithAbsoluteValues(BigDecimal... numbers) {
		BigDecimal result = BigDecimal.ZERO;
		for (BigDecimal bd : numbers) {
			// Each element is null-checked before abs, so -2, 3 and null give 5.
			result = result.add(absoluteValue(zeroIfNull(bd)));
		}
		return result;
	}

	public static BigDecimal average(int scale, BigDecimal... numbers) {
		// Nulls count toward the divisor as zeros, so average(2, 1, 2, null) is 3/3 = 1.00. An
		// empty array divides by zero and throws ArithmeticException.
		return sum(numbers).divide(new BigDecimal(numbers.length), scale, RoundingMode.HALF_EVEN);
	}

	public static boolean isEmptyOrZero(Integer i) {
		if (i == null || i.intValue() == 0) {
			return true;
		}
		return false;
	}

	public static boolean isNotEmptyOrZero(Integer i) {
		return !isEmptyOrZero(i);
	}

	public static boolean isEmptyOrZero(Long l) {
		if (l == null || l.longValue() == 0L) {
			return true;
		}
		return false;
	}

	public static boolean isNotEmptyOrZero(Long l) {
		return !isEmptyOrZero(l);
	}

	public static BigDecimal zeroIfNull(BigDecimal bd) {
		if (bd == null) {
			return BigDecimal.ZERO;
		}
		return bd;
	}

	public static BigDecimal nullIfZero(BigDecimal bd) {
		// isEqualTo is false for null, so null passes through unchanged, while zero of any scale,
		// such as 0.00, becomes null.
		if (isEqualTo(bd, BigDecimal.ZERO)) {
			return null;
		}
		return bd;
	}

	public static Long zeroIfNull(Long lng) {
		if (lng == null) {
			return Long.valueOf(0L);
		}
		return lng;
	}

	public static Integer zeroIfNull(Integer i) {
		if (i == null) {
			return Integer.valueOf(0);
		}
		return i;
	}

	public static Long nullIfZero(Long lng) {
		if (isEqualTo(lng, Long.valueOf(0l))) {
			return null;
		}
		return lng;
	}

	public static BigDecimal oneIfNull(BigDecimal bd) {
		if (bd == null) {
			return BigDecimal.ONE;
		}
		return bd;
	}

	public static Long minusOneIfNull(Long lng) {
		return lng == null ? -1L : lng;
	}

	public static Integer minusOneIfNull(Integer intgr) {
		return intgr == null ? -1 : intgr;
	}

	public static boolean isBetween(BigDecimal bd, BigDecimal bdFrom, BigDecimal bdTo, boolean includeFrom, boolean includeTo) {
		// Null bd, or both bounds null, is never in range. A single null bound leaves the interval
		// open on that side.
		if (Objects.isNull(bd) || (Objects.isNull(bdFrom) && Objects.isNull(bdTo))) {
			return false;
		}

		if (Objects.isNull(bdFrom)) {
			// Example: bd 5, bdFrom null, bdTo 5 gives true only when includeTo is set.
			return includeTo ? isSmallerThanOrEqualTo(bd, bdTo) : isSmallerThan(bd, bdTo);
		}
		if (Objects.isNull(bdTo)) {
			return includeFrom ? isBiggerThanOrEqualTo(bd, bdFrom) : isBiggerThan(bd, bdFrom);
		}

		// The four flag combinations pick closed, half-open or open intervals. For example, bd 1,
		// from 1, to 3 is true only when includeFrom is set.
		if (includeFrom && includeTo) {
			if (isBiggerThanOrEqualTo(bd, bdFrom) && isSmallerThanOrEqualTo(bd, bdTo)) {
				return true;
			}
			return false;
		}

		if (includeFrom && !includeTo) {
			if (isBiggerThanOrEqualTo(bd, bdFrom) && isSmallerThan(bd, bdTo)) {
				return true;
			}
			return false;
		}
		if (!includeFrom && includeTo) {
			if (isBiggerThan(bd, bdFrom) && isSmallerThanOrEqualTo(bd, bdTo)) {
				return true;
			}
			return false;
		}
		if (!includeFrom && !includeTo) {
			if (isBiggerThan(bd, bdFrom) && isSmallerThan(bd, bdTo)) {
				return true;
			}
			return false;
		}

		return false;
	}

	public static boolean isIntegerValue(BigDecimal bd) {
		// Stripping zeros makes 2.00 scale 0 and 100 scale -2, so both count as integers, while
		// 1.50 has scale 1. bd must be non-null.
		if (bd.stripTrailingZeros().scale() <= 0) {
			return true;
		}
		return false;
	}

	public static boolean isSmallerThan(BigDecimal bd, BigDecimal bdToCmp) {
		// Null on either side compares as zero, so isSmallerThan(null, 1) is true.
		if (zeroIfNull(bd).compareTo(zeroIfNull(bdToCmp)) == -1) {
			return true;
		}
		return false;
	}

	public static boolean isSmallerThanZero(BigDecimal bd) {
		if (zeroIfNull(bd).compareTo(BigDecimal.ZERO) == -1) {
			return true;
		}
		return false;
	}

	public static boolean isSmallerThanOrEqualToZero(BigDecimal bd) {
		return isSmallerThanOrEqualTo(bd, BigDecimal.ZERO);
	}

	public static boolean isSmallerThanOrEqualTo(BigDecimal bd, BigDecimal bdToCmp) {
		// Because isEqualTo rejects nulls while isSmallerThan treats them as zero,
		// isSmallerThanOrEqualTo(null, 0) is false but isSmallerThanOrEqualTo(null, 1) is true.
		if (isSmallerThan(bd, bdToCmp) || isEqualTo(bd, bdToCmp)) {
			return true;
		}
		return false;
	}

	public static boolean isBiggerThan(BigDecimal bd, BigDecimal bdToCmp) {
		if (zeroIfNull(bd).compareTo(zeroIfNull(bdToCmp)) == 1) {
			return true;
		}
		return false;
	}

	public static boolean isBiggerThanRoundedOn2Decimals(BigDecimal bd, BigDecimal bdToCmp) {
		// Both sides are rounded half-up to two places first, so 1.004 versus 1.001 becomes 1.00
		// versus 1.00 and yields false.
		bd = roundByRoundType(RoundType.TWO_DECIMAL_PLACES, zeroIfNull(bd));
		bdToCmp = roundByRoundType(RoundType.TWO_DECIMAL_PLACES, zeroIfNull(bdToCmp));

		if (zeroIfNull(bd).compareTo(zeroIfNull(bdToCmp)) == 1) {
			return true;
		}
		return false;
	}

	public static boolean isBiggerThanZero(BigDecimal bd) {
		if (zeroIfNull(bd).compareTo(BigDecimal.ZERO) == 1) {
			return true;
		}
		return false;
	}

	public static boolean isBiggerThanOrEqualTo(BigDecimal bd, BigDecimal bdToCmp) {
		// The same null mix applies as in isSmallerThanOrEqualTo: null counts as zero for "bigger"
		// but never for "equal".
		if (isBiggerThan(bd, bdToCmp) || isEqualTo(bd, bdToCmp)) {
			return true;
		}
		return false;
	}

	public static boolean isEqualToZero(BigDecimal bd) {
		return isEqualTo(bd, BigDecimal.ZERO);
	}

	public static boolean isEqualTo(BigDecimal bd, BigDecimal bdToCmp) {
		// compareTo ignores scale, so 2.0 equals 2.00. Any null gives false, which makes the
		// zeroIfNull calls below have no effect.
		if (bd == null || bdToCmp == null) {
			return false;
		}
		if (zeroIfNull(bd).compareTo(zeroIfNull(bdToCmp)) == 0) {
			return true;
		}
		return false;
	}

	public static boolean isNotEqualTo(BigDecimal bd, BigDecimal bdToCmp) {
		return !isEqualTo(bd, bdToCmp);
	}

	public static boolean isEqualToRounded(BigDecimal bd, BigDecimal bdToCmp) {
		if (bd == null || bdToCmp == null) {
			return false;
		}
		// Rounds both sides to two places half-up before comparing, so 1.234 and 1.229 are equal
		// as 1.23.
		bd = roundByRoundType(RoundType.TWO_DECIMAL_PLACES, zeroIfNull(bd));
		bdToCmp = roundByRoundType(RoundType.TWO_DECIMAL_PLACES, zeroIfNull(bdToCmp));

		if (zeroIfNull(bd).compareTo(zeroIfNull(bdToCmp)) == 0) {
			return true;
		}
		return false;
	}

	public static boolean isEqualToWithNullEquality(BigDecimal bd, BigDecimal bdToCmp) {
		if (bd == null && bdToCmp == null) {
			return true;
		}
		return isEqualTo(bd, bdToCmp);
	}

	public static boolean isEmptyOrZero(BigDecimal bd) {
		// compareTo rather than equals, so 0.000 also counts as zero.
		if (bd == null || bd.compareTo(BigDecimal.ZERO) == 0) {
			return true;
		}
		return false;
	}

	public static boolean isEmptyOrZeroWithRounding(BigDecimal bd) {
		// Rounds to three places first, so 0.0004 is treated as zero but 0.0005 is not.
		if (bd == null || checkZeroAmountWithRounding(bd)) {
			return true;
		}
		return false;
	}

	public static boolean isEmptyOrZeroOrVerySmall(BigDecimal amount) {
		if (isEmptyOrZero(amount)) {
			return true;
		}
		// The absolute value makes the check symmetric: -0.004 and 0.0049 pass, 0.005 does not.
		if (isSmallerThan(amount.abs(), new BigDecimal("0.005"))) {
			return true;
		}
		return false;
	}


	public static boolean isNotEmptyOrZero(BigDecimal bd) {
		return !isEmptyOrZero(bd);
	}

	public static BigDecimal multiply(BigDecimal bd, BigDecimal... multiplicands) {
		// Null factors become zero, so any null multiplicand makes the product zero.
		BigDecimal result = zeroIfNull(bd);
		for (BigDecimal multiplicand : multiplicands) {
			result = result.multiply(zeroIfNull(multiplicand));
		}
		return result;
	}

	public static BigDecimal divide(BigDecimal bd, BigDecimal divisor) {
		// A null or zero divisor returns null instead of throwing. A null dividend is divided as
		// zero. The quotient keeps 13 places, half-even, so 1/3 gives 0.3333333333333.
		if (isEmptyOrZero(divisor)) {
			return null;
		}
		return zeroIfNull(bd).divide(divisor, 13, RoundingMode.HALF_EVEN);
	}

	public static int getNumOfDecPlaces(BigDecimal bd) {
		// The remainder keeps the input's scale, so trailing zeros count: 1.50 gives fraction
		// 0.50, text ".50", length 3 minus 1 = 2. For -1.25 the sign sits before the point, and
		// the result is 2.
		BigDecimal fraction = zeroIfNull(bd).remainder(BigDecimal.ONE);
		if (fraction.compareTo(BigDecimal.ZERO) == 0) {
			return 0;
		}
		return fraction.toPlainString().substring(fraction.toPlainString().indexOf(".")).length() - 1;
	}

	public static int getMaxFromArray(int intArray[]) {
		// An empty array yields 0 rather than failing. A null array throws.
		if (intArray.length == 0) {
			return 0;
		}
		int max = intArray[0];

		for (int i = 0; i < intArray.length; i++) {
			if (intArray[i] > max) {
				max = intArray[i];
			}
		}
		return max;
	}

	public static BigDecimal getReducedValueByPercentage(BigDecimal value, BigDecimal percentage, int scale) {
		if (value == null) {
			return null;
		}
		// Computes value × (Const.ONE_HUNDRED − percentage) / Const.ONE_HUNDRED at the given
		// scale. A null percentage counts as zero, so the value is only rescaled.
		return value.multiply(Const.ONE_HUNDRED.subtract(zeroIfNull(percentage))).divide(Const.ONE_HUNDRED, scale,
				RoundingMode.HALF_EVEN);
	}

	public static BigDecimal getIncreasedValueByPercentage(BigDecimal value, BigDecimal percentage, int scale) {
		// Unlike the reducing variant, a null percentage here returns null rather than acting as
		// zero.
		if (Objects.isNull(value) || Objects.isNull(percentage)) {
			return null;
		}
		return value.multiply(Const.ONE_HUNDRED.add(percentage)).divide(Const.ONE_HUNDRED, scale, RoundingMode.HALF_EVEN);
	}

	public static BigDecimal getOneMinusPercentageValue(BigDecimal percentage, int scale) {
		// The percentage is divided at the given scale before subtracting, so rounding happens on
		// the fraction, not the final factor.
		return BigDecimal.ONE.subtract(zeroIfNull(percentage).divide(Const.ONE_HUNDRED, scale, RoundingMode.HALF_EVEN));
	}

	public static BigDecimal getOnePlusPercentageValue(BigDecimal percentage, int scale) {
		return BigDecimal.ONE.add(zeroIfNull(percentage).divide(Const.ONE_HUNDRED, scale, RoundingMode.HALF_EVEN));
	}

	public static BigDecimal getValueByPercentage(BigDecimal value, BigDecimal percentage) {
		if (Objects.isNull(value) || Objects.isNull(percentage)) {
			return null;
		}
		// The quotient is kept at 13 decimal places, half-even, matching divide.
		return value.multiply(percentage).divide(Const.ONE_HUNDRED, 13, RoundingMode.HALF_EVEN);
	}


	/**
	 * Use this method when comparing values with primitive long type to
	 * prevent null pointer exceptions
	 */
	public static boolean isEqualTo(Long lng, Long lngToCompare) {
		if (lng == null || lngToCompare == null) {
			return false;
		}
		// Both operands are non-null here, so compareTo works on boxed values without unboxing a
		// null.
		if (zeroIfNull(lng).compareTo(lngToCompare) == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Use this method when comparing values with primitive long type to
	 * prevent null pointer exceptions
	 */
	public static boolean isNotEqualTo(Long lng, Long lngToCompare) {
		return !isEqualTo(lng, lngToCompare);
	}

	/**
	 * Use this method when comparing values with primitive long type to
	 * prevent null pointer exceptions, the nulls are allowed and equal
	 */
	public static boolean isEqualToWithNull(Long lng, Long lngToCompare) {
		// Two nulls are equal, one null is not, and two values compare numerically.
		if (lng != null && lngToCompare != null) {
			if (zeroIfNull(lng).compareTo(lngToCompare) == 0) {
				return true;
			}
			return false;
		} else if (lng == null && lngToCompare == null) {
			return true;
		}
		return false;
	}

	public static List<Long> getLongListFromBigDecimalList(List<BigDecimal> bigDecimalList) {
		List<Long> longList = new ArrayList<>();
		for (BigDecimal bd : bigDecimalList) {
			if (bd != null) {
				// Nulls are skipped and longValue drops the fraction, so 2.9 becomes 2. A null
				// list throws.
				longList.add(bd.longValue());
			}
		}
		return longList;
	}

	public static List<Long> generateSequentialNumbersWithExludedSkip(List<Long> excludedNumbers, long startWithNumber,
			long numWantedNumbers) {
		// The requested count is cast to int for the initial capacity.
		List<Long> resultList = new ArrayList<Long>((int) numWantedNumbers);
		int generatedNumbers = 0;
		long generatedNumber = startWithNumber;
		while (generatedNumbers < numWantedNumbers) {

			// contains receives the long boxed as Long, so excluded numbers are matched by Long
			// equality. Example: start 5, excluded [6], wanted 3 produces 5, 7, 8. Excluded values
			// are skipped without counting toward the target.
			if (excludedNumbers.contains(generatedNumber)) {
				generatedNumber++;
				continue;
			}
			resultList.add(generatedNumber++);
			generatedNumbers++;
		}
		return resultList;
	}

	public static BigDecimal subtract(BigDecimal base, BigDecimal... subtrahends) {
		BigDecimal result = zeroIfNull(base);
		for (BigDecimal bd : subtrahends) {
			result = result.subtract(zeroIfNull(bd));
		}
		return result;
	}

	public static BigInteger getDecimalFromHexString(String hexString) {
		// Parses in radix 16. Text that is not valid hex throws NumberFormatException.
		BigInteger bg = new BigInteger(hexString, 16);
		return bg;
	}

	public static BigDecimal round(BigDecimal number, int decimalPlaces) {
		if (number == null) {
			return null;
		}
		// Rounds half-up, then drops trailing zeros, so 2.5049 at 2 places becomes 2.50 and then
		// 2.5. A whole 100 at 0 places becomes 1E+2.
		return number.setScale(decimalPlaces, RoundingMode.HALF_UP).stripTrailingZeros();
	}

	public static BigDecimal roundByRoundTypeString(String roundTypeString, BigDecimal amount) {
		RoundType roundType = RoundType.fromCode(roundTypeString);
		return roundByRoundType(roundType, amount);
	}

	public static BigDecimal roundByRoundType(RoundType roundType, BigDecimal amount) {
		// A null amount is rounded as zero. A null roundType throws when the switch unboxes the
		// enum.
		BigDecimal vrednost = zeroIfNull(amount);
		switch (roundType) {
		case FOUR_DECIMAL_PLACES:
			return vrednost.setScale(4, BigDecimal.ROUND_HALF_UP);
		case THREE_DECIMAL_PLACES:
			return vrednost.setScale(3, BigDecimal.ROUND_HALF_UP);
		case HALF_TWO_DECIMAL_PLACES:
			// Rounds to the nearest 0.05 by dividing, rounding the quotient half-up to a whole,
			// and multiplying back. Example: 1.23/0.05 = 24.6, rounded to 25, multiplied back to
			// 1.25. The zeroIfNull inside divide covers a null amount.
			return multiply(divide(amount, new BigDecimal("0.05")).setScale(0, BigDecimal.ROUND_HALF_UP), new BigDecimal("0.05"));
		case TWO_DECIMAL_PLACES:
			return vrednost.setScale(2, BigDecimal.ROUND_HALF_UP);
		case HALF_ONE_DECIMAL_PLACE:
			// new BigDecimal(0.5) is exact because 0.5 is a binary fraction. Example: 2.3/0.5 =
			// 4.6, rounded to 5, giving 2.5.
			return multiply(divide(amount, new BigDecimal(0.5)).setScale(0, BigDecimal.ROUND_HALF_UP), new BigDecimal(0.5));
		case ONE_DECIMAL_PLACE:
			return vrednost.setScale(1, BigDecimal.ROUND_HALF_UP);
		case WHOLE:
			return vrednost.setScale(0, BigDecimal.ROUND_HALF_UP);
		case WHOLE_TEN:
			// Negative scales round to tens, hundreds or thousands: 1235 at scale -1 becomes
			// 1.24E+3, that is 1240.
			return vrednost.setScale(-1, BigDecimal.ROUND_HALF_UP);
		case WHOLE_HUNDRED:
			return vrednost.setScale(-2, BigDecimal.ROUND_HALF_UP);
		case WHOLE_THOUSAND:
			return vrednost.setScale(-3, BigDecimal.ROUND_HALF_UP);
		case WHOLE_UP:
			// ROUND_UP moves away from zero, so 1.01 becomes 2 and -1.01 becomes -2.
			return vrednost.setScale(0, BigDecimal.ROUND_UP);
		case TWO_DECIMAL_PLACES_UP:
			return vrednost.setScale(2, BigDecimal.ROUND_UP);
		case ONE_DECIMAL_PLACE_UP:
			return vrednost.setScale(1, BigDecimal.ROUND_UP);
		default:
			// Any round type without a case returns the amount only null-defaulted, not rounded.
			return vrednost;
		}
	}

	public static String roundAndFormatNumberToNumFracDigits(BigDecimal number, int numFracDigits, Locale locale) {
		BigDecimal tempNumber = BigDecimal.ZERO.add(zeroIfNull(number));
		// Pre-rounding half-up to numFracDigits means the formatter's own rounding never has extra
		// digits to act on.
		tempNumber = tempNumber.setScale(numFracDigits, BigDecimal.ROUND_HALF_UP);
		// A null locale falls back to English. Grouping is off and the minimum fraction digits are
		// zero, so 2.50 at 2 digits prints as "2.5" and 1000 prints without separators.
		NumberFormat numberFormat = NumberFormat.getNumberInstance((locale == null) ? Locale.ENGLISH : locale);
		numberFormat.setGroupingUsed(false);
		numberFormat.setMaximumFractionDigits(numFracDigits);
		numberFormat.setMinimumFractionDigits(0);

		return numberFormat.format(tempNumber);
	}

	public static boolean checkZeroAmountWithRounding(BigDecimal value) {
		BigDecimal amount = roundByRoundType(RoundType.THREE_DECIMAL_PLACES, value);
		if (amount.compareTo(BigDecimal.ZERO) == 0) {
			return true;
		}
		return false;
	}

	public static boolean isEqualTo(Integer integer, Integer integerToCompare) {
		if (integer == null || integerToCompare == null) {
			return false;
		}
		// Both values are non-null past the guard, so the zeroIfNull calls do not change the
		// result.
		if (zeroIfNull(integer).compareTo(zeroIfNull(integerToCompare)) == 0) {
			return true;
		}
		return false;
	}

	public static BigDecimal trimByMaxValue(BigDecimal bg, BigDecimal maxValue) {
		// Nulls compare as zero here, so with a null maxValue any positive bg returns that null.
		if (isBiggerThan(bg, maxValue)) {
			return maxValue;
		}
		return bg;
	}

	public static boolean getBoolFromInteger(Integer integer) {
		// equals(1) boxes the literal to Integer, so only exactly 1 gives true, and null becomes 0
		// and gives false.
		return zeroIfNull(integer).equals(1);
	}

	public static BigDecimal negate(BigDecimal bg) {
		if (bg == null) {
			return null;
		}
		// Any zero, whatever its scale, returns BigDecimal.ZERO, so 0.00 comes back as 0.
		return isEqualTo(bg, BigDecimal.ZERO) ? BigDecimal.ZERO : bg.negate();
	}

	public static BigDecimal negateIfPositive(BigDecimal bg) {
		if (bg == null) {
			return null;
		}
		if (isPositive(bg)) {
			return negate(bg);
		}
		return bg;
	}

	public static BigDecimal absoluteValue(BigDecimal bg) {
		if (bg == null) {
			return null;
		}
		return bg.abs();
	}

	public static boolean isNegative(BigDecimal bg) {
		if (bg == null) {
			return false;
		}
		if (bg.signum() == -1) {
			return true;
		}
		return false;
	}

	public static boolean isPositive(BigDecimal bg) {
		if (bg == null) {
			return false;
		}
		if (bg.signum() == 1) {
			return true;
		}
		return false;
	}

	public static int trunc(BigDecimal value) {
		// FLOOR rounds toward negative infinity, so -1.5 gives -2, not -1. intValue keeps only the
		// low-order bits when the value exceeds the int range.
		return value.setScale(0, RoundingMode.FLOOR).intValue();
	}

	public static boolean doesDecimalNumberRepresentsIntegerValue(BigDecimal bd) {
		if (bd.stripTrailingZeros().scale() <= 0) {
			return true;
		}
		return false;
	}

	public static String[] getWholeAndDecimalPartsInStringFromNumber(BigDecimal number) {
		// toString may use exponent notation, which has no point, so such values return a single
		// element. Example: -1.5 splits into "-1" and "5".
		String numberStr = number.toString();
		if (numberStr.contains(".")) {
			String wholePartStr = numberStr.substring(0, numberStr.indexOf("."));
			String decimalPartStr = numberStr.substring(numberStr.indexOf(".") + 1, numberStr.length());
			return new String[] { wholePartStr, decimalPartStr };
		}
		return new String[] { numberStr };
	}

	public static BigDecimal constructBigDecimalFromWholeAndDecimalPartsInString(String[] wholeAndDecimalParts) {
		// Rebuilds the value from the two-part form above, rejoining with a point. A one-element
		// array is parsed as is.
		if (wholeAndDecimalParts.length == 2) {
			return new BigDecimal(wholeAndDecimalParts[0] + "." + wholeAndDecimalParts[1]);
		}
		return new BigDecimal(wholeAndDecimalParts[0]);
	}

	public static Long getLongFromBigDecimal(BigDecimal bd) {
		if (Objects.isNull(bd)) {
			return null;
		}
		return bd.longValue();
	}

	public static <T> Long getLongFromObject(T obj) {
		if (Objects.isNull(obj)) {
			return null;
		}
		// The runtime class is checked against BigDecimal, String and Long in that order. A
		// BigDecimal subclass does not match the first test, and any unmatched type yields null.
		if (obj.getClass().isAssignableFrom(BigDecimal.class)) {
			return ((BigDecimal) obj).longValue();
		} else if (obj.getClass().isAssignableFrom(String.class)) {
			return getLongFromStringOrNull((String) obj);
		} else if (obj.getClass().isAssignableFrom(Long.class)) {
			return (Long) obj;
		}
		return null;
	}

	public static Integer getIntegerFromBigDecimal(BigDecimal bd) {
		if (Objects.isNull(bd)) {
			return null;
		}
		return bd.intValue();
	}

	public static Long getLongFromStringOrNull(String string) {
		// Commons Lang returns the default 0 for null or unparsable text, so "0", "abc" and null
		// all end up as null below.
		Long longValue = org.apache.commons.lang3.math.NumberUtils.toLong(string, 0L);
		if (longValue.equals(0L)) {
			return null;
		}
		return longValue;
	}

	public static Long getLongFromStringOrZero(String string) {
		return NumberUtils.zeroIfNull(getLongFromStringOrNull(string));
	}

	public static BigDecimal getBigDecimalFromLong(Long lng) {
		if (lng == null) {
			return null;
		}
		return BigDecimal.valueOf(lng);
	}

	public static BigDecimal getBigDecimalFromInteger(Integer integer) {
		if (integer == null) {
			return null;
		}
		return BigDecimal.valueOf(integer);
	}

	public static BigDecimal getMinNumber(BigDecimal... numbers) {
		BigDecimal minValue = null;
		for (BigDecimal number : numbers) {
			// Nulls compare as zero, and a null current minimum is replaced by the next element.
			// An empty array returns null.
			if (Objects.isNull(minValue)) {
				minValue = number;
			} else if (isSmallerThan(number, minValue)) {
				minValue = number;
			}
		}
		return minValue;
	}

	public static BigDecimal getAmountInCents(BigDecimal amount) {
		if (amount == null) {
			return null;
		}
		// Scales by Const.ONE_HUNDRED and rounds half-up to a whole number. A null amount stays
		// null.
		return amount.multiply(Const.ONE_HUNDRED).setScale(0, BigDecimal.ROUND_HALF_UP);
	}

	public static Long getLongAmountInCents(BigDecimal amount) {
		BigDecimal amountInCents = getAmountInCents(amount);
		return Objects.nonNull(amountInCents) ? amountInCents.longValue() : null;
	}

	public static BigDecimal getAmountFromCents(Long amountInCents) {
		// A null cent amount reaches divide as null and is treated as a zero dividend, so the
		// result is zero at scale 13, not null.
		return divide(getBigDecimalFromLong(amountInCents), Const.ONE_HUNDRED);
	}

}
