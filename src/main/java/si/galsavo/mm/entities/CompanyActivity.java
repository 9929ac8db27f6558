/*
 * Maps the COMPANY_ACTIVITY table to a JPA entity keyed by a string code, and describes how that
 * code, its description and its internal description appear in list and edit views. The
 * property-name constants tie together the class-level table and form annotations, the codebook
 * field list and the bean properties, so renaming a property means changing its constant too. The
 * interface getters expose the same three values under generic names, for code that handles any
 * value-name record.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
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
 * The named query selects every row and sets no order, so any sorting is up to the caller.
 */
@Entity
@Table(name="COMPANY_ACTIVITY")
@NamedQuery(name="CompanyActivity.findAll", query="SELECT c FROM CompanyActivity c")
@TablePropertiesSets(
		tablePropertiesSets = {
        		@TablePropertiesSet(	
        				id = "default", 
        				tableProperties = {
        						@TableProperties(propertyId = CompanyActivity.ID_COMPANY_ACTIVITY, captionKey = "CODE_NS", 
        								position = 10),
        						@TableProperties(propertyId = CompanyActivity.DESCRIPTION, captionKey = "DESCRIPTION_NS", 
        								position = 20),
        						@TableProperties(propertyId = CompanyActivity.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", 
        								position = 30)
        				})
        })
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(	
						id = "default", 
						formProperties = {
								@FormProperties(propertyId = CompanyActivity.ID_COMPANY_ACTIVITY, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = CompanyActivity.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),														
								@FormProperties(propertyId = CompanyActivity.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
				}),
})
public class CompanyActivity implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	// These strings must equal the bean property names derived from the getters, because the
	// annotations and the CodebookField entries refer to properties only through them.
	public static final String ID_COMPANY_ACTIVITY = "idCompanyActivity";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";

	private String idCompanyActivity;
	private String description;
	private String internalDescription;
	
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
		
		// Entries come back in the order they are added, starting with the code. Only the first
		// positional flag differs: it is true for the code entry alone.
		fields.add(new CodebookField(ID_COMPANY_ACTIVITY, true, true, false));
		fields.add(new CodebookField(DESCRIPTION, false, true, false));
		fields.add(new CodebookField(INTERNAL_DESCRIPTION, false, true, false));

		return fields;
	}

	// The key is not generated, so the code must be set before the entity is persisted. The
	// annotations sit on getters, so JPA reads and writes state through these accessors.
	@Id
	@Column(name="ID_COMPANY_ACTIVITY")
	public String getIdCompanyActivity() {
		return this.idCompanyActivity;
	}

	public void setIdCompanyActivity(String idCompanyActivity) {
		this.idCompanyActivity = idCompanyActivity;
	}

	// With no @Column, this property maps to the column name that JPA derives from the property by
	// default.
	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name="INTERNAL_DESCRIPTION")
	public String getInternalDescription() {
		return this.internalDescription;
	}

	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}
	
	// @Transient stops JPA from mapping these interface getters as extra columns under property
	// access; they only return the code, description and internal description under the
	// interface's names.
	@Override
	@Transient
	public Object getValue() {
		return idCompanyActivity;
	}
	
	@Override
	@Transient
	public String getName() {
		return description;
	}
	
	@Override
	@Transient
	public String getInternalDesc() {
		return internalDescription;
	}
}
