/*
 * Carries what a report run needs between caller and report server: names, selection formulas,
 * locale and date settings, export type, named report objects and free-form values. It is
 * Serializable so it can cross the remote interface. The three selection formulas are stored
 * separately and only joined with AND when getSelectionFormula is called. The add methods grow
 * formulas and collections in place. The list and map getters return the live fields, so changes
 * made through them show up here. The two nested enums map text codes to constants and fall back
 * to a default for unknown codes.
 */
package si.galsavo.mm.utils.data;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import si.galsavo.mm.enums.CrystalObjectType;

public class ReportInfoData implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String reportName;
	private String reportFileName;
	private String userSelectionFormula;
	private String reportSelectionFormula;
	private String customSelectionFormula;
	private String userName;
	private Locale locale;
	private String dateFormat;
	private LocalDate reportDate;
	private boolean reportCopy;
	private Long reportCopyNumber;
	private ExportType exportType;
	/**
	 * Field initialisers give every instance empty collections, so the add and lookup methods work
	 * without a null check.
	 */
	private List<CrystalObjectData> reportObjects = new ArrayList<CrystalObjectData>();
	private List<String> userFilters = new ArrayList<String>();
	private Map<String, String> reportValues = new HashMap<String, String>();
	
	/**
	 * Each export type carries a short code, a display name and a file extension; EXCEL and
	 * EXCEL_PLAIN share xls.
	 */
	public enum ExportType {
		PDF("PDF", "PDF", "pdf"),
		EXCEL("EXL", "Excel", "xls"),
		EXCEL_PLAIN("EXP", "Excel - plain", "xls"),
		WORD("WRD", "Word", "doc");

		private final String code;
		private final String name;
		private final String fileExtension;
		
		private ExportType(String code, String name, String fileExtension) {
			this.code = code;
			this.name = name;
			this.fileExtension = fileExtension;
		}

		public String getCode() {
			return code;
		}

		public String getName() {
			return name;
		}
		
		public String getFileExtension() {
			return fileExtension;
		}
		
		public static ExportType fromCode(String code){
			for(ExportType obj : ExportType.values()){
				// The code is upper-cased and trimmed first, so " exl " finds EXCEL; null or
				// unknown codes fall through to PDF.
				if(Objects.nonNull(code) && code.toUpperCase().trim().equals(obj.getCode())){
					return obj;
				}
			}
			return PDF;//DEFAULT VALUE
		}
	}

	public enum ReportFormulaValueType {
		UNKNOWN("UNKNOWN"),
		CLOSURE_NR("CLOSURE_NR"),
		EXCHANGE_NR("EXCHANGE_NR"),
		CARDS_NR("CARDS_NR"),
		CLOSE_DATE("CLOSE_DATE");

		private final String code;
		
		private ReportFormulaValueType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
		
		public static ReportFormulaValueType fromCode(String code){
			for(ReportFormulaValueType obj : ReportFormulaValueType.values()){
				// Matches the same way as ExportType.fromCode but falls back to UNKNOWN; for
				// example, "close_date" gives CLOSE_DATE.
				if(Objects.nonNull(code) && code.toUpperCase().trim().equals(obj.getCode())){
					return obj;
				}
			}
			return UNKNOWN;//DEFAULT VALUE
		}
	}
	
	public ReportInfoData(String reportName, String reportFileName) {
		// Runs the no-argument constructor first, which adds nothing beyond the field
		// initialisers.
		this();
		this.reportName = reportName;
		this.reportFileName = reportFileName;
	}
	
	public ReportInfoData(){
	}
	
	/**
	 * Joins the non-blank parts in the order custom, report, user, separated by AND. Null or blank
	 * parts are skipped, and the result is an empty string when all three are blank. For example,
	 * an empty custom part, report A and user B give "A AND B".
	 */
	public String getSelectionFormula() {
		String selectionFormula = "";
		
		if(customSelectionFormula != null && !customSelectionFormula.trim().equals("")) {
			selectionFormula = customSelectionFormula;
		}
		
		if(reportSelectionFormula != null && !reportSelectionFormula.trim().equals("")) {
			// Checking the accumulated text keeps a leading AND out when the earlier parts were
			// blank.
			if(!selectionFormula.trim().equals("")) {
				selectionFormula = selectionFormula + " AND ";
			}
			selectionFormula = selectionFormula + reportSelectionFormula;
		}
		if(userSelectionFormula != null && !userSelectionFormula.trim().equals("")) {
			if(!selectionFormula.trim().equals("")) {
				selectionFormula = selectionFormula + " AND ";
			}
			selectionFormula = selectionFormula + userSelectionFormula;
		}
		
		return selectionFormula;
	}
	
	public void addUserSelectionFormula(String filter) {
		// Only null or exactly empty filters are dropped; a filter made of spaces is still
		// appended as it stands.
		if(Objects.isNull(filter) || filter.equals("")) {
			return;
		}
		// A blank existing formula is replaced rather than joined. Adding X to "  " gives X, and
		// then adding Y gives "X AND Y".
		if(Objects.isNull(userSelectionFormula) || userSelectionFormula.trim().equals("")) {
			userSelectionFormula = filter;
		} else {
			userSelectionFormula = userSelectionFormula + " AND " + filter;
		}
	}
	
	public void addReportSelectionFormula(String filter) {
		if(Objects.isNull(filter) || filter.equals("")) {
			return;
		}
		// Accumulates the report formula in the same way addUserSelectionFormula accumulates the
		// user formula.
		if(Objects.isNull(reportSelectionFormula) || reportSelectionFormula.trim().equals("")) {
			reportSelectionFormula = filter;
		} else {
			reportSelectionFormula = reportSelectionFormula + " AND " + filter;
		}
	}

	public void addUserFilters(String userFilter) {
		// Null entries are kept out of the list, but empty strings are still added.
		if(userFilter == null) {
			return;
		}
		userFilters.add(userFilter);
	}
	
	public void addReportObjects(CrystalObjectData crystalObjectData) {
		reportObjects.add(crystalObjectData);
	}

	/**
	 * Returns the first object whose name matches ignoring case and whose kind equals type, or
	 * null when no object matches.
	 */
	public CrystalObjectData getReportObjectByName(CrystalObjectType type, String name) {
		for (CrystalObjectData crystalObjectData : reportObjects) {
			if(crystalObjectData.getName().equalsIgnoreCase(name)) {
				if(crystalObjectData.getObjectType().equals(type)) {
					return crystalObjectData;
				}
			}
		}
		return null;
	}

	/**
	 * The loop does not stop at the first hit, so every object with the same kind and name gets
	 * the new value and keeps its own data type. dataType is used only when a new object has to be
	 * created.
	 */
	public void addReportParameterFieldWithExistanceCheck(CrystalObjectType parameterType, String parameterName, Object parameterValue, String dataType) {
		boolean addNew = true;

		for (CrystalObjectData object : getReportObjects()) {
			// Names are compared upper-cased, so "Id" matches an existing "ID".
			if(Objects.nonNull(object.getObjectType()) && object.getObjectType() == parameterType
					&& Objects.nonNull(object.getName()) && object.getName().toUpperCase().equals(parameterName.toUpperCase())) {
				object.setObjectValue(parameterValue);
				addNew = false;
			}
		}

		if(addNew) {
			CrystalObjectData object = new CrystalObjectData(parameterName, parameterType, parameterValue, dataType);
			addReportObjects(object);
		}
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getReportFileName() {
		return reportFileName;
	}

	public void setReportFileName(String reportFileName) {
		this.reportFileName = reportFileName;
	}

	public String getUserSelectionFormula() {
		return userSelectionFormula;
	}

	public void setUserSelectionFormula(String userSelectionFormula) {
		this.userSelectionFormula = userSelectionFormula;
	}

	public String getReportSelectionFormula() {
		return reportSelectionFormula;
	}

	public void setReportSelectionFormula(String reportSelectionFormula) {
		this.reportSelectionFormula = reportSelectionFormula;
	}

	public List<CrystalObjectData> getReportObjects() {
		return reportObjects;
	}

	public void setReportObjects(List<CrystalObjectData> reportObjects) {
		this.reportObjects = reportObjects;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCustomSelectionformula() {
		return customSelectionFormula;
	}

	public void setCustomSelectionformula(String customSelectionFormula) {
		this.customSelectionFormula = customSelectionFormula;
	}

	public List<String> getUserFilters() {
		return userFilters;
	}

	public void setUserFilters(List<String> userFilters) {
		this.userFilters = userFilters;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public LocalDate getReportDate() {
		return reportDate;
	}

	public void setReportDate(LocalDate reportDate) {
		this.reportDate = reportDate;
	}

	public boolean isReportCopy() {
		return reportCopy;
	}

	public void setReportCopy(boolean reportCopy) {
		this.reportCopy = reportCopy;
	}

	public Long getReportCopyNumber() {
		return reportCopyNumber;
	}

	public void setReportCopyNumber(Long reportCopyNumber) {
		this.reportCopyNumber = reportCopyNumber;
	}

	public ExportType getExportType() {
		return exportType;
	}

	public void setExportType(ExportType exportType) {
		this.exportType = exportType;
	}
	
	public Map<String, String> getReportValues() {
		return reportValues;
	}
	
	public void setReportValues(Map<String, String> reportValues) {
		this.reportValues = reportValues;
	}
	
	/**
	 * A repeated id replaces the earlier value.
	 */
	public void addReportValue(String id, String value) {
		reportValues.put(id, value);
	}
	
	/**
	 * Returns null both for an absent id and for an id stored with a null value.
	 */
	public String getReportValue(String id) {
		if(reportValues.containsKey(id))
			return reportValues.get(id);
		
		return null;
	}
	
	/**
	 * Returns the extension of the chosen export type, or null when no type is set; for example,
	 * WORD gives doc.
	 */
	public String getExportFileExtension() {
		ExportType exportType = getExportType();
		return Objects.nonNull(exportType) ? exportType.getFileExtension() : null;
	}
}
