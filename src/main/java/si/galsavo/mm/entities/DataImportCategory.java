/*
 * Maps DATA_IMPORT_CATEGORY rows. Each row pairs a data import id with a data category id and
 * carries a sort position plus last row and last column numbers. Two named JPQL queries go with
 * the entity: one finds the row for a given import and category pair, and the other reads the
 * highest sort value used so far within one import.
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

/**
 * The default form only lets the user choose the import, through a combo box over NndataImport
 * beans keyed by their id property.
 */
@Entity
@Table(name = "DATA_IMPORT_CATEGORY")
@NamedQueries({
	// Both queries name properties, not columns, in their JPQL. MAX over an import that has no
	// rows returns null rather than zero. The pair lookup relies on no uniqueness rule in this
	// mapping, so getSingleResult on it throws if two rows share the same pair.
	@NamedQuery(name = DataImportCategory.QUERY_NAME_GET_BY_ID_DATA_IMPORT_AND_ID_DATA_CATEGORY,
			query = "SELECT D FROM DataImportCategory D WHERE D.idDataImport = :idDataImport AND D.idDataCategory = :idDataCategory"),
	@NamedQuery(name = DataImportCategory.QUERY_NAME_GET_MAX_SORT_BY_ID_DATA_IMPORT,
			query = "SELECT MAX(D.sort) FROM DataImportCategory D WHERE D.idDataImport = :idDataImport")
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = DataImportCategory.ID_DATA_IMPORT, captionKey = "IMPORT_NS", fieldType = FieldType.COMBO_BOX,
			beanClass = NndataImport.class, beanIdClass = Long.class, beanPropertyId = "id")
	}),
})
public class DataImportCategory implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	// Registration names of the queries above. A named-query lookup must use these exact strings.
	public static final String QUERY_NAME_GET_BY_ID_DATA_IMPORT_AND_ID_DATA_CATEGORY = "DataImportCategory.getByIdDataImportAndIdDataCategory";
	public static final String QUERY_NAME_GET_MAX_SORT_BY_ID_DATA_IMPORT = "DataImportCategory.getMaxSortByIdDataImport";
	
	// Property-name keys. Only ID_DATA_IMPORT is bound by the form annotation here.
	public static final String ID = "id";
	public static final String ID_DATA_CATEGORY = "idDataCategory";
	public static final String ID_DATA_IMPORT = "idDataImport";
	public static final String SORT = "sort";
	public static final String LAST_ROW = "lastRow";
	public static final String LAST_COLUMN = "lastColumn";
	
	private Long id;
	private Long idDataCategory;
	private Long idDataImport;
	private Integer sort;
	private Integer lastRow;
	private Integer lastColumn;
	
	public DataImportCategory() {
		super();
	}
	
	// Without @Column the key maps to a column named by default after the property, id. Each
	// insert takes one value from DATA_IMPORT_CATEGORY_SEQ.
	@Id
	@SequenceGenerator(name = "DATA_IMPORT_CATEGORY_ID_GENERATOR", sequenceName = "DATA_IMPORT_CATEGORY_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "DATA_IMPORT_CATEGORY_ID_GENERATOR")
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	
	@Column(name = "ID_DATA_CATEGORY")
	public Long getIdDataCategory() {
		return idDataCategory;
	}
	public void setIdDataCategory(Long idDataCategory) {
		this.idDataCategory = idDataCategory;
	}
	
	@Column(name = "ID_DATA_IMPORT")
	public Long getIdDataImport() {
		return idDataImport;
	}
	public void setIdDataImport(Long idDataImport) {
		this.idDataImport = idDataImport;
	}
	
	// Quoted so SORT is treated as a delimited identifier rather than read as an SQL keyword.
	@Column(name = "\"SORT\"")
	public Integer getSort() {
		return sort;
	}
	public void setSort(Integer sort) {
		this.sort = sort;
	}
	
	@Column(name = "LAST_ROW")
	public Integer getLastRow() {
		return lastRow;
	}
	public void setLastRow(Integer lastRow) {
		this.lastRow = lastRow;
	}
	
	@Column(name = "LAST_COLUMN")
	public Integer getLastColumn() {
		return lastColumn;
	}
	public void setLastColumn(Integer lastColumn) {
		this.lastColumn = lastColumn;
	}
}
