/*
 * Maps DUPLICATE_CHECK_FIELD rows. Each row names one column in fieldName, belongs to a check row
 * through idDuplicateCheck, and carries a caseSensitive flag held as a string. A named query loads
 * all field rows of one check. The table and form annotations describe how the common components
 * list and edit these rows: a combo box of ColumnData choices for the column and a check box for
 * case sensitivity.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.Objects;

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
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.mm.utils.data.ColumnData;

@Entity
@Table(name="DUPLICATE_CHECK_FIELD")
@NamedQueries({
	// Returns every field row for the given check id with no ORDER BY, so the row order is
	// whatever the database returns. An id with no fields gives an empty list.
	@NamedQuery(name = DuplicateCheckField.QUERY_NAME_GET_ALL_BY_ID_DUPLICATE_CHECK,
		query = "SELECT D FROM DuplicateCheckField D WHERE D.idDuplicateCheck = :idDuplicateCheck")
})
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = DuplicateCheckField.FIELD_NAME, captionKey = "FIELD_NAME_NS", position = 10)
		})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = DuplicateCheckField.FIELD_NAME, captionKey = "COLUMN_NS", fieldType = FieldType.COMBO_BOX, beanClass = ColumnData.class, beanIdClass = ColumnData.class, beanPropertyId = "id"),				
				@FormProperties(propertyId = DuplicateCheckField.CASE_SENSITIVE, captionKey = "CASE_SENSITIVE", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" })
		})
})
public class DuplicateCheckField implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String QUERY_NAME_GET_ALL_BY_ID_DUPLICATE_CHECK = "DuplicateCheckField.getAllByIdDuplicateCheck";
	
	// Each constant equals the property name of a getter below. The table and form annotations
	// above refer to properties through these names.
	public static final String ID_DUPLICATE_CHECK_FIELD = "idDuplicateCheckField";
	public static final String ID_DUPLICATE_CHECK = "idDuplicateCheck";
	public static final String FIELD_NAME = "fieldName";
	public static final String CASE_SENSITIVE = "caseSensitive";
	
	private Long idDuplicateCheckField;
	private Long idDuplicateCheck;
	private String fieldName;
	private String caseSensitive;

	public DuplicateCheckField() {
		//default constructor
	}

	// Ids come from DUPLICATE_CHECK_FIELD_SEQ one at a time and stay null until persist assigns
	// them, which isInsertOperation relies on.
	@Id
	@SequenceGenerator(name = "DUPLICATE_CHECK_FIELD_IDDUPLICATECHECKFIELD_GENERATOR", sequenceName = "DUPLICATE_CHECK_FIELD_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "DUPLICATE_CHECK_FIELD_IDDUPLICATECHECKFIELD_GENERATOR")
	@Column(name = "ID_DUPLICATE_CHECK_FIELD")
	public Long getIdDuplicateCheckField() {
		return idDuplicateCheckField;
	}

	public void setIdDuplicateCheckField(Long idDuplicateCheckField) {
		this.idDuplicateCheckField = idDuplicateCheckField;
	}

	@Column(name = "ID_DUPLICATE_CHECK")
	public Long getIdDuplicateCheck() {
		return idDuplicateCheck;
	}

	public void setIdDuplicateCheck(Long idDuplicateCheck) {
		this.idDuplicateCheck = idDuplicateCheck;
	}

	// Holds the column name as text. Its form combo box draws choices from ColumnData beans
	// identified by their id property.
	@Column(name="FIELD_NAME")
	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	@Column(name = "CASE_SENSITIVE")
	public String getCaseSensitive() {
		return caseSensitive;
	}

	public void setCaseSensitive(String caseSensitive) {
		this.caseSensitive = caseSensitive;
	}
	
	// True only for a row not yet persisted, detected by a null idDuplicateCheckField. @Transient
	// keeps this getter out of the mapping under property access.
	@Transient
	public boolean isInsertOperation() {
		return Objects.isNull(idDuplicateCheckField);
	}
	
}
