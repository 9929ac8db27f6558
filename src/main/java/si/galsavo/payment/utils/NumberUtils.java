/*
 * Null-tolerant BigDecimal helpers for zero checks, division, and converting amounts to and from
 * cents.
 */
package si.galsavo.payment.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtils {

	private NumberUtils() {

	}

	public static boolean isEmptyOrZero(BigDecimal bd) {
		// Uses compareTo, so 0.00 also counts as zero, which equals would not.
		return !(bd != null && bd.compareTo(BigDecimal.ZERO) != 0);
	}
	
	public static BigDecimal zeroIfNull(BigDecimal bd) {
		if (bd == null) {
			return BigDecimal.ZERO;
		}
		return bd;
	}

	public static BigDecimal divide(BigDecimal bd, BigDecimal divisor) {
		if (isEmptyOrZero(divisor)) {
			return null;
		}
		// A null dividend divides as zero; e.g. 1 / 3 gives 0.3333333333333 (13 places,
		// HALF_EVEN).
		return zeroIfNull(bd).divide(divisor, 13, RoundingMode.HALF_EVEN);
	}
	
	public static BigDecimal getAmountInCents(BigDecimal amount) {
		if (amount == null) {
			return null;
		}

		// e.g. 12.345 × 100 = 1234.500, rounded HALF_UP to 1235.
		return amount.multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP);
	}

	public static BigDecimal getAmountFromCents(BigDecimal amount) {
		if (amount == null) {
			return null;
		}

		// e.g. 1235 becomes 12.3500000000000 through divide's 13-place scale.
		return NumberUtils.divide(amount, new BigDecimal(100));
	}
}
