/*
 * Maps rows of V_FB_TABLE to a bean. The class annotations describe a default table layout, a
 * one-column quick-selection layout and a default form for it. The string constants spell the bean
 * property names that those annotations refer to, so renaming a getter means renaming its constant
 * too. The @Id annotation sits on a getter, so the provider uses property access, which is why
 * every getter that is not a column is marked @Transient. The interface methods expose the id, the
 * description and the active flag to shared code.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.Objects;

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
import si.galsavo.common.utils.StringUtils;

/**
 * The ACTIVE form field maps its check box to the strings "Y" and "N", because active is a String.
 * The MULTIPLE_OPEN_ORDERS column is flagged booleanString for the same reason: multipleOpenOrders
 * is a String.
 */
@Entity
@Table(name = "V_FB_TABLE")
@TablePropertiesSets(
	tablePropertiesSets = {
		@TablePropertiesSet(
			id = "default",
			tableProperties = {
				@TableProperties(propertyId = VFbTable.LOCATION_DESCRIPTION, captionKey = "FB_AREA_NS", position = 10),
				@TableProperties(propertyId = VFbTable.DESCRIPTION, captionKey = "FB_TABLE_NS", position = 20),
				@TableProperties(propertyId = VFbTable.CAPACITY, captionKey = "NUMBER_OF_CHAIRS", position = 30),
				@TableProperties(propertyId = VFbTable.MULTIPLE_OPEN_ORDERS, captionKey = "ALLOW_MULTIPLE_OPEN_ORDERS", booleanString = true, position = 40)
			}
		),
		@TablePropertiesSet(
			id = VFbTable.TABLE_PROPERTY_SET_ID_QUICK_SELECTION,
			tableProperties = {
				@TableProperties(propertyId = VFbTable.DESCRIPTION, captionKey = "NAME_NS", position = 10)
			}
		)
	}
)
@FormPropertiesSets(
	formPropertiesSets = {
		@FormPropertiesSet(
			id = "default",
			formProperties = {
				@FormProperties(propertyId = VFbTable.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX,
					beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = VFbTable.ID_FB_LOCATION, captionKey = "FB_AREA_NS", fieldType = FieldType.COMBO_BOX,
					beanClass = FbLocation.class, beanIdClass = Long.class, beanPropertyId = "idFbLocation"),
				@FormProperties(propertyId = VFbTable.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VFbTable.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
					checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" })
			}
		)
	}
)
public class VFbTable implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {
	private static final long serialVersionUID = 1L;

	// Id of the second table layout, which shows only the description, under a NAME_NS caption.
	// The first layout is selected with "default".
	public static final String TABLE_PROPERTY_SET_ID_QUICK_SELECTION = "tablePropertySetIdQuickSelection";

	// These are compile-time constants, so the annotations above can use them. Each must equal the
	// property name derived from its getter; for example, "capacity" matches getCapacity.
	public static final String ID_FB_TABLE = "idFbTable";
	public static final String ID_FB_LOCATION = "idFbLocation";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	public static final String CAPACITY = "capacity";
	public static final String LOCATION_DESCRIPTION = "locationDescription";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String MULTIPLE_OPEN_ORDERS = "multipleOpenOrders";

	private Long idFbTable;
	private Long idFbLocation;
	private String active;
	private String description;
	private Integer capacity;
	private String locationDescription;
	private Long nnlocationId;
	private String multipleOpenOrders;
	// These three fields have @Transient getters, so they are never loaded from or stored to
	// V_FB_TABLE. They only hold values set in code.
	private Integer minCapacity;
	private boolean touchMode;
	private Boolean fbLocationCanBeEmpty;

	// With @Id on this getter, state goes through getters and setters. Getters without @Column,
	// such as getActive and getDescription, still map to columns named by default.
	@Id
	@Column(name = "ID_FB_TABLE")
	public Long getIdFbTable() {
		return idFbTable;
	}

	public void setIdFbTable(Long idFbTable) {
		this.idFbTable = idFbTable;
	}

	@Column(name = "ID_FB_LOCATION")
	public Long getIdFbLocation() {
		return idFbLocation;
	}

	public void setIdFbLocation(Long idFbLocation) {
		this.idFbLocation = idFbLocation;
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

	// The escaped quotes make the provider emit a quoted identifier, so the column name is used
	// exactly as written, in upper case.
	@Column(name = "\"CAPACITY\"")
	public Integer getCapacity() {
		return capacity;
	}

	public void setCapacity(Integer capacity) {
		this.capacity = capacity;
	}

	@Column(name = "LOCATION_DESCRIPTION")
	public String getLocationDescription() {
		return locationDescription;
	}

	public void setLocationDescription(String locationDescription) {
		this.locationDescription = locationDescription;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

    @Column(name = "MULTIPLE_OPEN_ORDERS")
    public String getMultipleOpenOrders() {
        return multipleOpenOrders;
    }

    public void setMultipleOpenOrders(String multipleOpenOrders) {
        this.multipleOpenOrders = multipleOpenOrders;
    }

    @Transient
	public Integer getMinCapacity() {
		return minCapacity;
	}

	public void setMinCapacity(Integer minCapacity) {
		this.minCapacity = minCapacity;
	}

	@Transient
	public boolean isTouchMode() {
		return touchMode;
	}

	public void setTouchMode(boolean touchMode) {
		this.touchMode = touchMode;
	}

	@Transient
	public Boolean getFbLocationCanBeEmpty() {
		return fbLocationCanBeEmpty;
	}

	public void setFbLocationCanBeEmpty(Boolean fbLocationCanBeEmpty) {
		this.fbLocationCanBeEmpty = fbLocationCanBeEmpty;
	}

	// Without @Transient, property access would treat these interface getters as persistent
	// properties with columns of their own.
	@Override
	@Transient
	public Object getValue() {
		return idFbTable;
	}

	@Override
	@Transient
	public String getName() {
		return description;
	}

    @Override
    @Transient
    public String getInternalDesc() {
        return description;
    }

	// The stored active string is converted by StringUtils.getBoolFromEngStr; the form writes it
	// as "Y" or "N".
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}

	// The capacity is appended in parentheses only when it is not null. For example, description
	// "T1" with capacity 4 gives "T1 (4)", while a null capacity leaves the emptyIfNull result
	// unchanged.
	@Transient
	public String getDescriptionForTimeline() {
		String descriptionForTimeline = StringUtils.emptyIfNull(description);
		if (Objects.nonNull(capacity)) {
			descriptionForTimeline = new StringBuilder(descriptionForTimeline).append(" (").append(capacity).append(")").toString();
		}

		return descriptionForTimeline;
	}

}
