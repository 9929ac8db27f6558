/*
 * Persisted description of one column in an import layout, stored in NNIMPORT_COLUMNS and linked
 * to an Nnimport by the plain string nnimportCode. Rows get surrogate ids from a database
 * sequence. The named query fetches them per import code in dataPosition order. Each row carries
 * its data type as a short code string that ImporColumnDataType.fromCode turns into a constant.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.StringUtils;

/**
 * With the constants filled in, the query reads SELECT n FROM NnimportColumn n WHERE
 * n.nnimportCode = :code ORDER BY n.dataPosition. The parameter name is the literal code, not a
 * constant, so callers bind "code".
 */
@Entity
@Table(name = "NNIMPORT_COLUMNS")
@NamedQueries(
	@NamedQuery(name = NnimportColumn.QUERY_NAME_GET_ALL_BY_CODE, 
		query = "SELECT n FROM NnimportColumn n WHERE n." + NnimportColumn.NNIMPORT_CODE + " = :code ORDER BY n." + NnimportColumn.DATA_POSITION)
)
@FormPropertiesSets(
	formPropertiesSets = { 
		@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = NnimportColumn.NNIMPORT_CODE, captionKey = "IMPORT_TYPE", fieldType = FieldType.COMBO_BOX,
							beanClass = Nnimport.class, beanIdClass = String.class, beanPropertyId = Nnimport.CODE)})})
public class NnimportColumn implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_CODE = "NnimportColumn.getAllByCode";
	
	public static final String ID = "id";
	public static final String NNIMPORT_CODE = "nnimportCode";
	public static final String COLUMN_NAME = "columnName";
	public static final String IS_COL_PK = "isColPk";
	public static final String DATA_LENGTH = "dataLength";
	public static final String DATA_POSITION = "dataPosition";
	public static final String DATA_TYPE = "dataType";
	public static final String DEFAULT_VALUE = "defaultValue";
	
	private Long id;
	// The form fills this from a combo box of Nnimport beans keyed by Nnimport.CODE. That string
	// match, not a JPA relation, is what ties a column row to its import definition.
	private String nnimportCode;
	private String columnName;
	private String isColPk;
	private Long dataLength;
	// Sort key for the named query, so returned columns follow this value rather than insertion
	// order.
	private Long dataPosition;
	// Read through ImporColumnDataType.fromCode, which maps "S" to STRING, "D" to DATE and any
	// unlisted value to UNKNOWN.
	private String dataType;
	private String defaultValue;
	
	
	public NnimportColumn() {
		
	}
	
	// allocationSize=1 makes the provider take one value from NNIMPORT_COLUMNS_SEQ per new row
	// instead of reserving a block; the id is assigned only when the entity is persisted.
	@Id
	@SequenceGenerator(name="NNIMPORT_COLUMNS_ID_GENERATOR", sequenceName = "NNIMPORT_COLUMNS_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="NNIMPORT_COLUMNS_ID_GENERATOR")
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "COLUMN_NAME")
	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	@Column(name = "IS_COL_PK")
	public String getIsColPk() {
		return isColPk;
	}

	public void setIsColPk(String isColPk) {
		this.isColPk = isColPk;
	}

	@Column(name = "DATA_LENGTH")
	public Long getDataLength() {
		return dataLength;
	}

	public void setDataLength(Long dataLength) {
		this.dataLength = dataLength;
	}
	
	@Column(name = "DATA_POSITION")
	public Long getDataPosition() {
		return dataPosition;
	}

	public void setDataPosition(Long dataPosition) {
		this.dataPosition = dataPosition;
	}
	
	@Column(name = "NNIMPORT_CODE")
	public String getNnimportCode() {
		return nnimportCode;
	}

	public void setNnimportCode(String nnimportCode) {
		this.nnimportCode = nnimportCode;
	}

	@Column(name = "DATA_TYPE")
	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	@Column(name = "DEFAULT_VALUE")
	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	
	
	public enum ImporColumnDataType {
		UNKNOWN("UNKNOWN"),
		STRING("S"),
		NUMBER("N"),
		DATE("D"),
		INTEGER("I"),
		LONG("L");
		
		private final String code;
		
		private ImporColumnDataType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Linear scan over six constants. The literal "UNKNOWN" matches the UNKNOWN constant's own
		 * code, so it resolves to the same result as an unmatched value.
		 */
		public static ImporColumnDataType fromCode(String code) {
			for(ImporColumnDataType type : ImporColumnDataType.values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
}
