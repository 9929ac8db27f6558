/*
 * Maps a row of NNCARD_ACCESS_TYPE keyed by the code string, which has no generator, so code must
 * be set before the row is persisted. The table and form annotations show all four properties as
 * plain text fields. getCodebookFields describes the same four properties as CodebookField
 * entries. The ValueNameRetrievable getters expose code, description and internalDescription.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.mm.utils.data.CodebookField;

/**
 * The persistent class for the NNCARD_ACCESS_TYPE database table.
 * 
 */
@Entity
@Table(name = "NNCARD_ACCESS_TYPE")
@NamedQueries({
	// findAll has no filter and no ORDER BY, so every row comes back in whatever order the
	// database returns.
	@NamedQuery(name="NncardAccessType.findAll", query="SELECT n FROM NncardAccessType n")
})
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(id = "default", tableProperties = {
						@TableProperties(captionKey = "CODE_NS", propertyId = NncardAccessType.CODE, position = 10),
						@TableProperties(captionKey = "DESCRIPTION_NS", propertyId = NncardAccessType.DESCRIPTION, position = 20),
						@TableProperties(captionKey = "INTERNAL_DESCRIPTION", propertyId = NncardAccessType.INTERNAL_DESCRIPTION, position = 30),
						@TableProperties(captionKey = "EXTERNAL_CODE", propertyId = NncardAccessType.EXT_CODE, position = 40)
				})
		}
)
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(id = "default", formProperties = {
						@FormProperties(captionKey = "CODE_NS", propertyId = NncardAccessType.CODE, 
								fieldType = FieldType.TEXT_FIELD),
						@FormProperties(captionKey = "DESCRIPTION_NS", propertyId = NncardAccessType.DESCRIPTION, 
								fieldType = FieldType.TEXT_FIELD),
						@FormProperties(captionKey = "INTERNAL_DESCRIPTION", propertyId = NncardAccessType.INTERNAL_DESCRIPTION, 
								fieldType = FieldType.TEXT_FIELD),
						@FormProperties(captionKey = "EXTERNAL_CODE", propertyId = NncardAccessType.EXT_CODE, 
								fieldType = FieldType.TEXT_FIELD)
				})
		}
)
public class NncardAccessType implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	
	public static final String CODE = "code";
	public static final String EXT_CODE = "extCode";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";

	private String code;
	private String description;
	private String extCode;
	private String internalDescription;

	public NncardAccessType() {
	}
	
	// Builds a new list on each call. code is the id field and mandatory. description is
	// mandatory, aligned and 200 points wide. internalDescription is 200 points wide, and extCode
	// takes the builder defaults. @Transient keeps this getter out of the mapping.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField.Builder(NncardAccessType.CODE).setIdField(true).setMandatory(true).build());
		fields.add(new CodebookField.Builder(NncardAccessType.DESCRIPTION).setMandatory(true).setAlignField(true)
				.setWidthPoints(Integer.valueOf(200)).build());
		fields.add(new CodebookField.Builder(NncardAccessType.INTERNAL_DESCRIPTION).setWidthPoints(Integer.valueOf(200)).build());
		fields.add(new CodebookField.Builder(NncardAccessType.EXT_CODE).build());
		return fields;
	}

	// @Id on a getter puts the entity in property access. As a result, getDescription, which has
	// no @Column, maps to a column named after its property.
	@Id
	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
	}     

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}


	@Column(name="EXT_CODE")
	public String getExtCode() {
		return this.extCode;
	}

	public void setExtCode(String extCode) {
		this.extCode = extCode;
	}


	@Column(name="INTERNAL_DESCRIPTION")
	public String getInternalDescription() {
		return this.internalDescription;
	}

	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}
	
	// code doubles as the value and description as the display name for ValueNameRetrievable
	// callers.
	@Transient
	@Override
	public Object getValue() {
		return code;
	}

	@Transient
	@Override
	public String getName() {
		return description;
	}

	@Transient
	@Override
	public String getInternalDesc() {
		return internalDescription;
	}
}
