/*
 * Maps each row of the database view V_KUPCI_ACTIVITY to an entity that combines activity fields,
 * activity-type descriptions and kupci-prefixed fields describing the related owner record. Every
 * mapped column is marked updatable=false, so the persistence provider leaves all of them out of
 * UPDATE statements. Transient properties hold filter values that have no column: a date range, a
 * boat name prefix and a list of ids. The class-level annotations describe a default table layout
 * and a default filter form, both keyed by the string constants declared below. Through
 * ValueNameRetrievable the row exposes its id as value and its type descriptions as name and
 * internal description.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;

/**
 * The table set shows four columns ordered by position, 10 to 40. The form set names the filter
 * fields. Each combo box lists beanClass items, uses the item property given by beanPropertyId as
 * the stored value, and gives that value's type in beanIdClass. The check box maps its checked and
 * unchecked states to the strings "Y" and "N", which matches the String type of activityCompleted.
 * The date filters point at the two transient FILTER properties rather than at activityDateFrom,
 * so a range can be entered for one mapped date.
 */
@Entity
@Table(name = "V_KUPCI_ACTIVITY")
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(id = "default", tableProperties = {
						@TableProperties(propertyId = VKupciActivity.OWNER, captionKey = "OWNER_NS", position = 10),
						@TableProperties(propertyId = VKupciActivity.ACTIVITY_DATE_FROM, captionKey = "DATE_NS", position = 20),
						@TableProperties(propertyId = VKupciActivity.ACTIVITY_TYPE_OPIS, captionKey = "TYPE_NS", position = 30),
						@TableProperties(propertyId = VKupciActivity.ACTIVITY_DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 40),
				})
		}
		)
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(id = "default", formProperties = {
						@FormProperties(propertyId = VKupciActivity.ACTIVITY_DATE_FROM_FILTER_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = VKupciActivity.ACTIVITY_DATE_FROM_FILTER_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = VKupciActivity.ACTIVITY_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = si.galsavo.mm.entities.NnactivityType.class, 
								beanIdClass = Long.class, beanPropertyId = "idNnactivityType"),
						@FormProperties(propertyId = VKupciActivity.ACTIVITY_DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VKupciActivity.ACTIVITY_COMPLETED, captionKey = "DONE", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,checkBoxTrueAndFalseValue = {"Y","N"}),
						@FormProperties(propertyId = VKupciActivity.ACTIVITY_SOURCE, captionKey = "SOURCE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
						
						@FormProperties(propertyId = VKupciActivity.KUPCI_ID_MEMBER, captionKey = "MEMBER_NO", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VKupciActivity.KUPCI_IME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VKupciActivity.KUPCI_PRIIMEK, captionKey = "SURNAME_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VKupciActivity.BOAT_NAME, captionKey = "BOAT_NAME", fieldType = FieldType.TEXT_FIELD),
						
						@FormProperties(propertyId = VKupciActivity.KUPCI_MANAGER, captionKey = "MANAGER_NS", fieldType = FieldType.COMBO_BOX, beanClass = si.galsavo.mm.entities.Nuser.class, 
								beanIdClass = String.class, beanPropertyId = "nuser"),
						@FormProperties(propertyId = VKupciActivity.KUPCI_VRSTA, captionKey = "OWNER_TYPE", fieldType = FieldType.COMBO_BOX, beanClass = si.galsavo.mm.entities.Nnvrskup.class, 
								beanIdClass = String.class, beanPropertyId = "sifra"),
						@FormProperties(propertyId = VKupciActivity.KUPCI_NDRZAVA, captionKey = "COUNTRY_NS", fieldType = FieldType.COMBO_BOX, beanClass = si.galsavo.mm.entities.Nndrzave.class, 
								beanIdClass = String.class, beanPropertyId = "sifra"),
						@FormProperties(propertyId = VKupciActivity.KUPCI_KODA_JEZIKA, captionKey = "LANGUAGE_NS", fieldType = FieldType.COMBO_BOX, beanClass = si.galsavo.mm.entities.PrevodJeziki.class, 
								beanIdClass = String.class, beanPropertyId = "kodaJezika")						
				})
		}
		)
public class VKupciActivity implements Serializable, ValueNameRetrievable {

	// Required by Serializable; changing it makes instances serialized under the old value fail to
	// deserialize.
	private static final long serialVersionUID = 1L;
	
