/*
 * Maps one row of SERVICE_GROUP_TEMPLATE through JPA property access, so the annotated getters
 * define the columns and the setters receive loaded values. Two named queries read active rows,
 * where active means a status code above zero. The form annotation lists which properties an edit
 * form shows and with which widget. The nested Status and Type enums translate the stored numeric
 * codes for status and idType, and Type also supplies the translated choices for the idType combo
 * box. As a ValueNameRetrievable the entity exposes its id as value, plus its name and internal
 * description.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.NumberUtils;

@Entity
@Table(name = "SERVICE_GROUP_TEMPLATE")
@NamedQueries({
	// Returns active templates bound to the given location plus those with no location, sorted by
	// name; only ACTIVE (1) passes status > 0, while DELETED (-1) and UNKNOWN (-10) are left out.
	// The caller must bind the nnlocationId parameter.
	@NamedQuery(
			name = ServiceGroupTemplate.QUERY_NAME_GET_ALL_ACTIVE_BY_LOCATION,
			query = "SELECT S FROM ServiceGroupTemplate S WHERE S.status > 0 AND (S.nnlocationId IS NULL OR S.nnlocationId = :nnlocationId) ORDER BY S.name ASC"),
	@NamedQuery(
			name = ServiceGroupTemplate.QUERY_NAME_COUNT_ALL_ACTIVE,
			query = "SELECT COUNT(S) FROM ServiceGroupTemplate S WHERE S.status > 0"),
})
@FormPropertiesSets(
        formPropertiesSets = @FormPropertiesSet(
                id = "default",
                formProperties = {
                        @FormProperties(propertyId="name", captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
                        @FormProperties(propertyId="internalDescription", captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
                        @FormProperties(propertyId="comment", captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA),
                        @FormProperties(propertyId="nnlocationId", captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX,
                                        beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
                        @FormProperties(propertyId="idType", captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
                                        beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
                        @FormProperties(propertyId="purposeOfUse", captionKey = "PURPOSE_OF_USE", fieldType = FieldType.COMBO_BOX,
                        				beanClass = PurposeOfUse.class, beanIdClass = String.class, beanPropertyId = "code"),
                        @FormProperties(propertyId="templateSelection", captionKey = "ENABLE_SERVICE_TEMPLATE_SELECTION", fieldType = FieldType.CHECK_BOX,
                                        checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
                        @FormProperties(propertyId="quickServiceGroup", captionKey = "QUICK_SERVICE_GROUP", fieldType = FieldType.CHECK_BOX,
                                        checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
                }
        )
)
public class ServiceGroupTemplate implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	// Names under which the named queries above are registered, kept as constants so callers look
	// them up by the same strings the annotations use.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_LOCATION = "ServiceGroupTemplate.getAllActiveByLocation";
	public static final String QUERY_NAME_COUNT_ALL_ACTIVE = "ServiceGroupTemplate.countAllActive";
	
	// Property names matching the getters, for code that addresses entity properties by string.
	public static final String ID = "id";
	public static final String COMMENT = "comment";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String NAME = "name";
	public static final String STATUS = "status";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String ID_TYPE = "idType";
	public static final String TEMPLATE_SELECTION = "templateSelection";
	public static final String QUICK_SERVICE_GROUP = "quickServiceGroup";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	public static final String PURPOSE_OF_USE = "purposeOfUse";

	private Long id;
	private String comment;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private String name;
	private Long status;
	private String userChanged;
	private String userCreated;
	private Long nnlocationId;
	private Long idType;
	private String templateSelection;
	private String quickServiceGroup;
	private String internalDescription;
	private String purposeOfUse;

	// Lifecycle state held in the status column. fromCode walks values() in declaration order and
	// returns the first constant whose code NumberUtils.isEqualTo reports equal, else UNKNOWN, so
	// a stored -1 gives DELETED and a stored 5 gives UNKNOWN.
	public static enum Status {
		
		UNKNOWN(-10L), 
		ACTIVE(1L), 
		DELETED(-1L);
		
		private final Long code;
		
		private Status(Long code) {
			this.code = code;
		}
		
		public Long getCode() {
			return code;
		}
		
		public static Status fromCode(Long code) {
	        for (Status type : Status.values()) {
	            if (NumberUtils.isEqualTo(code, type.getCode())) {
	                return type;
	            }
	        }
	        return UNKNOWN;
		}
		
	}
	
	// Kind of service held in idType; fromCode works as in Status, so 3 gives DOCK_BOX_RENTAL and
	// 7 gives UNKNOWN.
	public static enum Type {
		
		UNKNOWN(-10L), 
		POWER(1L), 
		PARKING(2L), 
		DOCK_BOX_RENTAL(3L),
		WATER(4L);
		
		private final Long code;
		
		private Type(Long code) {
			this.code = code;
		}
		
		public Long getCode() {
			return code;
		}
		
		public static Type fromCode(Long code) {
	        for (Type type : Type.values()) {
	            if (NumberUtils.isEqualTo(code, type.getCode())) {
	                return type;
	            }
	        }
	        return UNKNOWN;
		}
		
		/**
		 * Builds a new list on each call with a translated label and the numeric code as value for
		 * POWER, PARKING, DOCK_BOX_RENTAL and WATER in that order; UNKNOWN is left out so it
		 * cannot be picked. The value side fits the idType combo box, which reads the value
		 * property of NameValueData.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "POWER_NS"), POWER.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "PARKING_NS"), PARKING.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "DOCK_BOX_RENTAL"), DOCK_BOX_RENTAL.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "WATER_NS"), WATER.getCode()));
			return availableTypes;
		}
		
	}

	// Ids come from SERVICE_GROUP_TEMPLATE_SEQ; with allocationSize 1 the provider takes one
	// sequence value per insert instead of reserving a block of ids in memory.
	@Id
	@SequenceGenerator(name="SERVICE_GROUP_TEMPLATE_ID_GENERATOR", sequenceName="SERVICE_GROUP_TEMPLATE_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="SERVICE_GROUP_TEMPLATE_ID_GENERATOR")
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	

	// The escaped quotes make COMMENT a quoted identifier in the generated SQL, so the database
	// reads it as a column name rather than as a keyword.
	@Column(name="\"COMMENT\"")
	public String getComment() {
		return this.comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
	

	@Column(name="DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return this.dateChanged;
	}

	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}
	

	@Column(name="DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return this.dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}
	

	// No @Column here, so the column name defaults from the property name; the same getter also
	// serves ValueNameRetrievable.
	@Override
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}
	

	// Holds a Status code; the named queries treat any value above zero as active, so storing
	// Status.DELETED.getCode() hides the row from both of them.
	public Long getStatus() {
		return this.status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}
	

	@Column(name="USER_CHANGED")
	public String getUserChanged() {
		return this.userChanged;
	}

	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}
	

	@Column(name="USER_CREATED")
	public String getUserCreated() {
		return this.userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}
	

	// Null means the template is not tied to a location, and the location query then returns it
	// for whatever location is passed in.
	@Column(name="NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	

	// Holds a Type code, read back through Type.fromCode.
	@Column(name="ID_TYPE")
	public Long getIdType() {
		return this.idType;
	}

	public void setIdType(Long idType) {
		this.idType = idType;
	}
	

	// The form check box writes "Y" when ticked and "N" when not; quickServiceGroup uses the same
	// mapping.
	@Column(name="TEMPLATE_SELECTION")
	public String getTemplateSelection() {
		return this.templateSelection;
	}

	public void setTemplateSelection(String templateSelection) {
		this.templateSelection = templateSelection;
	}
	

	@Column(name="QUICK_SERVICE_GROUP")
	public String getQuickServiceGroup() {
		return quickServiceGroup;
	}

	public void setQuickServiceGroup(String quickServiceGroup) {
		this.quickServiceGroup = quickServiceGroup;
	}
	

	@Column(name="INTERNAL_DESCRIPTION")
	public String getInternalDescription() {
		return internalDescription;
	}

	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}
	

	@Column(name="PURPOSE_OF_USE")
	public String getPurposeOfUse() {
		return purposeOfUse;
	}

	public void setPurposeOfUse(String purposeOfUse) {
		this.purposeOfUse = purposeOfUse;
	}

	// @Transient is needed because under property access this getter would otherwise be mapped as
	// a column; the id serves as the interface's value.
	@Transient
	@Override
	public Object getValue() {
		return id;
	}
	
	// Marked @Transient for the same reason; exposes internalDescription under the interface's
	// method name.
	@Transient
	@Override
	public String getInternalDesc() {
		return internalDescription;
	}
	
}
