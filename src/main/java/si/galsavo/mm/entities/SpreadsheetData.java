/*
 * A JPA entity for the SPREADSHEET_DATA table. Each row holds a value as text and/or number, with
 * a dataset label, sheet, row and column indices and a konto string. Two named queries read rows
 * back, either all of them or those of one dataset. The entity also carries values that are never
 * persisted: a date range for a filter form, an export type code and a file. The nested ExportType
 * enum turns that code into a constant.
 */
package si.galsavo.mm.entities;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Mapping annotations sit on the getters, so the provider uses property access. The "default"
 * form-properties set shows the two transient filter dates as date fields, with caption keys
 * DATE_FROM and DATE_TO.
 */
@Entity
@Table(name = "SPREADSHEET_DATA")
@NamedQueries({
	// Queries are named through the constants below, so callers look them up with the same
	// strings. The by-dataset query needs the :dataset parameter bound before it runs.
	@NamedQuery(name = SpreadsheetData.QUERY_NAME_GET_ALL, 
			query = "SELECT S FROM SpreadsheetData S"),
	@NamedQuery(name = SpreadsheetData.QUERY_NAME_GET_ALL_BY_DATASET, 
			query = "SELECT S FROM SpreadsheetData S WHERE S.dataset = :dataset")})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default",
		formProperties = {
				@FormProperties(propertyId = SpreadsheetData.DATE_FROM_FILTER, 
					captionKey = "DATE_FROM", 
					fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = SpreadsheetData.DATE_TO_FILTER, 
					captionKey = "DATE_TO", 
					fieldType = FieldType.DATE_FIELD)
			})
})
public class SpreadsheetData implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL = "SpreadsheetData.getAll";
	public static final String QUERY_NAME_GET_ALL_BY_DATASET = "SpreadsheetData.getAllByDataset";
	
	// Each string equals the name of a getter-based property below. Code that names a property as
	// text can use them, as the form annotation does for the two filter dates.
	public static final String DATE_FROM_FILTER = "dateFromFilter";
	public static final String DATE_TO_FILTER = "dateToFilter";
	public static final String ID_SPREADSHEET_DATA = "idSpreadsheetData";
	public static final String STRING_DATA = "stringData";
	public static final String NUMBER_DATA = "numberData";
	public static final String DATASET = "dataset";
	public static final String SHEET_INDEX = "sheetIndex";
	public static final String ROW_INDEX = "rowIndex";
	public static final String COLUMN_INDEX = "columnIndex";
	public static final String KONTO = "konto";

	private Long idSpreadsheetData;
	private String stringData;
	private BigDecimal numberData;
	private String dataset;
	private Integer sheetIndex;
	private Integer rowIndex;
	private Integer columnIndex;
	private String konto;
	// These five are in-memory only; their getters are marked @Transient, so the provider never
	// reads or writes them.
	private LocalDate dateFromFilter;
	private LocalDate dateToFilter;
	private String exportTypeCode;
	private File file;

	public SpreadsheetData() {
	}

	public enum ExportType {
		UNKNOWN("UNKNOWN"),
		/**
		 * FIP is the code that fromCode matches and that getAvailableTypes offers as a selectable
		 * value.
		 */
		FINANCIAL_PLAN("FIP");
		
		private final String code;

		ExportType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
		
		/**
		 * True only for FINANCIAL_PLAN; UNKNOWN gives false.
		 */
		public boolean isFinancialPlan() {
			if(this == FINANCIAL_PLAN) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Checks each constant in declaration order with StringUtils.areTrimmedUpperStrEql and
		 * returns the first match. A code that matches no constant yields UNKNOWN instead of null.
		 */
		public static ExportType fromCode(String code) {
			for(ExportType type : values()) {
				if(StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Only FINANCIAL_PLAN is offered, and UNKNOWN never appears. The display name is the
		 * translation for key FINANCIAL_PLAN and the value is "FIP", so a chosen value stored
		 * through setExportTypeCode comes back from getExportType as FINANCIAL_PLAN.
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("FINANCIAL_PLAN"), ExportType.FINANCIAL_PLAN.getCode()));
			return availableTypes;
		}
	}

	// With allocationSize 1, each insert takes one fresh value from SPREADSHEET_DATA_SEQ, so ids
	// match the sequence one to one.
	@Id
	@SequenceGenerator(name = "SPREADSHEET_DATA_ID_SPREADSHEET_DATA_GENERATOR", sequenceName = "SPREADSHEET_DATA_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SPREADSHEET_DATA_ID_SPREADSHEET_DATA_GENERATOR")
	@Column(name = "ID_SPREADSHEET_DATA")
	public Long getIdSpreadsheetData() {
		return idSpreadsheetData;
	}

	public void setIdSpreadsheetData(Long idSpreadsheetData) {
		this.idSpreadsheetData = idSpreadsheetData;
	}

	@Column(name = "STRING_DATA")
	public String getStringData() {
		return stringData;
	}

	public void setStringData(String stringData) {
		this.stringData = stringData;
	}

	@Column(name = "NUMBER_DATA")
	public BigDecimal getNumberData() {
		return numberData;
	}

	public void setNumberData(BigDecimal numberData) {
		this.numberData = numberData;
	}

	@Column(name = "DATASET")
	public String getDataset() {
		return dataset;
	}

	public void setDataset(String dataset) {
		this.dataset = dataset;
	}

	@Column(name = "SHEET_INDEX")
	public Integer getSheetIndex() {
		return sheetIndex;
	}

	public void setSheetIndex(Integer sheetIndex) {
		this.sheetIndex = sheetIndex;
	}

	@Column(name = "ROW_INDEX")
	public Integer getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(Integer rowIndex) {
		this.rowIndex = rowIndex;
	}

	@Column(name = "COLUMN_INDEX")
	public Integer getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(Integer columnIndex) {
		this.columnIndex = columnIndex;
	}

	@Column(name = "KONTO")
	public String getKonto() {
		return konto;
	}

	public void setKonto(String konto) {
		this.konto = konto;
	}

	@Transient
	public LocalDate getDateFromFilter() {
		return dateFromFilter;
	}

	public void setDateFromFilter(LocalDate dateFromFilter) {
		this.dateFromFilter = dateFromFilter;
	}

	@Transient
	public LocalDate getDateToFilter() {
		return dateToFilter;
	}

	public void setDateToFilter(LocalDate dateToFilter) {
		this.dateToFilter = dateToFilter;
	}
	
	@Transient
	public String getExportTypeCode() {
		return exportTypeCode;
	}

	public void setExportTypeCode(String exportTypeCode) {
		this.exportTypeCode = exportTypeCode;
	}

	// Derived from exportTypeCode on each call, with no backing field or setter. An unmatched code
	// gives UNKNOWN, and @Transient keeps this derived property out of the mapping.
	@Transient
	public ExportType getExportType() {
		return ExportType.fromCode(exportTypeCode);
	}
	
	// Held only for the lifetime of this object; it is not stored with the row.
	@Transient
	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}
}
