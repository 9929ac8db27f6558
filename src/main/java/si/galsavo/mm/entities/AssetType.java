/*
 * Maps one row of the ASSET_TYPE table to a JPA entity with a sequence-generated id, an active
 * flag and a description, plus table and form metadata for those two fields. Annotations on the id
 * getter select JPA property access, so every @Transient getter, including the work order template
 * list, is left out of persistence. The id and description also answer the value and name lookups
 * of ValueNameRetrievable, and isNewEntry tells unsaved instances from stored ones.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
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
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@Table(name = "ASSET_TYPE")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties =
			@TableProperties(propertyId = AssetType.DESCRIPTION, captionKey = "TYPE_NS", position = 10)
		)
})
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(id = "default", formProperties = {
						@FormProperties(propertyId = AssetType.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = AssetType.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" })
				})
		}
)
public class AssetType implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	// Property-name constants referenced by propertyId in the class annotations; they must keep
	// matching the getter property names.
	public static final String ID_ASSET_TYPE = "idAssetType";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";

	private Long idAssetType;
	private String active;
	private String description;
	
	// Neither loaded nor saved by JPA because its getter is @Transient; it stays null until a
	// caller sets it through the setter.
	private List<WorkOrderTemplate> workOrderTemplates;
	
	// allocationSize 1 means each new row draws its own value from ASSET_TYPE_SEQ rather than from
	// a pre-reserved block.
	@Id
	@SequenceGenerator(name = "ASSET_TYPE_IDASSETTYPE_GENERATOR", sequenceName = "ASSET_TYPE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ASSET_TYPE_IDASSETTYPE_GENERATOR")
	@Column(name = "ID_ASSET_TYPE")
	public Long getIdAssetType() {
		return idAssetType;
	}

	public void setIdAssetType(Long idAssetType) {
		this.idAssetType = idAssetType;
	}

	// Kept as a string; the form metadata shows it as a check box storing "Y" when checked and "N"
	// when not.
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	@Transient
	public List<WorkOrderTemplate> getWorkOrderTemplates() {
		return workOrderTemplates;
	}

	public void setWorkOrderTemplates(List<WorkOrderTemplate> workOrderTemplates) {
		this.workOrderTemplates = workOrderTemplates;
	}

	@Override
	@Transient
	public Object getValue() {
		return this.idAssetType;
	}

	@Override
	@Transient
	public String getName() {
		return this.description;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return this.description;
	}
	
	// Returns true only while the id is null, as for a freshly constructed type; after persisting
	// assigns a sequence id it returns false.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idAssetType);
	}
	
}