	// The annotations above refer to properties only through these strings, so each one must equal
	// the bean property name derived from its getter, such as "activityDateFrom" for
	// getActivityDateFrom. Renaming a getter without changing its constant leaves the annotation
	// pointing at a property that does not exist.
	public static final String ACTIVITY_DATE_CHANGED = "activityDateChanged";
	public static final String ACTIVITY_DATE_CREATED = "activityDateCreated";
	public static final String ACTIVITY_DATE_FROM = "activityDateFrom";
	public static final String ACTIVITY_DATE_TO = "activityDateTo";
	public static final String ACTIVITY_DESCRIPTION = "activityDescription";
	public static final String ID_ACTIVITY = "idActivity";
	public static final String ACTIVITY_STATUS = "activityStatus";
	public static final String ACTIVITY_TYPE = "activityType";
	public static final String ACTIVITY_TYPE_AKT = "activityTypeAkt";
	public static final String ACTIVITY_TYPE_INTERNI_OPIS = "activityTypeInterniOpis";
	public static final String ACTIVITY_TYPE_OPIS = "activityTypeOpis";
	public static final String ACTIVITY_USER_CHANGED = "activityUserChanged";
	public static final String ACTIVITY_USER_CREATED = "activityUserCreated";
	public static final String ACTIVITY_COMPLETED = "activityCompleted";
	public static final String ACTIVITY_AUTO_CREATE = "activityAutoCreate";
	public static final String ACTIVITY_SOURCE = "activitySource";
	public static final String ID_KUPCI_ACTIVITY = "idKupciActivity";
	public static final String KUPCI_ID = "kupciId";
	public static final String KUPCI_ID_MEMBER = "kupciIdMember";
	public static final String KUPCI_IME = "kupciIme";
	public static final String BOAT_NAME = "boatName";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String KUPCI_MANAGER = "kupciManager";
	public static final String KUPCI_VRSTA = "kupciVrsta";
	public static final String KUPCI_NDRZAVA = "kupciNdrzava";
	public static final String KUPCI_KODA_JEZIKA = "kupciKodaJezika";	
	public static final String OWNER = "owner";
	
	// Names of the transient filter properties and of alarm; the first three have no database
	// column.
	public static final String ACTIVITY_DATE_FROM_FILTER_FROM = "activityDateFromFilterFrom";
	public static final String ACTIVITY_DATE_FROM_FILTER_TO = "activityDateFromFilterTo";
	public static final String ID_KUPCI_ACTIVITY_LIST = "idKupciActivityList";
	public static final String ALARM = "alarm";
	
	// Backing fields only; the JPA annotations sit on the getters, and because @Id is on a getter
	// the entity uses property access.
	private LocalDateTime activityDateChanged;
	private LocalDateTime activityDateCreated;
	private LocalDate activityDateFrom;
	private LocalDate activityDateTo;
	private String activityDescription;
	private Long idActivity;
	private String activityStatus;
	private Long activityType;
	private String activityTypeAkt;
	private String activityTypeInterniOpis;
	private String activityTypeOpis;
	private String activityUserChanged;
	private String activityUserCreated;
	// Kept as a String rather than a boolean because the form's check box stores "Y" or "N" here.
	private String activityCompleted;
	private String activityAutoCreate;
	private String activitySource;
	private Long idKupciActivity;
	private Long kupciId;
	private String kupciIdMember;
	private String kupciIme;
	private String kupciPriimek;
	private String kupciManager;
	private String kupciVrsta;
	private String kupciNdrzava;
	private String kupciKodaJezika;
	private String owner;
	private String boatName;
	
	// Filter-only state, not persisted because each getter is @Transient; a null value means the
	// criterion was not entered.
	private LocalDate activityDateFromFilterFrom;
	private LocalDate activityDateFromFilterTo;
	private List<Long> idKupciActivityList;
	// Although declared among the filter fields, alarm is a mapped column; its getter carries
	// @Column.
	private String alarm;

	// updatable=false here and on every other column means changes made through the setters are
	// never written back by an update; only a fresh insert would carry them.
	@Column(name = "ACTIVITY_DATE_CHANGED", updatable = false)
	public LocalDateTime getActivityDateChanged() {
		return activityDateChanged;
	}

	public void setActivityDateChanged(LocalDateTime activityDateChanged) {
		this.activityDateChanged = activityDateChanged;
	}

	@Column(name = "ACTIVITY_DATE_CREATED", updatable = false)
	public LocalDateTime getActivityDateCreated() {
		return activityDateCreated;
	}

	public void setActivityDateCreated(LocalDateTime activityDateCreated) {
		this.activityDateCreated = activityDateCreated;
	}

