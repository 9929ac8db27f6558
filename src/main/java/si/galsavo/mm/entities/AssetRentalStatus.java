/*
 * Maps the rental status codebook table and supplies both its table and form layout plus a field
 * list for codebook editing. The Status enum mirrors known status ids so rental code can compare
 * constants instead of raw numbers. Through the implemented interfaces, each row exposes its id as
 * value and its description as name.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.CodebookField;

/**
 * Table columns are ordered by ascending position, 10, 20, 30; the form adds the active check box
 * with "Y" and "N" as its true and false values.
 */
@Entity
@Table(name = "ASSET_RENTAL_STATUS")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = AssetRentalStatus.ID_ASSET_RENTAL_STATUS, captionKey = "ID_NS", position = 10),
				@TableProperties(propertyId = AssetRentalStatus.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 20),
				@TableProperties(propertyId = AssetRentalStatus.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", position = 30),
		})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = AssetRentalStatus.ID_ASSET_RENTAL_STATUS, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = AssetRentalStatus.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = AssetRentalStatus.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = AssetRentalStatus.ACTIVE, captionKey = "ACTIVE_A_1SM", 
						fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
		})
})
public class AssetRentalStatus implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {
	private static final long serialVersionUID = 1L;
	
	public static final String ID_ASSET_RENTAL_STATUS = "idAssetRentalStatus";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	
	// Codes are distinct, so fromCode can stop at the first match; the two negative codes set
	// UNKNOWN and DELETED apart from the positive ones.
	public enum Status {
		UNKNOWN(-20L),
		DELETED(-10L),
		RENTED(1L),
		RETURNED(2L);
		
		private final Long code;
		
		private Status(Long code){
			this.code = code;
		}
		
		public Long getCode(){
			return code;
		}
		
		public boolean isRented() {
			if (this == Status.RENTED) {
				return true;
			}
			return false;
		}
		
		public boolean isReturned() {
			if (this == Status.RETURNED) {
				return true;
			}
			return false;
		}
		
		/**
		 * Scans the constants in declaration order and returns the first whose code
		 * NumberUtils.isEqualTo reports equal. A code matching none, such as 3, gives UNKNOWN.
		 */
		public static Status fromCode(Long code){
			for(Status type : Status.values()){
				if(NumberUtils.isEqualTo(code, type.getCode())){
					return type;
				}
			}
			return UNKNOWN;
		}
	}

	private Long idAssetRentalStatus;
	private String active;
	private String description;
	private String internalDescription;
	
	public AssetRentalStatus() {
	}
	
	// Returns a new list on each call with four fields in a fixed order: the id field, the
	// mandatory description and the internal description, both 200 points wide, and the active
	// field, flagged as aligned and as the active field. Marked @Transient so JPA does not try to
	// map it as a property.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField.Builder(AssetRentalStatus.ID_ASSET_RENTAL_STATUS).setIdField(true).build());
		fields.add(new CodebookField.Builder(AssetRentalStatus.DESCRIPTION)
				.setMandatory(true)
				.setWidthPoints(200)
				.build());
		fields.add(new CodebookField.Builder(AssetRentalStatus.INTERNAL_DESCRIPTION)
				.setWidthPoints(200)
				.build());
		fields.add(new CodebookField.Builder(AssetRentalStatus.ACTIVE).setAlignField(true).setActiveField(true).build());
		return fields;
	}

	// No generator is declared, so the id must be set before persisting; the enum's codes depend
	// on these ids matching.
	@Id
	@Column(name = "ID_ASSET_RENTAL_STATUS")
	public Long getIdAssetRentalStatus() {
		return idAssetRentalStatus;
	}
	public void setIdAssetRentalStatus(Long idAssetRentalStatus) {
		this.idAssetRentalStatus = idAssetRentalStatus;
	}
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
	@Column(name = "INTERNAL_DESCRIPTION")
	public String getInternalDescription() {
		return internalDescription;
	}
	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}
	
	// These interface getters are @Transient because under property access JPA would otherwise map
	// value, name and internalDesc as extra columns.
	@Override
	@Transient
	public Object getValue() {
		return idAssetRentalStatus;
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
	
	// Leaves conversion of the stored flag text to StringUtils; the form writes "Y" or "N" into
	// active.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}

}
