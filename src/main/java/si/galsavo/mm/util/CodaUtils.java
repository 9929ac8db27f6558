/*
 * Turns a CODA bank statement file into PaymentTransaction objects. The receiving account comes
 * from the first usable line starting with "1". Lines starting "21", "22", "23", "31" or "32" are
 * grouped by the four characters after that two-character prefix, and each group becomes one
 * transaction built from its "21" and "23" lines. Fields are cut at fixed positions, so a line
 * shorter than a position being read throws StringIndexOutOfBoundsException.
 */
package si.galsavo.mm.util;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.PaymentTransaction;
import si.galsavo.mm.utils.data.CodaParamData;

public class CodaUtils {

	private static final String CODA_DATE_FORMAT = "ddMMyy";

	private CodaUtils() {

	}

	public static List<PaymentTransaction> getPaymentTransactionsFromCodaFile(CodaParamData codaParam) {
		List<String> codaLines = FileUtils.readAllLinesFromFile(codaParam.getCodaFile());
		if (Utils.isNullOrEmpty(codaLines)) {
			return Collections.emptyList();
		}
		// May be null when no line starting with "1" has a space after position 5; every
		// transaction then gets a null receiving account.
		String accountTo = readAccountToFromCodaFile(codaLines);
		Map<String, List<String>> movementDetailsMap = getMovementDetailsFromCodaLines(codaLines);
		List<PaymentTransaction> paymentTransactions = new ArrayList<>();
		for (String movementKey : movementDetailsMap.keySet()) {
			List<String> movementDetails = movementDetailsMap.get(movementKey);
			PaymentTransaction paymentTransaction = getPaymentTransactionFromCodaMovementDetails(codaParam, movementDetails);
			paymentTransaction.setAccountTo(accountTo);
			paymentTransactions.add(paymentTransaction);
		}
		return paymentTransactions;
	}

	/**
	 * Returns the text from position 5 up to the first space of the first non-blank line starting
	 * with "1", so "10000ACC123 X" gives "ACC123". A line whose first space is at or before
	 * position 5 is skipped.
	 */
	private static String readAccountToFromCodaFile(List<String> codaLines) {
		for (String codaLine : codaLines) {
			if (StringUtils.isBlank(codaLine) || !codaLine.startsWith("1")) {
				continue;
			}
			int firstSpaceIndex = codaLine.indexOf(" ");
			if (firstSpaceIndex > 5) {
				return codaLine.substring(5, firstSpaceIndex);
			}
		}
		return null;
	}

	/**
	 * A "21" line opens a group, and a later "21" with an existing key is dropped. Other lines
	 * join the group with the same key, or are dropped when no "21" with that key came before
	 * them. The LinkedHashMap keeps groups in file order.
	 */
	private static Map<String, List<String>> getMovementDetailsFromCodaLines(List<String> codaLines) {
		Map<String, List<String>> movementDetailMap = new LinkedHashMap<>();
		for (String codaLine : codaLines) {
			if (StringUtils.isBlank(codaLine)) {
				continue;
			}
			if (codaLine.startsWith("21")) {
				String sequenceKey = codaLine.substring(2, 6);
				if (!movementDetailMap.containsKey(sequenceKey)) {
					ArrayList<String> movementDetails = new ArrayList<>();
					movementDetails.add(codaLine);
					movementDetailMap.put(sequenceKey, movementDetails);
				}
			} else if (codaLine.startsWith("22") || codaLine.startsWith("23") || codaLine.startsWith("31") || codaLine.startsWith("32")) {
				String sequenceKey = codaLine.substring(2, 6);
				if (movementDetailMap.containsKey(sequenceKey)) {
					movementDetailMap.get(sequenceKey).add(codaLine);
				}
			}
		}
		return movementDetailMap;
	}

	/**
	 * Only "21" and "23" lines set fields; "22", "31" and "32" lines are grouped but not read
	 * here. With several "23" lines in a group, the last one wins.
	 */
	private static PaymentTransaction getPaymentTransactionFromCodaMovementDetails(CodaParamData codaParam, List<String> movementDetails) {
		PaymentTransaction paymentTransaction = new PaymentTransaction();
		for (String movementDetail : movementDetails) {
			if (movementDetail.startsWith("21")) {
				paymentTransaction.setAmount(getAmountFromCodaMovementDetail21(movementDetail));
				paymentTransaction.setTransactionDate(getTransactionDateFromCodaMovementDetail21(codaParam, movementDetail));
				paymentTransaction.setTransactionMessage(getTransactionMessageFromCodaMovementDetail21(movementDetail));
				// Must follow setTransactionMessage, because the invoice number is the first
				// integer found in that message.
				paymentTransaction.setInvoiceNumber(StringUtils.extractFirstIntegerStringFromString(paymentTransaction.getTransactionMessage()));
			} else if (movementDetail.startsWith("23")) {
				paymentTransaction.setAccountFrom(getAccountFromFromCodaMovementDetail23(movementDetail));
			}
		}
		return paymentTransaction;
	}

	/**
	 * Position 31 is the sign flag: "0" keeps the amount positive, and anything else negates it.
	 * Positions 32 to 43 hold the whole part and 44 to 46 hold three decimals, so "000000012345"
	 * and "670" give 12345.670.
	 */
	private static BigDecimal getAmountFromCodaMovementDetail21(String movementDetail21) {
		boolean credit = movementDetail21.substring(31, 32).equals("0");
		String amountStr = movementDetail21.substring(32, 44) + "." + movementDetail21.substring(44, 47);
		BigDecimal amount = new BigDecimal(amountStr);
		if (!credit) {
			amount = amount.negate();
		}
		return amount;
	}

	private static LocalDate getTransactionDateFromCodaMovementDetail21(CodaParamData codaParam, String movementDetail21) {
		// The caller's flag chooses between the date at positions 115 to 120 and the one at 47 to
		// 52.
		String dateStr = codaParam.isTransactionEntryDate() ? movementDetail21.substring(115, 121) : movementDetail21.substring(47, 53);
		return DateUtils.convertDateToLocalDate(StringUtils.getDateFromStr(dateStr, CODA_DATE_FORMAT));
	}

	/**
	 * Positions 62 to 114, returned untrimmed with any padding.
	 */
	private static String getTransactionMessageFromCodaMovementDetail21(String movementDetail21) {
		return movementDetail21.substring(62, 115);
	}

	/**
	 * Same approach as readAccountToFromCodaFile, but starting at position 10; returns null when
	 * the first space is at or before position 10.
	 */
	private static String getAccountFromFromCodaMovementDetail23(String movementDetail23) {
		int firstSpaceIndex = movementDetail23.indexOf(" ");
		if (firstSpaceIndex > 10) {
			return movementDetail23.substring(10, firstSpaceIndex);
		}
		return null;
	}
}
