/*
 * JPA entity for rows of V_ACCESS_DATA. Each row combines an access record's validity dates,
 * access group, card, customer and owner data, plus audit columns. A few transient values live
 * only in memory. The class-level table and form annotations refer to properties through the
 * string constants, and each constant matches a getter's property name. Because @Id sits on a
 * getter, the entity uses JPA property access: persistence annotations belong on getters, and the
 * provider moves values through the getter and setter pairs.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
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

/**
 * The "default" table set lists display columns with a caption key and position each, using
 * descriptive texts such as accessGroupDescription and cardTypeOpis. The "default" form set uses
 * the ids and the transient filter dates instead. The ACTIVE checkbox declares String values "Y"
 * and "N", which fits the String type of active.
 */
@Entity
@Table(name = "V_ACCESS_DATA")
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(id = "default", tableProperties = {
						@TableProperties(propertyId = VAccessData.ACCESS_GROUP_DESCRIPTION, captionKey = "ACCESS_GROUP_NS", position = 10),
						@TableProperties(propertyId = VAccessData.DATE_FROM, captionKey = "DATE_FROM", position = 20),
						@TableProperties(propertyId = VAccessData.DATE_TO, captionKey = "DATE_TO", position = 30),
						@TableProperties(propertyId = VAccessData.CARD_TYPE_OPIS, captionKey = "CARD_TYPE", position = 40),
						@TableProperties(propertyId = VAccessData.OWNER, captionKey = "OWNER_NS", position = 40),
						@TableProperties(propertyId = VAccessData.NOTE, captionKey = "NOTE_NP", position = 60), })
				})
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(id = "default", formProperties = { 
						@FormProperties(propertyId = VAccessData.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
						@FormProperties(propertyId = VAccessData.DATE_FROM_FILTER, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = VAccessData.DATE_TO_FILTER, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = VAccessData.OWNER, captionKey = "OWNER_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VAccessData.CARD_TYPE, captionKey = "CARD_TYPE", fieldType = FieldType.COMBO_BOX, beanClass = NcardType.class, beanIdClass = Long.class, beanPropertyId = "id"),
						@FormProperties(propertyId = VAccessData.ID_ACCESS_GROUP, captionKey = "ACCESS_GROUP_NS", fieldType = FieldType.COMBO_BOX, beanClass = AccessGroup.class, beanIdClass=Long.class, beanPropertyId = "idAccessGroup"),	
						@FormProperties(propertyId = VAccessData.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}) })})
public class VAccessData implements Serializable {
	// An explicit serialVersionUID stops Java from computing the stream version from the class
	// structure, which would change with any member edit.
	private static final long serialVersionUID = 1L;

	// Each constant spells the bean property name of its getter, for example "dateFrom" for
	// getDateFrom. The annotations above use several of them as propertyId, so renaming a getter
	// means changing its constant to the same name.
	public static final String ID_ACCESS_DATA = "idAccessData";
	public static final String ACTIVE = "active";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String ID_ACCESS_GROUP = "idAccessGroup";
	public static final String ACCESS_GROUP_CODE = "accessGroupCode";
	public static final String ACCESS_GROUP_DESCRIPTION = "accessGroupDescription";
	public static final String NCARD = "ncard";
	public static final String CARD_NUMBER = "cardNumber";
	public static final String NOTE = "note";
	public static final String DATE_CREATED = "dateCreated";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String USER_CREATED = "userCreated";
	public static final String USER_CHANGED = "userChanged";
	public static final String KUPCI_ID = "kupciId";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String CARD_TYPE = "cardType";
	public static final String CARD_TYPE_OPIS = "cardTypeOpis";
	public static final String OWNER = "owner";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String DATE_FROM_FILTER = "dateFromFilter";
	public static final String DATE_TO_FILTER = "dateToFilter";

	// These fields only hold state. Under property access, a persistence annotation placed on a
	// field would be ignored, so mapping changes must go on the getters.
	private Long idAccessData;
	private String active;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private Long idAccessGroup;
	private String accessGroupCode;
	private String accessGroupDescription;
	private Long ncard;
	private String cardNumber;
	private String note;
	private LocalDateTime dateCreated;
	private LocalDateTime dateChanged;
	private String userCreated;
	private String userChanged;
	private Long kupciId;
	private String kupciIme;
	private String kupciPriimek;
	private Long nnlocationId;
	private Long cardType;
	private String cardTypeOpis;
	private String owner;
	private Long idLastnika;
	private Long idPlovila;
	// locationCanBeEmpty, dateFromFilter and dateToFilter have @Transient getters. They are never
	// loaded or saved, so on a freshly loaded instance they are null until a caller sets them.
	private Boolean locationCanBeEmpty;
	private LocalDate dateFromFilter;
	private LocalDate dateToFilter;