	@Column(name = "ACTIVITY_DATE_FROM", updatable = false)
	public LocalDate getActivityDateFrom() {
		return activityDateFrom;
	}

	public void setActivityDateFrom(LocalDate activityDateFrom) {
		this.activityDateFrom = activityDateFrom;
	}

	@Column(name = "ACTIVITY_DATE_TO", updatable = false)
	public LocalDate getActivityDateTo() {
		return activityDateTo;
	}

	public void setActivityDateTo(LocalDate activityDateTo) {
		this.activityDateTo = activityDateTo;
	}

	@Column(name = "ACTIVITY_DESCRIPTION", updatable = false)
	public String getActivityDescription() {
		return activityDescription;
	}

	public void setActivityDescription(String activityDescription) {
		this.activityDescription = activityDescription;
	}

	// Stored separately from the primary key idKupciActivity; the two ids are distinct columns of
	// the view.
	@Column(name = "ID_ACTIVITY", updatable = false)
	public Long getIdActivity() {
		return idActivity;
	}

	public void setIdActivity(Long idActivity) {
		this.idActivity = idActivity;
	}

	@Column(name = "ACTIVITY_STATUS", updatable = false)
	public String getActivityStatus() {
		return activityStatus;
	}

	public void setActivityStatus(String activityStatus) {
		this.activityStatus = activityStatus;
	}

	// Holds the numeric type id that the ACTIVITY_TYPE combo box selects through NnactivityType's
	// idNnactivityType property.
	@Column(name = "ACTIVITY_TYPE", updatable = false)
	public Long getActivityType() {
		return activityType;
	}

	public void setActivityType(Long activityType) {
		this.activityType = activityType;
	}

	@Column(name = "ACTIVITY_TYPE_AKT", updatable = false)
	public String getActivityTypeAkt() {
		return activityTypeAkt;
	}

	public void setActivityTypeAkt(String activityTypeAkt) {
		this.activityTypeAkt = activityTypeAkt;
	}

	@Column(name = "ACTIVITY_TYPE_INTERNI_OPIS", updatable = false)
	public String getActivityTypeInterniOpis() {
		return activityTypeInterniOpis;
	}

	public void setActivityTypeInterniOpis(String activityTypeInterniOpis) {
		this.activityTypeInterniOpis = activityTypeInterniOpis;
	}

	// Also returned by getName, so it is the label shown wherever this row is used as a
	// ValueNameRetrievable.
	@Column(name = "ACTIVITY_TYPE_OPIS", updatable = false)
	public String getActivityTypeOpis() {
		return activityTypeOpis;
	}

	public void setActivityTypeOpis(String activityTypeOpis) {
		this.activityTypeOpis = activityTypeOpis;
	}

	@Column(name = "ACTIVITY_USER_CHANGED", updatable = false)
	public String getActivityUserChanged() {
		return activityUserChanged;
	}

	public void setActivityUserChanged(String activityUserChanged) {
		this.activityUserChanged = activityUserChanged;
	}

	@Column(name = "ACTIVITY_USER_CREATED", updatable = false)
	public String getActivityUserCreated() {
		return activityUserCreated;
	}

	public void setActivityUserCreated(String activityUserCreated) {
		this.activityUserCreated = activityUserCreated;
	}

	@Column(name = "ACTIVITY_COMPLETED", updatable = false)
	public String getActivityCompleted() {
		return activityCompleted;
	}

	public void setActivityCompleted(String activityCompleted) {
		this.activityCompleted = activityCompleted;
	}

	@Column(name = "ACTIVITY_AUTO_CREATE", updatable = false)
	public String getActivityAutoCreate() {
		return activityAutoCreate;
	}

	public void setActivityAutoCreate(String activityAutoCreate) {
		this.activityAutoCreate = activityAutoCreate;
	}

	// The ACTIVITY_SOURCE combo box fills this from the value property of NameValueData items.
	@Column(name = "ACTIVITY_SOURCE", updatable = false)
	public String getActivitySource() {
		return activitySource;
	}

	public void setActivitySource(String activitySource) {
		this.activitySource = activitySource;
	}

	// The primary key, and because @Id is on this getter rather than on the field, JPA reads and
	// writes every persistent property through getters and setters. It is also what getValue
	// returns.
	@Id
	@Column(name = "ID_KUPCI_ACTIVITY", updatable = false)
	public Long getIdKupciActivity() {
		return idKupciActivity;
	}

	public void setIdKupciActivity(Long idKupciActivity) {
		this.idKupciActivity = idKupciActivity;
	}

