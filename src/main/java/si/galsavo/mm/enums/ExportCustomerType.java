/*
 * Enumerates the export targets for customer data. Each constant carries a code, an output file
 * name and extension, and a set of flags that steer an export run. Three private constructors
 * chain into one another, so shorter constant declarations get false for every omitted flag and
 * null for the omitted client-file fields. Callers resolve a stored code with fromCode, then read
 * the getters or the identity checks such as isXeroApi to pick export behaviour. getAvailableTypes
 * builds the selectable list, which leaves out some constants that fromCode can still return.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.CsvExtension;
import si.galsavo.common.enums.IifExtension;
import si.galsavo.common.enums.SpreadsheetExtension;
import si.galsavo.common.enums.TextExtension;
import si.galsavo.common.utils.StringUtils;

public enum ExportCustomerType {

	/**
	 * UNKNOWN is what fromCode returns when no code matches, and getAvailableTypes does not offer
	 * it.
	 */
	UNKNOWN("UNKNOWN", null, TextExtension.TXT.getName(), false),
	/**
	 * BOOKKEEPING has neither a file name nor an extension and is absent from getAvailableTypes,
	 * so a caller only gets it through fromCode.
	 */
	BOOKKEEPING("BOOKKEEPING", null, null, false),
	/**
	 * MYOB and MYOB1 have identical settings and differ only in code, so callers tell them apart
	 * with isMyob and isMyob1.
	 */
	MYOB("MYOB", null, SpreadsheetExtension.XLSX.getName(), true, false, false, false, false, null, null, false, false, true, true),
	MYOB1("MYOB1", null, SpreadsheetExtension.XLSX.getName(), true, false, false, false, false, null, null, false, false, true, true),
	JADRANKA("JADRANKA", null, TextExtension.TXT.getName(), false, false, false, false, false, null, null, false, true, false, false),
	/**
	 * Through the six-argument form, QUICKBOOKS gets markExported true and every later flag false,
	 * with null client-file name and extension.
	 */
	QUICKBOOKS("QUICKBOOKS", null, IifExtension.IIF.getName(), true, false, false),
	TECHONE("TECHONE", null, SpreadsheetExtension.XLSX.getName(), true),
	RITAM("RITAM", null, SpreadsheetExtension.XLSX.getName(), true, true, false),
	/**
	 * XERO exports CSV with includeDeferrals true but deferralsOnly false, whereas XERO_GST below
	 * sets both.
	 */
	XERO("XERO", null, CsvExtension.CSV.getName(), true, false, true),
	XERO_DETAILED("XERO_DETAILED", null, CsvExtension.CSV.getName(), true),
	XERO_GST("XERO_GST", null, CsvExtension.CSV.getName(), true, true, true),
	/**
	 * The API variants have no file name or extension and set isDataExchange; isXeroApi is true
	 * for both XERO_API and XERO_GST_API.
	 */
	XERO_API("XERO_API", null, null, true, false, false, false, false, null, null, true, false, false, false),
	XERO_GST_API("XERO_GST_API", null, null, true, false, false, false, false, null, null, true, false, false, false),
	/**
	 * The code holds a space where the constant name has an underscore, and fromCode compares
	 * against the code, not name(); GL_JOURNAL is also left out of getAvailableTypes.
	 */
	GL_JOURNAL("GL JOURNAL", null, SpreadsheetExtension.XLSX.getName(), false, true, false),
	MYOB_GL("MYOB_GL", null, SpreadsheetExtension.XLSX.getName(), true, true, false),
	MYOB_GL_GST("MYOB_GL_GST", null, CsvExtension.CSV.getName(), true, true, false),
	GREENTREE("GREENTREE", null, SpreadsheetExtension.XLSX.getName(), false),
	/**
	 * ZUCCHETTI is the only constant that sets a clients-export file name and extension, next to
	 * clientsExport true; its extensions are literal strings rather than values from an extension
	 * enum.
	 */
	ZUCCHETTI("ZUCCHETTI", "ADPRINOT.CASAR", "CASAR", true, false, false, true, false, "ADCLIFOR.CASAR", "CASAR", false, false, false, false),
	DIVENTA("DIVENTA", null, TextExtension.TXT.getName(), false),
	PORTONOVI("PORTONOVI", null, "XML", false, false, false, false, false, null, null, false, false, false, false),
	/**
	 * EOL sets clientsExport and exportGaranties but, unlike ZUCCHETTI, leaves the client-file
	 * name and extension null; it is missing from getAvailableTypes.
	 */
	EOL("EOL", null, "XML", true, false, true, true, true, null, null, false, false, false, false),
	SAP("SAP", null, null, false, false, false, false, false, null, null, true, false, false, false),
	SAOP("SAOP", null, null, false, false, false, false, false, null, null, true, false, false, false),
	ORACLE_FUSION("ORACLE_FUSION", null, null, false, false, false, false, false, null, null, true, false, false, false),
	ORACLE_FUSION2("ORACLE_FUSION2", null, null, false, false, false, false, false, null, null, true, false, false, false),
	ALIMOS("ALIMOS", null, SpreadsheetExtension.XLSX.getName(), true, false, false, false, false, null, null, false, false, false, false),
	SHIREBURN("SHIREBURN", null, SpreadsheetExtension.XLSX.getName(), true, false, false, false, false, null, null, false, true, false, false),
	/**
	 * NETSUITE is the only data-exchange constant that also names a file and an extension.
	 */
	NETSUITE("NETSUITE", "RequestJson.txt", TextExtension.TXT.getName(), false, false, false, false, false, null, null, true, false, false, false),
	D365_API("D365_API", null, null, true, false, false, false, false, null, null, true, false, false, false),
	VASCO_API("VASCO_API", null, null, true, false, false, false, false, null, null, true, false, false, false),
	MINMAX_API("MINMAX_API", null, null, true, false, false, false, false, null, null, true, false, false, false);

	/**
	 * fromCode matches against this value, and getAvailableTypes passes it next to name(); it can
	 * differ from name(), as with GL_JOURNAL.
	 */
	private final String code;
	/**
	 * Null for most constants; only ZUCCHETTI and NETSUITE set it.
	 */
	private final String exportFileName;
	private final String exportFileExtension;
	private final boolean markExported;
	private final boolean deferralsOnly;
	private final boolean includeDeferrals;
	private final boolean clientsExport;
	private final boolean exportGaranties;
	/**
	 * Set only by ZUCCHETTI; every other constant leaves it null, EOL included, even though EOL
	 * has clientsExport true.
	 */
	private final String clientsExportFileName;
	private final String clientsExportFileExtension;
	private final boolean isDataExchange;
	private final boolean isInvoicesExport;
	private final boolean exportPayments;
	private final boolean exportSublease;
	
	/**
	 * Shortest form: deferralsOnly and includeDeferrals default to false, and the chain continues
	 * so every remaining flag also ends false.
	 */
	private ExportCustomerType(String code, String exportFileName, String exportFileExtension, boolean markExported) {
		this(code, exportFileName, exportFileExtension, markExported, false, false);
	}
	
	/**
	 * Passes false for clientsExport, exportGaranties, isDataExchange, isInvoicesExport,
	 * exportPayments and exportSublease, and null for both client-file fields. For example,
	 * RITAM(..., true, true, false) yields markExported and deferralsOnly true and everything else
	 * false.
	 */
	private ExportCustomerType(String code, String exportFileName, String exportFileExtension, boolean markExported, boolean deferralsOnly, boolean includeDeferrals) {
		this(code, exportFileName, exportFileExtension, markExported, deferralsOnly, includeDeferrals, false, false, null, null, false, false, false, false);
	}
	
	/**
	 * Arguments are bound by position, and many adjacent parameters are boolean, so swapping two
	 * in a constant declaration still compiles but silently changes that constant's behaviour.
	 */
	private ExportCustomerType(String code, String exportFileName, String exportFileExtension, boolean markExported, boolean deferralsOnly, boolean includeDeferrals, 
			boolean clientsExport, boolean exportGaranties, String clientsExportFileName, String clientsExportFileExtension, boolean isDataExchange, 
			boolean isInvoicesExport, boolean exportPayments, boolean exportSublease) {
		this.code = code;
		this.exportFileName = exportFileName;
		this.exportFileExtension = exportFileExtension;
		this.markExported = markExported;
		this.deferralsOnly = deferralsOnly;
		this.includeDeferrals = includeDeferrals;
		this.exportGaranties = exportGaranties;
		this.clientsExport = clientsExport;
		this.clientsExportFileName = clientsExportFileName;
		this.clientsExportFileExtension = clientsExportFileExtension;
		this.isDataExchange = isDataExchange;
		this.isInvoicesExport = isInvoicesExport;
		this.exportPayments = exportPayments;
		this.exportSublease = exportSublease;
	}

	public String getCode() {
		return code;
	}

	public String getExportFileName() {
		return exportFileName;
	}

	public String getExportFileExtension() {
		return exportFileExtension;
	}

	public boolean isMarkExported() {
		return markExported;
	}

	public boolean isDeferralsOnly() {
		return deferralsOnly;
	}
	
	public boolean isIncludeDeferrals() {
		return includeDeferrals;
	}
	
	public boolean isClientsExport() {
		return clientsExport;
	}
	
	public boolean isExportGaranties() {
		return exportGaranties;
	}
	
	public boolean isExportPayments() {
		return exportPayments;
	}
	
	public boolean isExportSublease() {
		return exportSublease;
	}

	public String getClientsExportFileName() {
		return clientsExportFileName;
	}

	public String getClientsExportFileExtension() {
		return clientsExportFileExtension;
	}
	
	public boolean isDataExchange() {
		return isDataExchange;
	}
	
	public boolean isInvoicesExport() {
		return isInvoicesExport;
	}
	
	/**
	 * These checks compare references, which is exact for enum constants; each returns true for
	 * one constant only, except isXeroApi and isGlJournalOrMyobGl.
	 */
	public boolean isGlJournal() {
		if (GL_JOURNAL == this) {
			return true;
		}
		return false;
	}
	
	public boolean isMyob() {
		if (MYOB == this) {
			return true;
		}
		return false;
	}
	
	public boolean isMyob1() {
		if (MYOB1 == this) {
			return true;
		}
		return false;
	}
	
	public boolean isMyobGl() {
		if (MYOB_GL == this) {
			return true;
		}
		return false;
	}
	
	public boolean isMyobGlGst() {
		if (MYOB_GL_GST == this) {
			return true;
		}
		return false;
	}
	
	public boolean isXero() {
		if (XERO == this) {
			return true;
		}
		return false;
	}
	
	public boolean isXeroGst() {
		if (XERO_GST == this) {
			return true;
		}
		return false;
	}
	
	/**
	 * True for both XERO_API and XERO_GST_API, so a caller that needs to tell them apart must also
	 * test isXeroGstApi.
	 */
	public boolean isXeroApi() {
		if (XERO_API == this || XERO_GST_API == this) {
			return true;
		}
		return false;
	}
	
	public boolean isXeroGstApi() {
		if (XERO_GST_API == this) {
			return true;
		}
		return false;
	}
	
	/**
	 * Covers GL_JOURNAL and MYOB_GL only; MYOB_GL_GST returns false here.
	 */
	public boolean isGlJournalOrMyobGl() {
		if (isGlJournal() || isMyobGl()) {
			return true;
		}
		return false;
	}
	
	public boolean isGreentree() {
		if (GREENTREE == this) {
			return true;
		}
		return false;
	}
	
	public boolean isZucchetti() {
		if (ZUCCHETTI == this) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true only for NETSUITE.
	 */
	public boolean isNestuite() {
		if (NETSUITE == this) {
			return true;
		}
		return false;
	}
	
	public boolean isBookkeeping() {
		if (BOOKKEEPING == this) {
			return true;
		}
		return false;
	}
	
	public boolean isD365Api() {
		if (D365_API == this) {
			return true;
		}
		return false;
	}
	
	public boolean isVascoApi() {
		if (VASCO_API == this) {
			return true;
		}
		return false;
	}
	
	public boolean isMinmaxApi() {
		if (MINMAX_API == this) {
			return true;
		}
		return false;
	}
	
	/**
	 * Walks values() in declaration order and returns the first constant whose code matches
	 * according to StringUtils.areTrimmedUpperStrEql.
	 */
	public static ExportCustomerType fromCode(String code) {
		for (ExportCustomerType type : ExportCustomerType.values()) {
			if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
				return type;
			}
		}
		// No match yields UNKNOWN rather than null.
		return ExportCustomerType.UNKNOWN;
	}
	
	/**
	 * Builds a new list on each call from 27 constants, each made from name() and code, in a fixed
	 * order that differs from declaration order. UNKNOWN, BOOKKEEPING, GL_JOURNAL and EOL are left
	 * out.
	 */
	public static List<NameValueData> getAvailableTypes() {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(JADRANKA.name(), JADRANKA.getCode()));
		availableTypes.add(new NameValueData(QUICKBOOKS.name(), QUICKBOOKS.getCode()));
		availableTypes.add(new NameValueData(TECHONE.name(), TECHONE.getCode()));
		availableTypes.add(new NameValueData(RITAM.name(), RITAM.getCode()));
		availableTypes.add(new NameValueData(XERO.name(), XERO.getCode()));
		availableTypes.add(new NameValueData(XERO_GST.name(), XERO_GST.getCode()));
		availableTypes.add(new NameValueData(XERO_API.name(), XERO_API.getCode()));
		availableTypes.add(new NameValueData(XERO_GST_API.name(), XERO_GST_API.getCode()));
		availableTypes.add(new NameValueData(XERO_DETAILED.name(), XERO_DETAILED.getCode()));
		availableTypes.add(new NameValueData(GREENTREE.name(), GREENTREE.getCode()));
		availableTypes.add(new NameValueData(ZUCCHETTI.name(), ZUCCHETTI.getCode()));
		availableTypes.add(new NameValueData(DIVENTA.name(), DIVENTA.getCode()));
		availableTypes.add(new NameValueData(PORTONOVI.name(), PORTONOVI.getCode()));
		availableTypes.add(new NameValueData(MYOB.name(), MYOB.getCode()));
		availableTypes.add(new NameValueData(MYOB1.name(), MYOB1.getCode()));
		availableTypes.add(new NameValueData(MYOB_GL.name(), MYOB_GL.getCode()));
		availableTypes.add(new NameValueData(MYOB_GL_GST.name(), MYOB_GL_GST.getCode()));
		availableTypes.add(new NameValueData(SAP.name(), SAP.getCode()));
		availableTypes.add(new NameValueData(SAOP.name(), SAOP.getCode()));
		availableTypes.add(new NameValueData(ORACLE_FUSION.name(), ORACLE_FUSION.getCode()));
		availableTypes.add(new NameValueData(ORACLE_FUSION2.name(), ORACLE_FUSION2.getCode()));
		availableTypes.add(new NameValueData(ALIMOS.name(), ALIMOS.getCode()));
		availableTypes.add(new NameValueData(SHIREBURN.name(), SHIREBURN.getCode()));
		availableTypes.add(new NameValueData(NETSUITE.name(), NETSUITE.getCode()));
		availableTypes.add(new NameValueData(D365_API.name(), D365_API.getCode()));
		availableTypes.add(new NameValueData(VASCO_API.name(), VASCO_API.getCode()));
		availableTypes.add(new NameValueData(MINMAX_API.name(), MINMAX_API.getCode()));
		return availableTypes;
	}
	
}