	// Placing @Id on this getter selects property access for the whole entity; idAccessData is the
	// primary key, read from ID_ACCESS_DATA.
	@Id
	@Column(name = "ID_ACCESS_DATA")
	public Long getIdAccessData() {
		return this.idAccessData;
	}

	public void setIdAccessData(Long idAccessData) {
		this.idAccessData = idAccessData;
	}

	// There is no @Column here, so JPA maps this property to its default column name, which is the
	// property name active. The form declares it as a checkbox whose values are "Y" and "N".
	public String getActive() {
		return this.active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	@Column(name = "DATE_FROM")
	public LocalDate getDateFrom() {
		return this.dateFrom;
	}

	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Column(name = "DATE_TO")
	public LocalDate getDateTo() {
		return this.dateTo;
	}

	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}

	// The form annotation pairs this id with AccessGroup beans through their idAccessGroup
	// property. The table shows accessGroupDescription instead of this number.
	@Column(name = "ID_ACCESS_GROUP")
	public Long getIdAccessGroup() {
		return this.idAccessGroup;
	}

	public void setIdAccessGroup(Long idAccessGroup) {
		this.idAccessGroup = idAccessGroup;
	}

	@Column(name = "ACCESS_GROUP_CODE")
	public String getAccessGroupCode() {
		return this.accessGroupCode;
	}

	public void setAccessGroupCode(String accessGroupCode) {
		this.accessGroupCode = accessGroupCode;
	}

	@Column(name = "ACCESS_GROUP_DESCRIPTION")
	public String getAccessGroupDescription() {
		return this.accessGroupDescription;
	}

	public void setAccessGroupDescription(String accessGroupDescription) {
		this.accessGroupDescription = accessGroupDescription;
	}

	// Like active, ncard has no @Column and is mapped under the default column name for its
	// property.
	public Long getNcard() {
		return this.ncard;
	}

	public void setNcard(Long ncard) {
		this.ncard = ncard;
	}

	@Column(name = "CARD_NUMBER")
	public String getCardNumber() {
		return this.cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	@Column(name = "NOTE")
	public String getNote() {
		return this.note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return this.dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Column(name = "DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return this.dateChanged;
	}

	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}

	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return this.userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	@Column(name = "USER_CHANGED")
	public String getUserChanged() {
		return this.userChanged;
	}

	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}

	// isOwnerKnown depends only on this value being non-null, not on the customer name columns or
	// owner.
	@Column(name = "KUPCI_ID")
	public Long getKupciId() {
		return this.kupciId;
	}

	public void setKupciId(Long kupciId) {
		this.kupciId = kupciId;
	}

	@Column(name = "KUPCI_IME")
	public String getKupciIme() {
		return this.kupciIme;
	}

	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}

	@Column(name = "KUPCI_PRIIMEK")
	public String getKupciPriimek() {
		return this.kupciPriimek;
	}

	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}

	// The form annotation pairs this property with Nnlocation beans through their id property, as
	// a combo box.
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return this.nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	// The form offers this id as a combo box over NcardType beans by id, while the table displays
	// cardTypeOpis.
	@Column(name = "CARD_TYPE")
	public Long getCardType() {
		return this.cardType;
	}

	public void setCardType(Long cardType) {
		this.cardType = cardType;
	}

	@Column(name = "CARD_TYPE_OPIS")
	public String getCardTypeOpis() {
		return this.cardTypeOpis;
	}

	public void setCardTypeOpis(String cardTypeOpis) {
		this.cardTypeOpis = cardTypeOpis;
	}

	// OWNER appears both as a table column and as a text field in the form.
	@Column(name = "OWNER")
	public String getOwner() {
		return this.owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	// A transient flag with no backing column; it is null by default and holds whatever the caller
	// last set.
	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}

	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}

	// This is kept apart from dateFrom and dateTo, so setting a filter date leaves the persisted
	// DATE_FROM and DATE_TO values untouched.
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
	
	// Returns true exactly when kupciId is non-null; owner text is not checked, so an instance
	// with owner "X" but a null kupciId returns false. @Transient stops JPA from treating
	// ownerKnown as a mapped property.
	@Transient
	public boolean isOwnerKnown() {
		return Objects.nonNull(kupciId);
	}
	
}