	// May be null; isOwnerKnown reports exactly whether it is set.
	@Column(name = "KUPCI_ID", updatable = false)
	public Long getKupciId() {
		return kupciId;
	}

	public void setKupciId(Long kupciId) {
		this.kupciId = kupciId;
	}

	@Column(name = "KUPCI_ID_MEMBER", updatable = false)
	public String getKupciIdMember() {
		return kupciIdMember;
	}

	public void setKupciIdMember(String kupciIdMember) {
		this.kupciIdMember = kupciIdMember;
	}

	@Column(name = "KUPCI_IME", updatable = false)
	public String getKupciIme() {
		return kupciIme;
	}

	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}

	@Column(name = "KUPCI_PRIIMEK", updatable = false)
	public String getKupciPriimek() {
		return kupciPriimek;
	}

	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}

	// The KUPCI_MANAGER combo box matches this against Nuser's nuser property.
	@Column(name = "KUPCI_MANAGER", updatable = false)
	public String getKupciManager() {
		return kupciManager;
	}

	public void setKupciManager(String kupciManager) {
		this.kupciManager = kupciManager;
	}

	@Column(name = "KUPCI_VRSTA", updatable = false)
	public String getKupciVrsta() {
		return kupciVrsta;
	}

	public void setKupciVrsta(String kupciVrsta) {
		this.kupciVrsta = kupciVrsta;
	}

	// The country combo box matches this against Nndrzave's sifra property, as the owner-type
	// combo does for Nnvrskup's sifra.
	@Column(name = "KUPCI_NDRZAVA", updatable = false)
	public String getKupciNdrzava() {
		return kupciNdrzava;
	}

	public void setKupciNdrzava(String kupciNdrzava) {
		this.kupciNdrzava = kupciNdrzava;
	}

	@Column(name = "KUPCI_KODA_JEZIKA", updatable = false)
	public String getKupciKodaJezika() {
		return kupciKodaJezika;
	}

	public void setKupciKodaJezika(String kupciKodaJezika) {
		this.kupciKodaJezika = kupciKodaJezika;
	}
	
	@Column(name = "OWNER", updatable = false)
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}	

	// Filter only: the owner has an active boat whose name starts with this value.
	@Transient
	public String getBoatName() {
		return boatName;
	}

	public void setBoatName(String boatName) {
		this.boatName = boatName;
	}

	// Lower bound of the activityDateFrom filter, shown as the DATE_FROM date field.
	@Transient
	public LocalDate getActivityDateFromFilterFrom() {
		return activityDateFromFilterFrom;
	}

	public void setActivityDateFromFilterFrom(LocalDate activityDateFromFilterFrom) {
		this.activityDateFromFilterFrom = activityDateFromFilterFrom;
	}
	
	// Upper bound of the same filter, shown as the DATE_TO date field.
	@Transient
	public LocalDate getActivityDateFromFilterTo() {
		return activityDateFromFilterTo;
	}

	public void setActivityDateFromFilterTo(LocalDate activityDateFromFilterTo) {
		this.activityDateFromFilterTo = activityDateFromFilterTo;
	}
	
	// Transient list of primary-key values that can hold a set of specific rows as a filter; it is
	// not part of any form set.
	@Transient
	public List<Long> getIdKupciActivityList() {
		return idKupciActivityList;
	}

	public void setIdKupciActivityList(List<Long> idKupciActivityList) {
		this.idKupciActivityList = idKupciActivityList;
	}		

	// Under property access every getter would count as a persistent property, so these interface
	// getters carry @Transient to keep the provider from looking for value, name or internalDesc
	// columns.
	@Override
	@Transient
	public Object getValue() {
		return idKupciActivity;
	}

	// Returns the type description, not activityDescription. For example, two activities of the
	// same type give the same name and differ only in getValue.
	@Override
	@Transient
	public String getName() {
		return activityTypeOpis;
	}

	// Mirrors getName, but with the internal type description column.
	@Override
	@Transient
	public String getInternalDesc() {
		return activityTypeInterniOpis;
	}	
	
	// True exactly when kupciId is non-null. A row whose KUPCI_ID column is null returns false
	// even if other kupci fields happen to hold values. @Transient stops property access from
	// treating this as a persistent ownerKnown property.
	@Transient
	public boolean isOwnerKnown(){
		return Objects.nonNull(kupciId);
	}

	// Mapped to the ALARM column and, like the rest, excluded from updates.
	@Column(name = "ALARM", updatable = false)
	public String getAlarm() {
		return alarm;
	}

	public void setAlarm(String alarm) {
		this.alarm = alarm;
	}
}
