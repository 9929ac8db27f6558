/*
 * Builds tab-separated interchange text from an IIFData holder. generateIIFStringFromData writes
 * the account section, then the customer section, then the transaction section, and leaves out any
 * section whose holder is null. Each section writes a header row from the caller's list of column
 * enums, then one row per data map. Each cell is found by looking up that column's enum constant
 * in the map and is rendered by getStringFromObjectValue. Rows are joined with tabs by
 * appendStringListToIffBuilder and end with Const.LINE_SEPARATOR. Transaction rows are grouped per
 * TrnsSplEntry and each group is closed by an ENDTRNS line.
 */
package si.galsavo.mm.util;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.enums.Const;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.mm.util.IIFUtils.IIFHeaders.Accnt;
import si.galsavo.mm.util.IIFUtils.IIFHeaders.Cust;
import si.galsavo.mm.util.IIFUtils.IIFHeaders.Endtrns;
import si.galsavo.mm.util.IIFUtils.IIFHeaders.Spl;
import si.galsavo.mm.util.IIFUtils.IIFHeaders.Trns;

public class IIFUtils {

	/**
	 * Values placed in data maps to mark row kinds. TRNS and SPL are compared with map values to
	 * route transaction rows, and the ENDTRNS code is written after each transaction.
	 */
	public enum EntryConstant {
		ACCNT("ACCNT"),
		CUST("CUST"),
		TRNS("TRNS"),
		SPL("SPL"),
		ENDTRNS("ENDTRNS"),
		GENERAL_JOURNAL("GENERAL JOURNAL");

		private final String code;

