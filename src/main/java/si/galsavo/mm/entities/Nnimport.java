/*
 * Persisted import definition keyed by code, grouped by tableName and labelled by description,
 * which also resolves its code to an ImportType. Each nested enum turns a stored code string into
 * a constant by scanning values() and comparing with StringUtils.areTrimmedStrEql. Each falls back
 * to a fixed default when nothing matches. ImportType pairs each code with a
 * LongOperationType.Type.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

/**
 * With the constants filled in, the query reads SELECT N FROM Nnimport N WHERE N.tableName =
 * :tableName ORDER BY N.description ASC, so callers must bind a parameter named tableName.
 */
@Entity
@NamedQueries(
	@NamedQuery(name = Nnimport.QUERY_NAME_GET_ALL_BY_TABLE_NAME, 
		query = "SELECT N FROM Nnimport N WHERE N." + Nnimport.TABLE_NAME + " = :" + Nnimport.TABLE_NAME + " ORDER BY N." + Nnimport.DESCRIPTION + " ASC")
)
public class Nnimport implements Serializable, ValueNameRetrievable {
	
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_TABLE_NAME = "Nnimport.getAllByTableName";
	
	public static final String CODE = "code";
	public static final String DATA_TYPE = "dataType";
	public static final String DESCRIPTION = "description";
	public static final String TABLE_NAME = "tableName";
	
	private String code;
	private String dataType;
	private String description;
	private String tableName;
	
	
	public Nnimport() {
		
	}

	@Id
	public String getCode() {
		return code;
	}
	
	public void setCode(String code) {
		this.code = code;
	}

	@Column(name = "DATA_TYPE")
	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	@Column(name = "TABLE_NAME")
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	@Override
	@Transient
	public String getName() {
		return description;
	}
	
	@Override
	@Transient
	public Object getValue() {
		return code;
	}

	/**
	 * No separate internal description column is mapped here, so this returns the same description
	 * as getName.
	 */
	@Override
	@Transient
	public String getInternalDesc() {
		return description;
	}
	
	/**
	 * Recomputed from the current code on every call; a code matching none of the ImportType codes
	 * yields UNKNOWN.
	 */
	@Transient
	public ImportType getImportType() {
		return ImportType.fromCode(code);
	}
	
	
	public enum ImportDataType {
		ASCII("ASCII"),
		EXCEL("EXCEL");
		
		private final String code;
		
		private ImportDataType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		public static ImportDataType fromCode(String code) {
			for(ImportDataType type : ImportDataType.values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			// Unlike the other two lookups, an unmatched code falls back to ASCII rather than to
			// an unknown constant; for example "XLS" resolves to ASCII.
			return ASCII;
		}
	}
	
	public enum ImportTableType {
		UNKNOWN("UNKNOWN"), 
		S_ARTIKLI("S_ARTIKLI"),
		KUPCI("KUPCI");
		
		private final String code;
		
		private ImportTableType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		public static ImportTableType fromCode(String code) {
			for(ImportTableType type : ImportTableType.values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	
	public enum ImportType {
		/**
		 * UNKNOWN carries a null operation type, so getLongOperationType on it returns null.
		 */
		UNKNOWN("UNKNOWN", null),
		MERCURY_MARINE_PRICELIST("MMP", LongOperationType.Type.MATERIAL_CODEBOOK_IMPORT),
		DSP_PRICELIST("DSP", LongOperationType.Type.DSP_PRICELIST_IMPORT);
		
		private final String code;
		private final LongOperationType.Type longOperationType;
		
		private ImportType(String code, LongOperationType.Type longOperationType) {
			this.code = code;
			this.longOperationType = longOperationType;
		}
		
		public String getCode() {
			return code;
		}
		
		public LongOperationType.Type getLongOperationType() {
			return longOperationType;
		}
		
		/**
		 * For example, code "DSP" returns DSP_PRICELIST, whose getLongOperationType is
		 * DSP_PRICELIST_IMPORT.
		 */
		public static ImportType fromCode(String code) {
			for(ImportType type : ImportType.values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
}
