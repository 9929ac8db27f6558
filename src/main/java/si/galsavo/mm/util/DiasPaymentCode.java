/*
 * Builds RF payment references: "RF", two mod-97 check digits, the five-digit creditor code
 * validated in the constructor, one usage digit, and the client or due code padded to fifteen
 * digits. When an amount is given, the amount in cents, padded to eleven digits, is appended. One
 * getPaymentCode overload takes the usage digit from CodeUsage; the other derives it from the
 * amount.
 */
package si.galsavo.mm.util;

import java.math.BigDecimal;
import java.math.BigInteger;

import si.galsavo.common.enums.Const;

// ISO 11649

public class DiasPaymentCode {

	private static final String PAYMENT_CODE_PREFIX = "RF";
	private static final int CREDITOR_CODE_MIN = 90000;
	private static final int CREDITOR_CODE_MAX = 99999;
	private static final int CLIENT_CODE_MAX_LENGTH = 15;
	
	/**
	 * Supplies the digit placed after the creditor code. Amount-based codes use a remainder mod 8,
	 * which never reaches 8 or 9.
	 */
	public enum CodeUsage {
		CommonCode("8"),
		DifferentCode("9");
		
		private final String code;
		
		private CodeUsage(String code) {
			this.code = code;
		}
		
		public String code() {return code;}
	}

	private int creditorCode;

	public DiasPaymentCode(int creditorCode) {
		checkCreditorCode(creditorCode);
		this.creditorCode = creditorCode;
	}

	private void checkCreditorCode(int cc) {
		if(cc >= CREDITOR_CODE_MIN && cc <= CREDITOR_CODE_MAX) {
			return;
		} else {
			throw new IllegalArgumentException(
					String.format("Invalid creditor code: %d. Creditor code must be >= %d and <= %d.", cc, CREDITOR_CODE_MIN, CREDITOR_CODE_MAX));
		}
	}

	public int getCreditorCode() {
		return creditorCode;
	}

	/**
	 * The null check is needed because calcPaymentCode reads the usage whenever no amount is
	 * given.
	 */
	public String getPaymentCode(Integer clientOrDueCode, CodeUsage codeUsage) {
		if(codeUsage == null) {
			throw new IllegalArgumentException("Missing code usage.");
		}
		return calcPaymentCode(clientOrDueCode, codeUsage, null);
	}

	public String getPaymentCode(Integer clientOrDueCode, BigDecimal amount) {
		checkAmount(amount);
		return calcPaymentCode(clientOrDueCode, null, amount);
	}

	/**
	 * For creditor 90001, usage "8" and code 42, the base is "90001" + "8" + "000000000000042", 21
	 * characters. The result is "RF", the check digits, then that base.
	 */
	private String calcPaymentCode(Integer clientOrDueCode, CodeUsage codeUsage, BigDecimal amount) {
		checkClientOrDueCode(clientOrDueCode);
		String code = PAYMENT_CODE_PREFIX;
		String codeUsageStr = amount == null ? codeUsage.code() : calcCodeUsage(amount);
		String clientOrDueCodeStr = String.format("%015d", clientOrDueCode);
		String temporaryCode = String.valueOf(creditorCode) + codeUsageStr + clientOrDueCodeStr;
		// The creditor range keeps that part at five digits, so 5 + 1 + 15 = 21.
		if(temporaryCode.length() != 21) {
			throw new InternalError("Invalid temporary code: " + temporaryCode);
		}
		String checkDigits = calcCheckDigits(temporaryCode);
		code = PAYMENT_CODE_PREFIX + checkDigits + String.valueOf(creditorCode) + codeUsageStr + clientOrDueCodeStr;
		if(amount != null) {
			// Cents are exact because checkAmount allows at most two decimals, so 12.50 becomes
			// "00000001250".
			code += String.format("%011d", amount.multiply(Const.ONE_HUNDRED).longValue());
		}
		return code;
	}

	// input: creditorCode + codeUsage + clientOrDueCode
	// output: check digits
	private String calcCheckDigits(String temporaryCode) {
		temporaryCode += "271500"; // Add RF00 at the end and convert it to numerical value 
		// The check digits are 98 minus the base's remainder mod 97, padded to two digits, so they
		// always lie between 02 and 98.
		BigInteger value = new BigInteger(temporaryCode);
		BigInteger remainder = value.remainder(BigInteger.valueOf(97));
		int result = BigInteger.valueOf(98).subtract(remainder).intValue();
		return String.format("%02d", result);
	}

	private void checkClientOrDueCode(Integer clientOrDueCode) {
		if(clientOrDueCode == null) {
			throw new IllegalArgumentException("Missing client/due code.");
		} else if(clientOrDueCode.toString().length() > CLIENT_CODE_MAX_LENGTH) {
			throw new IllegalArgumentException(
					String.format("Invalid client/due code: %s. Maximum length is %d digits.", clientOrDueCode, CLIENT_CODE_MAX_LENGTH));
		}
	}

	private void checkAmount(BigDecimal amount) {
		if(amount == null) {
			throw new IllegalArgumentException("Missing amount.");
		} else {
			// Trailing zeros are stripped first, so 12.500 passes with scale 1 and 12.345 fails
			// with scale 3. A value such as 1E+2 has negative scale and counts as 0.
			int scale = Math.max(0, amount.stripTrailingZeros().scale());
			if(scale > 2) {
				throw new IllegalArgumentException(String.format("Invalid amount: %s. Maximum 2 decimal digits allowed.", amount));
			}
		}
	}

	// mod 8
	private String calcCodeUsage(BigDecimal amount) {
		int[] factors = new int[]{1, 3, 7};
		long cents = amount.multiply(Const.ONE_HUNDRED).longValue();
		String centsStr = String.valueOf(cents);
		int factorIndex = 0;
		int sum = 0;
		// Weights 1, 3 and 7 repeat from the rightmost character leftward, and the weighted sum
		// mod 8 gives one digit from 0 to 7.
		for(int i = centsStr.length()-1; i >= 0; i--) {
			sum += Integer.valueOf(centsStr.charAt(i)) * factors[factorIndex];
			factorIndex = factorIndex == 2 ? 0 : factorIndex+1;
		}
		int result = sum % 8;
		return String.valueOf(result);
	}

}
