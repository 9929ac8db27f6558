/*
 * Maps the resources of the custom type, which are ScResource rows carrying the RESTYPECODE_CUSTOM
 * discriminator. Each has a stored name that also serves as its internal description and resource
 * name.
 */
package si.galsavo.mm.entities;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;

/**
 * A resource of a custom resource type: it links no record, so its name alone identifies it within
 * its type.
 */
@Entity
@DiscriminatorValue(ScResType.RESTYPECODE_CUSTOM)
@NamedQueries({
	// Finds a resource by type and exact name. No uniqueness is declared here, so more than one
	// row can match.
	@NamedQuery(name = "ScCustomResource.findByResTypeAndName", query = "SELECT c FROM ScCustomResource c WHERE c.scResType = :scResType AND c.name = :name")
})
public class ScCustomResource extends ScResource implements ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	public static final String NAME = "name";

	public static final String DEFAULT_SORT_COLUMN = NAME;

	private String name;

	@Column(name = "NAME")
	@TableProperties(captionKey = "RESOURCE_NAME", position = 20, widthPoints = 350)
	@FormProperties(captionKey = "RESOURCE_NAME", fieldType = FieldType.TEXT_FIELD, widthPoints = 350)
	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	@Transient
	public Object getValue() {
		// Returns the entity itself, so the value of this item is the whole resource object, not
		// its id.
		return this;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return getName();
	}

	@Override
	@Transient
	public String getResourceName() {
		return getName();
	}
}
