/*
 * Maps the BERTH_OWNER_TYPE table as a JPA entity. The mapping annotations sit on the getters, so
 * JPA uses property access. The class-level annotations set the default table columns and form
 * fields, and getCodebookFields gives an ordered field list for editing. The property-name
 * constants tie these annotations, the field list and the getters together. The nested Type enum
 * turns a numeric code into a fixed kind of owner, and the interface methods expose the id, the
 * description, the internal description and the active flag.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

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
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.IDSettable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.CodebookField;

@Entity
@Table(name = "BERTH_OWNER_TYPE")
@TablePropertiesSets(tablePropertiesSets = { 
		@TablePropertiesSet(id = "default", tableProperties = { 
			@TableProperties(propertyId = BerthOwnerType.OPIS, captionKey = "DESCRIPTION_NS", position = 10), 
			@TableProperties(propertyId = BerthOwnerType.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 20) }) })
@FormPropertiesSets(formPropertiesSets = { 
		@FormPropertiesSet(id = "default", formProperties = { 
			@FormProperties(propertyId = BerthOwnerType.ID, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD), 
			@FormProperties(propertyId = BerthOwnerType.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD), 
			@FormProperties(propertyId = BerthOwnerType.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD), 
			@FormProperties(propertyId = BerthOwnerType.AVAILABLE_BERTH, captionKey = "AVAILABLE_BERTH", fieldType = FieldType.CHECK_BOX,
			checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}), 
			@FormProperties(propertyId = BerthOwnerType.RENTAL_POOL, captionKey = "RENTAL_POOL", fieldType = FieldType.CHECK_BOX,
			checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}), 
			@FormProperties(propertyId = BerthOwnerType.ACT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
			checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}) }) })
public class BerthOwnerType implements Serializable, ValueNameRetrievable, IDSettable<Long>, ActiveStatusRetrievable {

	private static final long serialVersionUID = 1L;
	// Each constant must equal the bean property name of its getter (getOpis gives opis), because
	// the annotations and codebook fields find properties by these strings; they are compile-time
	// constants so annotations can use them.
	public static final String ID = "id";
	public static final String ACT = "act";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String AVAILABLE_BERTH = "availableBerth";
	public static final String RENTAL_POOL = "rentalPool";
	
	private Long id;
	// act, availableBerth and rentalPool hold the strings written by the form check boxes: Y when
	// ticked, N otherwise.
	private String act;
	private String interniOpis;
	private String opis;
	private String availableBerth;
	private String rentalPool;
	
	// Each kind of owner has a fixed code; UNKNOWN's -10 lies outside the 0 to 3 used by the
	// others.
	public enum Type {
		UNKNOWN(-10L),
		BERTH_OWNER(0L),
		OWNER_OCCUPIED(1L),
		PRIVATE_RENTAL(2L),
		RENTAL_POOL(3L);
		
		private final Long code;
		
		private Type(Long code) {
			this.code = code;
		}
		
		public Long getCode() {
			return code;
		}
		
		public boolean isOwnerOccupied() {
			if (this == OWNER_OCCUPIED) {
				return true;
			}
			return false;
		}
		
		/**
		 * Scans the constants in declaration order and returns the first one whose code
		 * NumberUtils.isEqualTo reports equal, so fromCode(2L) gives PRIVATE_RENTAL; a code with
		 * no match, such as 7L, gives UNKNOWN rather than an exception.
		 */
		public static Type fromCode(Long code) {
			for (Type type : Type.values()) {
				if (NumberUtils.isEqualTo(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	@Transient
	public List<CodebookField> getCodebookFields() {
		// Builds a new list on each call, in the order the fields are added: the id is the hidden
		// id field, the description is mandatory, rental pool is disabled and act is marked as the
		// active field.
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField.Builder(ID).setIdField(true).setVisible(false).build());
		fields.add(new CodebookField.Builder(OPIS).setMandatory(true).setWidthPoints(200).build());
		fields.add(new CodebookField.Builder(INTERNI_OPIS).setWidthPoints(200).build());
		fields.add(new CodebookField.Builder(AVAILABLE_BERTH).setAlignField(true).build());
		fields.add(new CodebookField.Builder(RENTAL_POOL).setEnabled(false).setAlignField(true).build());
		fields.add(new CodebookField.Builder(ACT).setAlignField(true).setActiveField(true).build());
		return fields;
	}
	
	// allocationSize 1 makes the provider fetch one value from BERTH_OWNER_TYPE_SEQ per insert
	// instead of reserving a block.
	@Id
    @SequenceGenerator(name = "BERTH_OWNER_TYPE_ID_GENERATOR", sequenceName = "BERTH_OWNER_TYPE_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "BERTH_OWNER_TYPE_ID_GENERATOR")
	public Long getId() {
		return id;
	}
	
	@Override
	public void setId(Long id) {
		this.id = id;
	}

	// Without @Column, act and opis map to the default column names for their properties.
	public String getAct() {
		return act;
	}
	
	public void setAct(String act) {
		this.act = act;
	}

	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	public String getOpis() {
		return opis;
	}
	
	public void setOpis(String opis) {
		this.opis = opis;
	}
	
	@Column(name = "AVAILABLE_BERTH")
	public String getAvailableBerth() {
		return availableBerth;
	}
	
	public void setAvailableBerth(String availableBerth) {
		this.availableBerth = availableBerth;
	}
	
	@Column(name = "RENTAL_POOL")
	public String getRentalPool() {
		return rentalPool;
	}
	
	public void setRentalPool(String rentalPool) {
		this.rentalPool = rentalPool;
	}
	
	// These three accessors are @Transient so JPA does not map them as extra persistent
	// properties; they return id, opis and interniOpis.
	@Override
    @Transient
    public Object getValue() {
        return id;
    }

    @Override
    @Transient
    public String getName() {
        return opis;
    }

    @Override
    @Transient
    public String getInternalDesc() {
        return interniOpis;
    }

	// The active state comes from converting act through StringUtils.getBoolFromEngStr; the form
	// stores Y or N in act.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(act);
	}
}