		private EntryConstant(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	/**
	 * Column codes per record kind. The generator writes getCode() of each constant in the order
	 * of the caller's header list and adds no marker itself, so the list decides whether the
	 * '!'-prefixed constant leads the header row.
	 */
	public static class IIFHeaders {

		public enum Accnt {
			ACCNT("!ACCNT"),
			NAME("NAME"),
			ACCNTTYPE("ACCNTTYPE"),
			DESC("DESC"),
			ACCNUM("ACCNUM"),
			EXTRA("EXTRA");

			private final String code;

			private Accnt(String code) {
				this.code = code;
			}

			public String getCode() {
				return code;
			}
		}

		public enum Class {
			NAME("NAME");

			private final String code;

			private Class(String code) {
				this.code = code;
			}

			public String getCode() {
				return code;
			}
		}

		public enum Cust {
			CUST("!CUST"),
			NAME("NAME"),
			BADDR1("BADDR1"),
			BADDR2("BADDR2"),
			BADDR3("BADDR3"),
			BADDR4("BADDR4"),
			BADDR5("BADDR5"),
			SADDR1("SADDR1"),
			SADDR2("SADDR2"),
			SADDR3("SADDR3"),
			SADDR4("SADDR4"),
			SADDR5("SADDR5"),
			PHONE1("PHONE1"),
			PHONE2("PHONE2"),
			FAXNUM("FAXNUM"),
			EMAIL("EMAIL"),
			NOTE("NOTE"),
			CONT1("CONT1"),
			CONT2("CONT2"),
			CTYPE("CTYPE"),
			TERMS("TERMS"),
			TAXABLE("TAXABLE"),
			LIMIT("LIMIT"),
			RESALENUM("RESALENUM"),
			REP("REP"),
			TAXITEM("TAXITEM"),
			NOTEPAD("NOTEPAD"),
			SALUTATION("SALUTATION"),
			COMPANYNAME("COMPANYNAME"),
			FIRSTNAME("FIRSTNAME"),
			MIDINIT("MIDINIT"),
			LASTNAME("LASTNAME");

			private final String code;

			private Cust(String code) {
				this.code = code;
			}

			public String getCode() {
				return code;
			}
		}

		public enum Endtrns {
			/**
			 * Written once, as the last line of the transaction header block, unlike
			 * EntryConstant.ENDTRNS, which closes each transaction.
			 */
			ENDTRNS("!ENDTRNS");
			private final String code;

			private Endtrns(String code) {
				this.code = code;
			}

			public String getCode() {
				return code;
			}
		}

		public enum InvItem {
			NAME("NAME"),
			INVITEMTYPE("INVITEMTYPE"),
			DESC("DESC"),
			PURCHASEDESC("PURCHASEDESC"),
			ACCNT("ACCNT"),
			ASSETACCNT("ASSETACCNT"),
			COGSACCNT("COGSACCNT"),
			PRICE("PRICE"),
			COST("COST"),
			TAXABLE("TAXABLE"),
			PAYMETH("PAYMETH"),
			TAXVEND("TAXVEND"),
			TAXDIST("TAXDIST"),
			PREFVEND("PREFVEND"),
			REORDERPOINT("REORDERPOINT"),
			EXTRA("EXTRA");

			private final String code;

			private InvItem(String code) {
				this.code = code;
			}

			public String getCode() {
				return code;
			}
		}

		public enum Spl {
			SPL("!SPL"),
			SPLID("SPLID"),
			TRNSTYPE("TRNSTYPE"),
			DATE("DATE"),
			ACCNT("ACCNT"),
			NAME("NAME"),
			CLASS("CLASS"),
			AMOUNT("AMOUNT"),
			DOCNUM("DOCNUM"),
			MEMO("MEMO"),
			CLEAR("CLEAR"),
			QNTY("QNTY"),
			PRICE("PRICE"),
			INVITEM("INVITEM"),
			TAXABLE("TAXABLE"),
			EXTRA("EXTRA");

			private final String code;

			private Spl(String code) {
				this.code = code;
			}

			public String getCode() {
				return code;
			}
		}

		public enum Trns {
			TRNS("!TRNS"),
			TRNSID("TRNSID"),
			TRNSTYPE("TRNSTYPE"),
			DATE("DATE"),
			ACCNT("ACCNT"),
			NAME("NAME"),
			CLASS("CLASS"),
			AMOUNT("AMOUNT"),
			DOCNUM("DOCNUM"),
			MEMO("MEMO"),
			CLEAR("CLEAR"),
			TOPRINT("TOPRINT"),
			NAMEISTAXABLE("NAMEISTAXABLE"),
			ADDR1("ADDR1"),
			ADDR3("ADDR3"),
			TERMS("TERMS");

			private final String code;

			private Trns(String code) {
				this.code = code;
			}

			public String getCode() {
				return code;
			}
		}

		public enum Vend {
			NAME("NAME"),
			PRINTAS("PRINTAS"),
			ADDR1("ADDR1"),
			ADDR2("ADDR2"),
			ADDR3("ADDR3"),
			ADDR4("ADDR4"),
			ADDR5("ADDR5"),
			VTYPE("VTYPE"),
			CONT1("CONT1"),
			CONT2("CONT2"),
			PHONE1("PHONE1"),
			PHONE2("PHONE2"),
			FAXNUM("FAXNUM"),
			EMAIL("EMAIL"),
			NOTE("NOTE"),
			TAXID("TAXID"),
			LIMIT("LIMIT"),
			TERMS("TERMS"),
			NOTEPAD("NOTEPAD"),
			SALUTATION("SALUTATION"),
			COMPANYNAME("COMPANYNAME"),
			FIRSTNAME("FIRSTNAME"),
			MIDINIT("MIDINIT"),
			LASTNAME("LASTNAME");

			private final String code;

			private Vend(String code) {
				this.code = code;
			}

			public String getCode() {
				return code;
			}
		}
	}

	private IIFUtils() {

	}

	/**
	 * Shared formatter giving two-digit month, two-digit day and four-digit year in the JVM
	 * default time zone. SimpleDateFormat keeps mutable state, so every use is synchronized on
	 * this instance.
	 */
	private static final SimpleDateFormat DEFAULT_IFF_DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy");

	/**
	 * Top-level input. Each of the three sections is optional, and a null one produces no output
	 * at all, not even a header row.
	 */
	public static class IIFData {
		private AccntData accntData;
		private CustData custData;
		private TrnsSplData trnsSplData;

		public AccntData getAccntData() {
			return accntData;
		}

		public void setAccntData(AccntData accntData) {
			this.accntData = accntData;
		}

		public CustData getCustData() {
			return custData;
		}

		public void setCustData(CustData custData) {
			this.custData = custData;
		}

		public TrnsSplData getTrnsSplData() {
			return trnsSplData;
		}

		public void setTrnsSplData(TrnsSplData trnsSplData) {
			this.trnsSplData = trnsSplData;
		}
	}

	public static class AccntData {
		private List<Accnt> accntHeaders;
		/**
		 * One map per account row, keyed by Accnt columns. A key that is not in accntHeaders is
		 * never written.
		 */
		private List<Map<Accnt, ?>> accntData;

		public List<Accnt> getAccntHeaders() {
			return accntHeaders;
		}

		public void setAccntHeaders(List<Accnt> accntHeaders) {
			this.accntHeaders = accntHeaders;
		}

		public List<Map<Accnt, ?>> getAccntData() {
			return accntData;
		}

		public void setAccntData(List<Map<Accnt, ?>> accntData) {
			this.accntData = accntData;
		}
	}

	public static class CustData {
		private List<Cust> custHeaders;
		private List<Map<Cust, ?>> custData;

		public List<Cust> getCustHeaders() {
			return custHeaders;
		}

		public void setCustHeaders(List<Cust> custHeaders) {
			this.custHeaders = custHeaders;
		}

		public List<Map<Cust, ?>> getCustData() {
			return custData;
		}

		public void setCustData(List<Map<Cust, ?>> custData) {
			this.custData = custData;
		}
	}

	/**
	 * The TRNS and SPL header lists fix the column order for every TRNS and SPL row across all
	 * entries.
	 */
	public static class TrnsSplData {
		private List<Trns> trnsHeaders;
		private List<Spl> splHeaders;
		private List<TrnsSplEntry> trnsSplEntries;

		public List<Trns> getTrnsHeaders() {
			return trnsHeaders;
		}

		public void setTrnsHeaders(List<Trns> trnsHeaders) {
			this.trnsHeaders = trnsHeaders;
		}

		public List<Spl> getSplHeaders() {
			return splHeaders;
		}

		public void setSplHeaders(List<Spl> splHeaders) {
			this.splHeaders = splHeaders;
		}

		public List<TrnsSplEntry> getTrnsSplEntries() {
			return trnsSplEntries;
		}

		public void setTrnsSplEntries(List<TrnsSplEntry> trnsSplEntries) {
			this.trnsSplEntries = trnsSplEntries;
		}
	}

	public static class TrnsSplEntry {
		/**
		 * One transaction's rows in output order. Each map is keyed by Trns constants for a main
		 * row or by Spl constants for a split row, with the TRNS or SPL key holding the matching
		 * EntryConstant code as its value.
		 */
		private List<Map<?, ?>> trnsSplData;

		public List<Map<?, ?>> getTrnsSplData() {
			return trnsSplData;
		}

		public void setTrnsSplData(List<Map<?, ?>> trnsSplData) {
			this.trnsSplData = trnsSplData;
		}
	}

	/**
	 * Appends the sections in fixed order to one buffer. data must be non-null, and a present
	 * section needs non-null header and data lists, because they are streamed without checks.
	 */
	public static String generateIIFStringFromData(IIFData data) {
		StringBuilder iifBuilder = new StringBuilder();
		if (Objects.nonNull(data.getAccntData())) {
			generateAndAppendStringForAccntData(iifBuilder, data.getAccntData());
		}
		if (Objects.nonNull(data.getCustData())) {
			generateAndAppendStringForCustData(iifBuilder, data.getCustData());
		}
		if (Objects.nonNull(data.getTrnsSplData())) {
			generateAndAppendStringForTrnsSplData(iifBuilder, data.getTrnsSplData());
		}
		return iifBuilder.toString();
	}

	private static void generateAndAppendStringForAccntData(StringBuilder iifBuilder, AccntData accntData) {
		List<String> accntHeaders = accntData.getAccntHeaders().stream()
				.map(header -> header.getCode())
				.collect(Collectors.toList());
		appendStringListToIffBuilder(iifBuilder, accntHeaders);
		iifBuilder.append(Const.LINE_SEPARATOR);
		// Cells are looked up by header, so missing keys leave empty cells: headers [ACCNT, NAME,
		// ACCNTTYPE] with map {ACCNT:"ACCNT", NAME:"Cash"} give ACCNT, tab, Cash, tab, and an
		// empty last cell.
		for (Map<Accnt, ?> accntDataMap : accntData.getAccntData()) {
			List<String> accntDataList = accntData.getAccntHeaders()
					.stream().map(accntHeader -> getStringFromObjectValue(accntDataMap.get(accntHeader)))
					.collect(Collectors.toList());
			appendStringListToIffBuilder(iifBuilder, accntDataList);
			iifBuilder.append(Const.LINE_SEPARATOR);
		}
	}

	/**
	 * Renders one cell. null and any type not handled below, such as Integer, Boolean or
	 * LocalDate, become an empty string, so such values vanish from the output. java.sql.Date
	 * takes the Date branch because it extends java.util.Date.
	 */
	private static String getStringFromObjectValue(Object object) {
		if (object == null) {
			return "";
		} else if (object instanceof String) {
			return object.toString();
		} else if (object instanceof Date) {
			synchronized (DEFAULT_IFF_DATE_FORMAT) {
				return DEFAULT_IFF_DATE_FORMAT.format((Date) object);
			}
		} else if (object instanceof BigDecimal) {
			// Amounts are formatted with pattern 0.00 and Locale.US rather than the JVM default
			// locale.
			return FormatUtils.formatNumberByPatternAndLocale((BigDecimal) object, "0.00", Locale.US);
		} else {
			return "";
		}
	}

	/**
	 * Joins cells with tabs and no trailing tab: [A, B, C] gives A tab B tab C, and an empty list
	 * appends nothing. The caller adds the line separator.
	 */
	private static void appendStringListToIffBuilder(StringBuilder iifBuilder, List<String> stringList) {
		for (int i = 0; i < stringList.size(); i++) {
			iifBuilder.append(stringList.get(i));
			if (i < stringList.size() - 1) {
				iifBuilder.append("\t");
			}
		}
	}

	private static void generateAndAppendStringForCustData(StringBuilder iifBuilder, CustData custData) {
		List<String> custHeaders = custData.getCustHeaders().stream()
				.map(header -> header.getCode())
				.collect(Collectors.toList());
		appendStringListToIffBuilder(iifBuilder, custHeaders);
		iifBuilder.append(Const.LINE_SEPARATOR);
		// Same lookup as the account rows: the Cust header list sets cell order, and absent keys
		// give empty cells.
		for (Map<Cust, ?> custDataMap : custData.getCustData()) {
			List<String> custDataList = custData.getCustHeaders()
					.stream().map(custHeader -> getStringFromObjectValue(custDataMap.get(custHeader)))
					.collect(Collectors.toList());
			appendStringListToIffBuilder(iifBuilder, custDataList);
			iifBuilder.append(Const.LINE_SEPARATOR);
		}
	}

	/**
	 * The header block is written first, even when the entry list is empty, then each entry in
	 * list order.
	 */
	private static void generateAndAppendStringForTrnsSplData(StringBuilder iifBuilder, TrnsSplData trnsSplData) {
		appendTransactionsHeaderToIffBuilder(iifBuilder, trnsSplData);
		for (TrnsSplEntry trnsSplEntry : trnsSplData.getTrnsSplEntries()) {
			appendOneTransactionSplitDataToIffBuilder(iifBuilder, trnsSplData, trnsSplEntry);
		}
	}

	/**
	 * Writes the !TRNS header row, the !SPL header row and one !ENDTRNS line, in that order.
	 */
	private static void appendTransactionsHeaderToIffBuilder(StringBuilder iifBuilder, TrnsSplData trnsSplData) {
		List<String> trnsHeaders = trnsSplData.getTrnsHeaders().stream()
				.map(header -> header.getCode())
				.collect(Collectors.toList());
		appendStringListToIffBuilder(iifBuilder, trnsHeaders);
		iifBuilder.append(Const.LINE_SEPARATOR);
		List<String> splHeaders = trnsSplData.getSplHeaders().stream()
				.map(header -> header.getCode())
				.collect(Collectors.toList());
		appendStringListToIffBuilder(iifBuilder, splHeaders);
		iifBuilder.append(Const.LINE_SEPARATOR);
		iifBuilder.append(Endtrns.ENDTRNS.getCode());
		iifBuilder.append(Const.LINE_SEPARATOR);
	}

	private static void appendOneTransactionSplitDataToIffBuilder(StringBuilder iifBuilder, TrnsSplData trnsSplData,
			TrnsSplEntry trnsSplEntry) {
		// Maps are written in list order, so a TRNS map must come before its SPL maps to lead the
		// group. A map tagged both ways yields both rows, and a map tagged neither way yields
		// none.
		for (Map<?, ?> trnsSpl : trnsSplEntry.getTrnsSplData()) {
			if (isTrnsSplDataEntryForTrnsTransaction(trnsSpl)) {
				appendTrnsDataToIifBuilder(iifBuilder, trnsSplData.getTrnsHeaders(), trnsSpl);
			}

			if (isTrnsSplDataEntryForSplTransaction(trnsSpl)) {
				appendSplDataToIifBuilder(iifBuilder, trnsSplData.getSplHeaders(), trnsSpl);
			}
		}
		// Closes this transaction with the bare ENDTRNS code, not the '!'-prefixed header code.
		iifBuilder.append(EntryConstant.ENDTRNS.getCode());
		iifBuilder.append(Const.LINE_SEPARATOR);
	}

	/**
	 * Only the exact value "TRNS" under the key Trns.TRNS matches. A value stored under Spl.SPL,
	 * or in a different case, does not.
	 */
	private static boolean isTrnsSplDataEntryForTrnsTransaction(Map<?, ?> trnsSpl) {
		Object trnsMapObject = trnsSpl.get(Trns.TRNS);
		if (Objects.nonNull(trnsMapObject)
				&& trnsMapObject.equals(EntryConstant.TRNS.getCode())) {
			return true;
		}
		return false;
	}

	private static void appendTrnsDataToIifBuilder(StringBuilder iifBuilder, List<Trns> trnsHeaders, Map<?, ?> trnsSpl) {
		// Cells follow the order of trnsHeaders. Keys from another enum, such as Spl.NAME, are not
		// equal to Trns.NAME and so render empty here.
		List<String> trnsData = trnsHeaders.stream()
				.map(trnsHeader -> getStringFromObjectValue(trnsSpl.get(trnsHeader)))
				.collect(Collectors.toList());
		appendStringListToIffBuilder(iifBuilder, trnsData);
		iifBuilder.append(Const.LINE_SEPARATOR);
	}

	private static boolean isTrnsSplDataEntryForSplTransaction(Map<?, ?> trnsSpl) {
		// Checks the Spl.SPL key, so a map can carry both tags and be written as both row kinds.
		Object trnsMapObject = trnsSpl.get(Spl.SPL);
		if (Objects.nonNull(trnsMapObject)
				&& trnsMapObject.equals(EntryConstant.SPL.getCode())) {
			return true;
		}
		return false;
	}

	private static void appendSplDataToIifBuilder(StringBuilder iifBuilder, List<Spl> splHeaders, Map<?, ?> trnsSpl) {
		// Cells follow the order of splHeaders and read only Spl-keyed entries of the map.
		List<String> splData = splHeaders.stream()
				.map(splHeader -> getStringFromObjectValue(trnsSpl.get(splHeader)))
				.collect(Collectors.toList());
		appendStringListToIffBuilder(iifBuilder, splData);
		iifBuilder.append(Const.LINE_SEPARATOR);
	}
}
