/*
 * Maps rows of V_DATA_IMPORT_CATEGORY to JPA beans with every column marked updatable=false. Each
 * row carries idDataCategory and idDataImport, a sort value, lastRow and lastColumn numbers, and
 * four description texts. The class defines two table layouts and no form layout. "default" shows
 * the category description and sort. The spreadsheet data import layout shows the category
 * description plus lastRow and lastColumn as editable 50-point text fields inside the table.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * Within each set, position orders the columns, so 10 comes before 20 and 30. The second set's
 * lastRow and lastColumn cells have formFieldReadOnly=false, which makes them editable text
 * fields.
 */
@Entity
@Table(name = "V_DATA_IMPORT_CATEGORY")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VDataImportCategory.NNDATA_CATEGORY_OPIS, captionKey = "CATEGORY_NS", position = 10),
				@TableProperties(propertyId = VDataImportCategory.SORT, captionKey = "SORT_NS", position = 20)
		}),
		@TablePropertiesSet(id = VDataImportCategory.TABLE_PROPERTY_SPREADSHEET_DATA_IMPORT, tableProperties = {
				@TableProperties(propertyId = VDataImportCategory.NNDATA_CATEGORY_OPIS, captionKey = "CATEGORY_NS", position = 10),
				@TableProperties(propertyId = VDataImportCategory.LAST_ROW, captionKey = "ROW_NS", position = 20, 
						formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly = false, formFieldWidthPoints = 50),
				@TableProperties(propertyId = VDataImportCategory.LAST_COLUMN, captionKey = "COLUMN_NS", position = 30, 
						formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly = false, formFieldWidthPoints = 50)
		})
})
public class VDataImportCategory implements Serializable {

	// Fixed at 1, so changing the fields does not by itself break reading older serialized
	// instances.
	private static final long serialVersionUID = 1L;
	
	// Callers choose the spreadsheet layout by passing this id. The annotation reads the same
	// constant, so the two stay in step as long as callers use the constant instead of the
	// literal.
	public static final String TABLE_PROPERTY_SPREADSHEET_DATA_IMPORT = "tablePropertySpreadsheetDataImport";

	// Each value must equal the bean property name derived from its getter. The layouts only use
	// NNDATA_CATEGORY_OPIS, SORT, LAST_ROW and LAST_COLUMN.
	public static final String ID = "id";
	public static final String ID_DATA_CATEGORY = "idDataCategory";
	public static final String ID_DATA_IMPORT = "idDataImport";
	public static final String SORT = "sort";
	public static final String LAST_ROW = "lastRow";
	public static final String LAST_COLUMN = "lastColumn";
	public static final String NNDATA_CATEGORY_INTERNI_OPIS = "nndataCategoryInterniOpis";
	public static final String NNDATA_CATEGORY_OPIS = "nndataCategoryOpis";
	public static final String NNDATA_IMPORT_INTERNI_OPIS = "nndataImportInterniOpis";
	public static final String NNDATA_IMPORT_OPIS = "nndataImportOpis";
	
	private Long id;
	private Long idDataCategory;
	private Long idDataImport;
	// Integer rather than int lets a null column load as null, which a primitive field could not
	// hold.
	private Integer sort;
	private Integer lastRow;
	private Integer lastColumn;
	private String nndataCategoryInterniOpis;
	private String nndataCategoryOpis;
	private String nndataImportInterniOpis;
	private String nndataImportOpis;

	// JPA needs a no-argument constructor to create an instance for each loaded row.
	public VDataImportCategory() {
		//Default constructor
	}

	// The primary key of the view row, distinct from idDataCategory and idDataImport.
	@Id
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ID_DATA_CATEGORY", updatable = false)
	public Long getIdDataCategory() {
		return idDataCategory;
	}

	public void setIdDataCategory(Long idDataCategory) {
		this.idDataCategory = idDataCategory;
	}

	@Column(name = "ID_DATA_IMPORT", updatable = false)
	public Long getIdDataImport() {
		return idDataImport;
	}

	public void setIdDataImport(Long idDataImport) {
		this.idDataImport = idDataImport;
	}

	// The escaped quotes send SORT as a quoted identifier, so the database reads it as a column
	// name rather than a keyword.
	@Column(name = "\"SORT\"", updatable = false)
	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	// In the spreadsheet layout this value is typed into a text field, so it is the one numeric
	// value users change directly, along with lastColumn.
	@Column(name = "LAST_ROW", updatable = false)
	public Integer getLastRow() {
		return lastRow;
	}

	public void setLastRow(Integer lastRow) {
		this.lastRow = lastRow;
	}

	@Column(name = "LAST_COLUMN", updatable = false)
	public Integer getLastColumn() {
		return lastColumn;
	}

	public void setLastColumn(Integer lastColumn) {
		this.lastColumn = lastColumn;
	}

	@Column(name = "NNDATA_CATEGORY_INTERNI_OPIS", updatable = false)
	public String getNndataCategoryInterniOpis() {
		return nndataCategoryInterniOpis;
	}

	public void setNndataCategoryInterniOpis(String nndataCategoryInterniOpis) {
		this.nndataCategoryInterniOpis = nndataCategoryInterniOpis;
	}

	@Column(name = "NNDATA_CATEGORY_OPIS", updatable = false)
	public String getNndataCategoryOpis() {
		return nndataCategoryOpis;
	}

	public void setNndataCategoryOpis(String nndataCategoryOpis) {
		this.nndataCategoryOpis = nndataCategoryOpis;
	}

	@Column(name = "NNDATA_IMPORT_INTERNI_OPIS", updatable = false)
	public String getNndataImportInterniOpis() {
		return nndataImportInterniOpis;
	}

	public void setNndataImportInterniOpis(String nndataImportInterniOpis) {
		this.nndataImportInterniOpis = nndataImportInterniOpis;
	}

	@Column(name = "NNDATA_IMPORT_OPIS", updatable = false)
	public String getNndataImportOpis() {
		return nndataImportOpis;
	}

	public void setNndataImportOpis(String nndataImportOpis) {
		this.nndataImportOpis = nndataImportOpis;
	}
}
