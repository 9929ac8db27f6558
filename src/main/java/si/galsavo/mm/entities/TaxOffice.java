/*
 * Maps rows of the TAX_OFFICE table, each a string code with a description and an internal
 * description. The same three properties appear in the table descriptor, the form descriptor and
 * getCodebookFields, all by way of the property-name constants. As ValueNameRetrievable, a row
 * returns its code as value, the description as name and the internal description as internal
 * description.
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
 * The query name is a literal rather than a class constant, so callers must use exactly
 * "TaxOffice.findAll".
 */
@Entity
@Table(name = "TAX_OFFICE")
@NamedQuery(name = "TaxOffice.findAll", query = "SELECT t FROM TaxOffice t")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = TaxOffice.ID_TAX_OFFICE, captionKey = "CODE_NS", position = 10),
				@TableProperties(propertyId = TaxOffice.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 20),
				@TableProperties(propertyId = TaxOffice.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", position = 30)
		})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = TaxOffice.ID_TAX_OFFICE, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = TaxOffice.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = TaxOffice.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD)
		})
})
public class TaxOffice implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;

	// These must match the getter-derived property names, since the annotations above and the
	// codebook list refer to properties by these strings.
	public static final String ID_TAX_OFFICE = "idTaxOffice";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	
	private String idTaxOffice;
	private String description;
	private String internalDescription;
	
	// Transient so it is not taken for a mapped property; each call returns a new list in
	// descriptor order.
	@Transient
    public List<CodebookField> getCodebookFields() {
    	List<CodebookField> fields = new ArrayList<>();
    	fields.add(new CodebookField(ID_TAX_OFFICE, true, true, false));
    	fields.add(new CodebookField(DESCRIPTION, false, true, false));
    	fields.add(new CodebookField(INTERNAL_DESCRIPTION, false, true, false));
    	return fields;
    }
	
	// The id is a string code with no generator, so it must be assigned before the entity is
	// persisted. The @Id on the getter makes the entity use property access.
	@Id
	@Column(name = "ID_TAX_OFFICE")
	public String getIdTaxOffice() {
		return idTaxOffice;
	}
	public void setIdTaxOffice(String idTaxOffice) {
		this.idTaxOffice = idTaxOffice;
	}
	// Without @Column this maps to the default column named after the property.
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	@Column(name = "INTERNAL_DESCRIPTION")
	public String getInternalDescription() {
		return internalDescription;
	}
	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}
	
	// Returns the code itself, so two rows are told apart by the same value as their primary key.
	@Override
	@Transient
	public Object getValue() {
		return idTaxOffice;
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
