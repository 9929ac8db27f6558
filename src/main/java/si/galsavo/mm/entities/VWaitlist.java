/*
 * Maps each row of V_WAITLIST to a Serializable bean and describes how its properties appear in a
 * list table and in an input form. The JPA mapping sits on the getters, so the provider reads and
 * writes state through the get/set pairs. Getters marked @Transient carry form and filter state
 * only and never reach the database. The String constants name the bean properties, and the
 * class-level descriptor annotations refer to properties only through those constants. Through
 * ValueNameRetrievable an instance offers its primary key as its value and the owner text as both
 * its name and its internal description.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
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
import si.galsavo.common.interfaces.ValueNameRetrievable;

/**
 * Two descriptor sets are declared, each with id "default". The table set lists the columns shown,
 * ordered by position in steps of ten from 10 to 230, with the creating and changing user hidden
 * by visible = false. The form set lists the editable and filter fields. Each combo box names the
 * bean class to pick from, the type of its id and the property holding that id, and that type
 * matches the field here. For example, AREA is a String bound to the String property sifra, while
 * ID_TYPE is a Long bound to idWaitlistType. The From/To filter entries reuse one caption per
 * pair, such as BOAT_LENGTH for both boat length bounds.
 */
@Entity
@Table(name="V_WAITLIST")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VWaitlist.TYPE_DESCRIPTION, captionKey = "TYPE_NS", position = 10),
				@TableProperties(propertyId = VWaitlist.STATUS_DESCRIPTION, captionKey = "STATUS_NS", position = 20),
				@TableProperties(propertyId = VWaitlist.OWNER_SURNAME, captionKey = "SURNAME_NS", position = 30),
				@TableProperties(propertyId = VWaitlist.OWNER_NAME, captionKey = "NAME_NS", position = 40),
				@TableProperties(propertyId = VWaitlist.OWNER_TYPE_DESCRIPTION, captionKey = "GROUP_NS", position = 50),
				@TableProperties(propertyId = VWaitlist.OWNER_MOBILE_PHONE, captionKey = "TELEPHONE_NS", position = 60),
				@TableProperties(propertyId = VWaitlist.OWNER_EMAIL, captionKey = "EMAIL_NS", position = 70),
				@TableProperties(propertyId = VWaitlist.BOAT_NAME, captionKey = "VESSEL_NS", position = 80),
				@TableProperties(propertyId = VWaitlist.BOAT_LENGTH, captionKey = "BOAT_LENGTH", position = 90),
				@TableProperties(propertyId = VWaitlist.BOAT_WIDTH, captionKey = "BOAT_WIDTH", position = 100),
				@TableProperties(propertyId = VWaitlist.BOAT_DRAUGHT, captionKey = "BOAT_DEPTH", position = 110),
				@TableProperties(propertyId = VWaitlist.BOAT_TYPE, captionKey = "VESSEL_TYPE", position = 120),
				@TableProperties(propertyId = VWaitlist.BERTH_LENGTH_DESC, captionKey = "BERTH_LENGTH", position = 130),
				@TableProperties(propertyId = VWaitlist.AREA_DESCRIPTION, captionKey = "AREA_NS", position = 140),
				@TableProperties(propertyId = VWaitlist.BERTH_DESCRIPTION, captionKey = "BERTH_NS", position = 150),
				@TableProperties(propertyId = VWaitlist.DATE_FROM, captionKey = "DATE_FROM", position = 160),
				@TableProperties(propertyId = VWaitlist.DATE_TO, captionKey = "DATE_TO", position = 170),
				@TableProperties(propertyId = VWaitlist.USER_COMMENT, captionKey = "COMMENT_NS", position = 180),
				@TableProperties(propertyId = VWaitlist.LENGTH_OF_STAY, captionKey = "LENGTH_OF_STAY", position = 190),
				@TableProperties(propertyId = VWaitlist.DATE_CREATED, captionKey = "CREATED_ON", position = 200),
				@TableProperties(propertyId = VWaitlist.USER_CREATED, captionKey = "CREATED_BY", position = 210, visible = false),
				@TableProperties(propertyId = VWaitlist.DATE_CHANGED, captionKey = "CHANGED_ON", position = 220),
				@TableProperties(propertyId = VWaitlist.USER_CHANGED, captionKey = "CHANGED_BY", position = 230, visible = false)
		})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = VWaitlist.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX,
						beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = VWaitlist.ID_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
						beanClass = WaitlistType.class, beanIdClass = Long.class, beanPropertyId = "idWaitlistType"),
				@FormProperties(propertyId = VWaitlist.AREA, captionKey = "AREA_NS", fieldType = FieldType.COMBO_BOX,
						beanClass = Nnobjekt.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = VWaitlist.ID_PRIVEZ, captionKey = "BERTH_NS", fieldType = FieldType.COMBO_BOX,
						beanClass = Nnprivez.class, beanIdClass = Long.class, beanPropertyId = "idPrivez"),
				@FormProperties(propertyId = VWaitlist.STATUS, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX,
						beanClass = WaitlistStatus.class, beanIdClass = Long.class, beanPropertyId = "idWaitlistStatus"),
				@FormProperties(propertyId = VWaitlist.DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VWaitlist.DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VWaitlist.LENGTH_OF_STAY, captionKey = "LENGTH_OF_STAY", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VWaitlist.OWNER, captionKey = "OWNER_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VWaitlist.OWNER_EMAIL, captionKey = "EMAIL_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VWaitlist.BOAT_NAME, captionKey = "VESSEL_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VWaitlist.BERTH_LENGTH_DESC, captionKey = "BERTH_LENGTH", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VWaitlist.OWNER_TYPE, captionKey = "GROUP_NS", fieldType = FieldType.COMBO_BOX, 
						beanClass = Nnvrskup.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = VWaitlist.USER_COMMENT, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VWaitlist.DATE_CREATED_FROM, captionKey = "DATE_CREATED_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VWaitlist.DATE_CREATED_TO, captionKey = "DATE_CREATED_TO", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VWaitlist.DATE_FROM_FILTER, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VWaitlist.DATE_TO_FILTER, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VWaitlist.LENGTH_OF_STAY_FROM, captionKey = "LENGTH_OF_STAY_FROM", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VWaitlist.LENGTH_OF_STAY_TO, captionKey = "LENGTH_OF_STAY_TO", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VWaitlist.BOAT_LENGTH_FROM, captionKey = "BOAT_LENGTH", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VWaitlist.BOAT_LENGTH_TO, captionKey = "BOAT_LENGTH", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VWaitlist.BOAT_WIDTH_FROM, captionKey = "BOAT_WIDTH", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VWaitlist.BOAT_WIDTH_TO, captionKey = "BOAT_WIDTH", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VWaitlist.BOAT_DRAUGHT_FROM, captionKey = "BOAT_DEPTH", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VWaitlist.BOAT_DRAUGHT_TO, captionKey = "BOAT_DEPTH", fieldType = FieldType.TEXT_FIELD)
		})
})
public class VWaitlist implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	// Property ids used by the descriptor annotations above. Each value must equal a bean property
	// name derived from the getters below, because the annotations reference properties only by
	// these strings. Renaming a getter without updating its constant leaves the descriptor
	// pointing at a name that no longer matches any property.
	public static final String ID_WAITLIST = "idWaitlist";
	public static final String AREA = "area";
	public static final String AREA_DESCRIPTION = "areaDescription";
	public static final String BERTH_DESCRIPTION = "berthDescription";
	public static final String BOAT_NAME = "boatName";
	public static final String DATE_CREATED = "dateCreated";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String ID_TYPE = "idType";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String OWNER = "owner";
	public static final String STATUS = "status";
	public static final String TYPE_DESCRIPTION = "typeDescription";
	public static final String USER_CREATED = "userCreated";
	public static final String LENGTH_OF_STAY = "lengthOfStay";
	public static final String BOAT_LENGTH = "boatLength";
	public static final String USER_COMMENT = "userComment";
	public static final String BERTH_LENGTH_DESC = "berthLengthDesc";
	public static final String BOAT_TYPE = "boatType";
	public static final String BOAT_WIDTH = "boatWidth";
	public static final String BOAT_DRAUGHT = "boatDraught";
	
	// Owner details. Their getters are mapped with updatable = false, so the provider leaves these
	// columns out of any UPDATE it issues for this entity. OWNER_TYPE is also a form combo box,
	// while the description, name and surname appear only in the table set.
	public static final String OWNER_NAME = "ownerName";
	public static final String OWNER_SURNAME = "ownerSurname";
	public static final String OWNER_TYPE_DESCRIPTION = "ownerTypeDescription";
	public static final String OWNER_TYPE = "ownerType";	
	public static final String OWNER_SUBTYPE_DESCRIPTION = "ownerSubtypeDescription";
	public static final String OWNER_SUBTYPE = "ownerSubtype";
	public static final String OWNER_MOBILE_PHONE = "ownerMobilePhone";
	public static final String OWNER_EMAIL = "ownerEmail";
	
	// Audit values of the last change. In the table set the change date is visible, while the
	// changing user is hidden, as is the creating user.
	public static final String DATE_CHANGED = "dateChanged";
	public static final String USER_CHANGED = "userChanged";
	
	// The table shows this text for the status. The form instead binds the numeric STATUS through
	// a WaitlistStatus combo box.
	public static final String STATUS_DESCRIPTION = "statusDescription";
	
	// Ids of filter-only properties whose getters are @Transient. Each From/To pair has the same
	// type as a persisted value: boatLengthFrom and boatLengthTo are BigDecimal like boatLength,
	// and lengthOfStayFrom and lengthOfStayTo are Integer like lengthOfStay. However,
	// dateCreatedFrom and dateCreatedTo are LocalDate while dateCreated is a LocalDateTime.
	public static final String DATE_CREATED_FROM = "dateCreatedFrom";
	public static final String DATE_CREATED_TO = "dateCreatedTo";
	public static final String DATE_FROM_FILTER = "dateFromFilter";
	public static final String DATE_TO_FILTER = "dateToFilter";
	public static final String LENGTH_OF_STAY_FROM = "lengthOfStayFrom";
	public static final String LENGTH_OF_STAY_TO = "lengthOfStayTo";
	public static final String BOAT_LENGTH_FROM = "boatLengthFrom";
	public static final String BOAT_LENGTH_TO = "boatLengthTo";
	public static final String BOAT_WIDTH_FROM = "boatWidthFrom";
	public static final String BOAT_WIDTH_TO = "boatWidthTo";
	public static final String BOAT_DRAUGHT_FROM = "boatDraughtFrom";
	public static final String BOAT_DRAUGHT_TO = "boatDraughtTo";
	

	// Because @Id sits on getIdWaitlist, the provider uses property access. These fields hold
	// state for the get/set pairs, and mapping annotations belong on the getters, not here.
	private Long idWaitlist;
	private String area;	
	private String areaDescription;
	private String berthDescription;
	private String boatName;
	// The creation timestamp keeps the time of day, whereas the matching filter bounds further
	// down hold only dates.
	private LocalDateTime dateCreated;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private Long idLastnika;
	private Long idPlovila;
	private Long idPrivez;
	private Long idType;
	private Long nnlocationId;
	private String owner;
	private Long status;
	private String typeDescription;
	// The type colour values are mapped to columns but have no property-id constant and appear in
	// neither descriptor set.
	private String typeColor;
	private String typeTextColor;
	private String userCreated;
	
	// Length of stay is an Integer and the boat dimensions are BigDecimal. The From/To filter
	// fields further down use the same types, so a bound can be compared with the stored value
	// without conversion.
	private Integer lengthOfStay;
	private BigDecimal boatLength;	
	private String userComment;
	private String berthLengthDesc;		
	private String boatType;
	private BigDecimal boatWidth;
	private BigDecimal boatDraught;
	
	private String ownerName;
	private String ownerSurname;
	private String ownerTypeDescription;
	private String ownerType;
	private String ownerSubtypeDescription;
	private String ownerSubtype;
	private String ownerMobilePhone;
	private String ownerEmail;
	
	private LocalDateTime dateChanged;
	private String userChanged;
	
	private String statusDescription;
	
	// Time values are kept as Strings mapped to TIME_FROM and TIME_TO. They have no property-id
	// constant and are not shown by either descriptor set.
	private String timeFrom;
	private String timeTo;
	
	private LocalDate dateCreatedFrom;
	private LocalDate dateCreatedTo;
	private LocalDate dateFromFilter;
	private LocalDate dateToFilter;
	private Integer lengthOfStayFrom;
	private Integer lengthOfStayTo;
	private BigDecimal boatLengthFrom;
	private BigDecimal boatLengthTo;
	private BigDecimal boatWidthFrom;
	private BigDecimal boatWidthTo;
	private BigDecimal boatDraughtFrom;
	private BigDecimal boatDraughtTo;
	
	// Flags for the form, all read through @Transient getters. Only defaultFilterValues starts as
	// true. The other two flags start as false, the Java default for boolean fields.
	private boolean returnSelection;
	private boolean defaultFilterValues = true;
	private boolean validToday;
	
	// A list of status ids, held beside the single persisted status and never mapped to a column.
	private List<Long> statusList;

	
	// The @Id on this getter sets property access for the whole entity. idWaitlist is also what
	// getValue returns.
	@Id
	@Column(name="ID_WAITLIST")
	public Long getIdWaitlist() {
		return idWaitlist;
	}

	public void setIdWaitlist(Long idWaitlist) {
		this.idWaitlist = idWaitlist;
	}

	// There is no @Column here, but under property access an unannotated get/set pair is still
	// persistent. It is mapped by default to a column named after the property. The same applies
	// to getOwner and getStatus.
	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	@Column(name="AREA_DESCRIPTION")
	public String getAreaDescription() {
		return areaDescription;
	}

	public void setAreaDescription(String areaDescription) {
		this.areaDescription = areaDescription;
	}

	@Column(name="BERTH_DESCRIPTION")
	public String getBerthDescription() {
		return berthDescription;
	}

	public void setBerthDescription(String berthDescription) {
		this.berthDescription = berthDescription;
	}

	@Column(name="BOAT_NAME")
	public String getBoatName() {
		return boatName;
	}

	public void setBoatName(String boatName) {
		this.boatName = boatName;
	}

	@Column(name="DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	// These are plain dates without time. In the table they sit at positions 160 and 170, and the
	// form edits them with DATE_FIELD inputs.
	@Column(name="DATE_FROM")
	public LocalDate getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Column(name="DATE_TO")
	public LocalDate getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}

	@Column(name="ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name="ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	// The form binds this Long through the Nnprivez combo box keyed on idPrivez, while the table
	// shows berthDescription instead.
	@Column(name="ID_PRIVEZ")
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	// The form binds this Long through the WaitlistType combo box keyed on idWaitlistType, while
	// the table shows typeDescription instead.
	@Column(name="ID_TYPE")
	public Long getIdType() {
		return idType;
	}

	public void setIdType(Long idType) {
		this.idType = idType;
	}

	// The form binds this Long through the Nnlocation combo box keyed on id. The table set has no
	// column for it.
	@Column(name="NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	// The form edits this property as a TEXT_FIELD under OWNER_NS. The same value is returned by
	// getName and getInternalDesc.
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	// Numeric status code. It is edited through a WaitlistStatus combo box keyed on
	// idWaitlistStatus and converted to an enum by getStatusType.
	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	@Column(name="TYPE_DESCRIPTION")
	public String getTypeDescription() {
		return typeDescription;
	}

	public void setTypeDescription(String typeDescription) {
		this.typeDescription = typeDescription;
	}

	@Column(name="TYPE_COLOR")
	public String getTypeColor() {
		return typeColor;
	}

	public void setTypeColor(String typeColor) {
		this.typeColor = typeColor;
	}

	@Column(name="TYPE_TEXT_COLOR")
	public String getTypeTextColor() {
		return typeTextColor;
	}

	public void setTypeTextColor(String typeTextColor) {
		this.typeTextColor = typeTextColor;
	}

	@Column(name="USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	@Column(name="LENGTH_OF_STAY")
	public Integer getLengthOfStay() {
		return lengthOfStay;
	}

	public void setLengthOfStay(Integer lengthOfStay) {
		this.lengthOfStay = lengthOfStay;
	}

	// From here through getOwnerEmail the columns are updatable = false. They are written on
	// insert but left out of updates, so a value changed here on an already persisted instance is
	// not written back when the entity is updated.
	@Column(name="BOAT_LENGTH",updatable=false)
	public BigDecimal getBoatLength() {
		return boatLength;
	}

	public void setBoatLength(BigDecimal boatLength) {
		this.boatLength = boatLength;
	}

	@Column(name="USER_COMMENT",updatable=false)
	public String getUserComment() {
		return userComment;
	}

	public void setUserComment(String userComment) {
		this.userComment = userComment;
	}

	@Column(name="BERTH_LENGTH_DESC",updatable=false)
	public String getBerthLengthDesc() {
		return berthLengthDesc;
	}

	public void setBerthLengthDesc(String berthLengthDesc) {
		this.berthLengthDesc = berthLengthDesc;
	}

	@Column(name="BOAT_TYPE",updatable=false)
	public String getBoatType() {
		return boatType;
	}

	public void setBoatType(String boatType) {
		this.boatType = boatType;
	}

	@Column(name="BOAT_WIDTH",updatable=false)
	public BigDecimal getBoatWidth() {
		return boatWidth;
	}

	public void setBoatWidth(BigDecimal boatWidth) {
		this.boatWidth = boatWidth;
	}

	@Column(name="BOAT_DRAUGHT",updatable=false)
	public BigDecimal getBoatDraught() {
		return boatDraught;
	}

	public void setBoatDraught(BigDecimal boatDraught) {
		this.boatDraught = boatDraught;
	}

	
	// Owner fields are split into separate name and surname properties. The table set shows
	// surname at position 30 before name at position 40.
	@Column(name="OWNER_NAME", updatable=false)
	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	@Column(name="OWNER_SURNAME", updatable=false)
	public String getOwnerSurname() {
		return ownerSurname;
	}

	public void setOwnerSurname(String ownerSurname) {
		this.ownerSurname = ownerSurname;
	}

	@Column(name="OWNER_TYPE_DESCRIPTION", updatable=false)
	public String getOwnerTypeDescription() {
		return ownerTypeDescription;
	}

	public void setOwnerTypeDescription(String ownerTypeDescription) {
		this.ownerTypeDescription = ownerTypeDescription;
	}
	
	// A String code that the form binds through the Nnvrskup combo box keyed on sifra. The table
	// shows ownerTypeDescription, captioned GROUP_NS, in its place.
	@Column(name="OWNER_TYPE", updatable=false)
	public String getOwnerType() {
		return ownerType;
	}

	public void setOwnerType(String ownerType) {
		this.ownerType = ownerType;
	}

	@Column(name="OWNER_SUBTYPE_DESCRIPTION", updatable=false)
	public String getOwnerSubtypeDescription() {
		return ownerSubtypeDescription;
	}

	public void setOwnerSubtypeDescription(String ownerSubtypeDescription) {
		this.ownerSubtypeDescription = ownerSubtypeDescription;
	}

	@Column(name="OWNER_SUBTYPE", updatable=false)
	public String getOwnerSubtype() {
		return ownerSubtype;
	}

	public void setOwnerSubtype(String ownerSubtype) {
		this.ownerSubtype = ownerSubtype;
	}

	@Column(name="OWNER_MOBILE_PHONE", updatable=false)
	public String getOwnerMobilePhone() {
		return ownerMobilePhone;
	}

	public void setOwnerMobilePhone(String ownerMobilePhone) {
		this.ownerMobilePhone = ownerMobilePhone;
	}

	@Column(name="OWNER_EMAIL", updatable=false)
	public String getOwnerEmail() {
		return ownerEmail;
	}

	public void setOwnerEmail(String ownerEmail) {
		this.ownerEmail = ownerEmail;
	}

	// Unlike the block above, the change date and changing user are updatable, so an update writes
	// them.
	@Column(name="DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}

	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}
	
	@Column(name="USER_CHANGED")
	public String getUserChanged() {
		return userChanged;
	}

	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}

	@Column(name="STATUS_DESCRIPTION")
	public String getStatusDescription() {
		return statusDescription;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}
	
	@Column(name="TIME_FROM")
	public String getTimeFrom() {
		return timeFrom;
	}
	
	public void setTimeFrom(String timeFrom) {
		this.timeFrom = timeFrom;
	}

	@Column(name="TIME_TO")
	public String getTimeTo() {
		return timeTo;
	}
	
	public void setTimeTo(String timeTo) {
		this.timeTo = timeTo;
	}
	
	// A filter bound only. @Transient keeps this getter, and every getter after it, out of the
	// mapping, so values set here live only in this instance.
	@Transient
	public LocalDate getDateCreatedFrom() {
		return dateCreatedFrom;
	}

	public void setDateCreatedFrom(LocalDate dateCreatedFrom) {
		this.dateCreatedFrom = dateCreatedFrom;
	}

	@Transient
	public LocalDate getDateCreatedTo() {
		return dateCreatedTo;
	}

	public void setDateCreatedTo(LocalDate dateCreatedTo) {
		this.dateCreatedTo = dateCreatedTo;
	}
	
	@Transient
	public LocalDate getDateFromFilter() {
		return dateFromFilter;
	}

	public void setDateFromFilter(LocalDate dateFromFilter) {
		this.dateFromFilter = dateFromFilter;
	}

	@Transient
	public LocalDate getDateToFilter() {
		return dateToFilter;
	}

	public void setDateToFilter(LocalDate dateToFilter) {
		this.dateToFilter = dateToFilter;
	}

	@Transient
	public Integer getLengthOfStayFrom() {
		return lengthOfStayFrom;
	}

	public void setLengthOfStayFrom(Integer lengthOfStayFrom) {
		this.lengthOfStayFrom = lengthOfStayFrom;
	}

	@Transient
	public Integer getLengthOfStayTo() {
		return lengthOfStayTo;
	}

	public void setLengthOfStayTo(Integer lengthOfStayTo) {
		this.lengthOfStayTo = lengthOfStayTo;
	}

	@Transient
	public BigDecimal getBoatLengthFrom() {
		return boatLengthFrom;
	}

	public void setBoatLengthFrom(BigDecimal boatLengthFrom) {
		this.boatLengthFrom = boatLengthFrom;
	}

	@Transient
	public BigDecimal getBoatLengthTo() {
		return boatLengthTo;
	}

	public void setBoatLengthTo(BigDecimal boatLengthTo) {
		this.boatLengthTo = boatLengthTo;
	}

	@Transient
	public BigDecimal getBoatWidthFrom() {
		return boatWidthFrom;
	}

	public void setBoatWidthFrom(BigDecimal boatWidthFrom) {
		this.boatWidthFrom = boatWidthFrom;
	}

	@Transient
	public BigDecimal getBoatWidthTo() {
		return boatWidthTo;
	}

	public void setBoatWidthTo(BigDecimal boatWidthTo) {
		this.boatWidthTo = boatWidthTo;
	}

	@Transient
	public BigDecimal getBoatDraughtFrom() {
		return boatDraughtFrom;
	}

	public void setBoatDraughtFrom(BigDecimal boatDraughtFrom) {
		this.boatDraughtFrom = boatDraughtFrom;
	}

	@Transient
	public BigDecimal getBoatDraughtTo() {
		return boatDraughtTo;
	}

	public void setBoatDraughtTo(BigDecimal boatDraughtTo) {
		this.boatDraughtTo = boatDraughtTo;
	}
	
	@Transient
	public boolean isReturnSelection() {
		return returnSelection;
	}

	public void setReturnSelection(boolean returnSelection) {
		this.returnSelection = returnSelection;
	}

	@Transient
	public boolean isDefaultFilterValues() {
		return defaultFilterValues;
	}

	public void setDefaultFilterValues(boolean defaultFilterValues) {
		this.defaultFilterValues = defaultFilterValues;
	}

	@Transient
	public boolean isValidToday() {
		return validToday;
	}

	public void setValidToday(boolean validToday) {
		this.validToday = validToday;
	}

	// Unlike status, this list has no property-id constant and appears in no descriptor set.
	@Transient
	public List<Long> getStatusList() {
		return statusList;
	}

	public void setStatusList(List<Long> statusList) {
		this.statusList = statusList;
	}
	
	// Converts the stored numeric status through WaitlistStatus.Status.fromCode on each call.
	// There is no setter, and @Transient keeps this derived value out of the mapping.
	@Transient
	public WaitlistStatus.Status getStatusType() {
		return WaitlistStatus.Status.fromCode(status);
	}

	// Returns the primary key as the value for the ValueNameRetrievable contract. It is therefore
	// null while idWaitlist is unset. @Transient stops the provider from treating it as a property
	// named value.
	@Override
	@Transient
	public Object getValue() {
		return idWaitlist;
	}
	
	// Returns the owner property, not ownerName or ownerSurname, so the name reflects whatever
	// text is stored in owner.
	@Override
	@Transient
	public String getName() {
		return owner;
	}

	// Returns the same owner text as getName, so the two stay identical.
	@Override
	@Transient
	public String getInternalDesc() {
		return owner;
	}

}
