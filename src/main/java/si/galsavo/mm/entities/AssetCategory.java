/*
 * Maps one row of the ASSET_CATEGORY table to a JPA entity with a sequence-generated id, an active
 * flag and a description, and carries table and form metadata for the last two. Because @Id sits
 * on a getter, JPA uses property access, so mapping annotations belong on getters and every
 * @Transient getter stays outside the mapping. The id and description also serve as the value and
 * name for ValueNameRetrievable lookups.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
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
@Table(name = "ASSET_CATEGORY")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties =
			@TableProperties(propertyId = AssetCategory.DESCRIPTION, captionKey = "TYPE_NS", position = 10)
		)
})
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(id = "default", formProperties = {
						@FormProperties(propertyId = AssetCategory.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = AssetCategory.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" })
				})
		}
)
public class AssetCategory implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	// Property-name constants used as propertyId in the class annotations; each must match a
	// getter's property name, so renaming a getter means updating its constant too.
	public static final String ID_ASSET_CATEGORY = "idAssetCategory";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";

	private Long idAssetCategory;
	private String active;
	private String description;
	
	// allocationSize 1 makes the provider take one ASSET_CATEGORY_SEQ value for each new row
	// instead of reserving a block of ids.
	@Id
	@SequenceGenerator(name = "ASSET_CATEGORY_IDASSETCATEGORY_GENERATOR", sequenceName = "ASSET_CATEGORY_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ASSET_CATEGORY_IDASSETCATEGORY_GENERATOR")
	@Column(name = "ID_ASSET_CATEGORY")
	public Long getIdAssetCategory() {
		return idAssetCategory;
	}

	public void setIdAssetCategory(Long idAssetCategory) {
		this.idAssetCategory = idAssetCategory;
	}

	// Stored as a string; the form metadata declares it a check box that maps checked to "Y" and
	// unchecked to "N".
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

	@Override
	@Transient
	public Object getValue() {
		return this.idAssetCategory;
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
	
	// True while the id is null, for example for a category built with new and not yet persisted;
	// once the sequence id is assigned it returns false.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idAssetCategory);
	}
	
}
