/*
 * Maps one row of V_SMS to a JPA entity whose annotations sit on the getters, so JPA reads and
 * writes each value through a getter and setter pair. Two annotation sets named "default" describe
 * a list view and an entry form. The list view shows owner, receiver, subject, content, creation
 * data and status message. The form adds location, template, manager, owner type, a date range and
 * a vessel name. The form's date range and vessel name, like the status-check flag and the
 * exclusion list, exist only in memory because their getters carry @Transient, so one object can
 * also carry values that have no column.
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
import si.galsavo.common.enums.FieldType;

/**
 * List positions leave gaps, e.g. SUBJECT at 25 sits between RECEIVER at 20 and CONTENT at 30, and
 * CONTENT alone sets a width of 200 points. Each combo-box entry in the form names a bean class,
 * an id type and a bean property id, e.g. STATUS uses NnsmsStatus with a Long id and "sifra".
 */
@Entity
@Table(name = "V_SMS")
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
			@TableProperties(propertyId = VSms.OWNER, captionKey = "OWNER_NS", position = 10),
			@TableProperties(propertyId = VSms.RECEIVER, captionKey = "TO", position = 20),
			@TableProperties(propertyId = VSms.SUBJECT, captionKey = "SUBJECT_NS", position = 25),
			@TableProperties(propertyId = VSms.CONTENT, captionKey = "CONTENT_NS", position = 30, widthPoints = 200),
			@TableProperties(propertyId = VSms.DATE_CREATED, captionKey = "CREATED_ON", timeVisible = true, position = 40),
			@TableProperties(propertyId = VSms.USER_CREATED, captionKey = "CREATED_BY", timeVisible = true, position = 50),
			@TableProperties(propertyId = VSms.STATUS_MESSAGE, captionKey = "STATUS_MESSAGE", position = 60),
		})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = VSms.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
			@FormProperties(propertyId = VSms.RECEIVER, captionKey = "NUMBER_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VSms.CONTENT, captionKey = "MESSAGE_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VSms.STATUS, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX, beanClass = NnsmsStatus.class, beanIdClass = Long.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = VSms.ID_SMS_TEMPLATE, captionKey = "TEMPLATE_NS", fieldType = FieldType.COMBO_BOX, beanClass = SmsTemplate.class, beanIdClass = Long.class, beanPropertyId = "idSmsTemplate"),
			@FormProperties(propertyId = VSms.KUPCI_MANAGER, captionKey = "MANAGER_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nuser.class, beanIdClass = String.class, beanPropertyId = "nuser"),
			@FormProperties(propertyId = VSms.KUPCI_VRSTA, captionKey = "OWNER_TYPE", fieldType = FieldType.COMBO_BOX, beanClass = Nnvrskup.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = VSms.DATE_CREATED_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
			@FormProperties(propertyId = VSms.DATE_CREATED_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
			@FormProperties(propertyId = VSms.BOAT_NAME, captionKey = "VESSEL_NS", fieldType = FieldType.TEXT_FIELD),
		})
})
public class VSms implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Each constant equals the bean property name of one getter, e.g. getKupciManager gives
	// "kupciManager". The annotations above refer to properties only through these constants, so a
	// constant and its getter name must change together.
	public static final String SUBJECT = "subject";
	public static final String CONTENT = "content";
	public static final String DATE_CREATED = "dateCreated";
	public static final String ID = "id";
	public static final String KUPCI_ID = "kupciId";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String KUPCI_MANAGER = "kupciManager";
	public static final String KUPCI_VRSTA = "kupciVrsta";
	public static final String RECEIVER = "receiver";
	public static final String STATUS = "status";
	public static final String SMS_FILE = "smsFile";
	public static final String USER_CREATED = "userCreated";
	public static final String STATUS_MESSAGE = "statusMessage";
	public static final String OWNER = "owner";
	
	// These five constants name form properties that are not list columns; dateCreatedFrom,
	// dateCreatedTo and boatName have @Transient getters, so they carry no column.
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String ID_SMS_TEMPLATE = "idSmsTemplate";
	public static final String DATE_CREATED_FROM = "dateCreatedFrom";
	public static final String DATE_CREATED_TO = "dateCreatedTo";
	public static final String BOAT_NAME = "boatName";
	
	// The fields carry no JPA annotations; because @Id is on getId, JPA uses property access and
	// reaches these fields only through the getters.
	private String subject;
	private String content;
	private LocalDateTime dateCreated;
	private Long id;
	private Long kupciId;
	private String kupciIme;
	private String kupciPriimek;
	private String kupciManager;
	private String kupciVrsta;
	private String receiver;
	private Long status;
	private String smsFile;
	private String userCreated;
	private String statusMessage;
	private String owner;
	private Long nnlocationId;
	private Long idSmsTemplate;
	private LocalDate dateCreatedFrom;
	private LocalDate dateCreatedTo;
	// checkStatus is a primitive and so is false until set, while excludeStatusList stays null
	// until a list is passed in.
	private boolean checkStatus;
	private List<Long> excludeStatusList;
	private String boatName;

	// updatable = false keeps this column out of the SQL UPDATE statements JPA generates, so a
	// change on a managed instance is not written back. The same holds for every column here
	// except NNLOCATION_ID and ID_SMS_TEMPLATE.
	@Column(name = "SUBJECT", updatable = false)
	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	@Column(name = "CONTENT", updatable = false)
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	@Column(name = "DATE_CREATED", updatable = false)
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}
	// Placing @Id on this getter makes ID the primary key and fixes property access for the whole
	// class.
	@Id
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	@Column(name = "KUPCI_ID", updatable = false)
	public Long getKupciId() {
		return kupciId;
	}

	public void setKupciId(Long kupciId) {
		this.kupciId = kupciId;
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
	@Column(name = "RECEIVER", updatable = false)
	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	@Column(name = "STATUS", updatable = false)
	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}
	@Column(name = "SMS_FILE", updatable = false)
	public String getSmsFile() {
		return smsFile;
	}

	public void setSmsFile(String smsFile) {
		this.smsFile = smsFile;
	}
	@Column(name = "USER_CREATED", updatable = false)
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}
	@Column(name = "STATUS_MESSAGE", updatable = false)
	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}
	@Column(name = "OWNER", updatable = false)
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}
	// Neither this column nor ID_SMS_TEMPLATE sets updatable, so unlike the other columns, changes
	// to the location and template id are included in updates.
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	@Column(name = "ID_SMS_TEMPLATE")
	public Long getIdSmsTemplate() {
		return idSmsTemplate;
	}

	public void setIdSmsTemplate(Long idSmsTemplate) {
		this.idSmsTemplate = idSmsTemplate;
	}

	// Without @Transient, property access would map this getter to a column of the same name,
	// which the entity does not declare.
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
	public boolean isCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(boolean checkStatus) {
		this.checkStatus = checkStatus;
	}

	// Returns the stored reference itself, so changes the caller makes to the list show through
	// this object.
	@Transient
	public List<Long> getExcludeStatusList() {
		return excludeStatusList;
	}

	public void setExcludeStatusList(List<Long> excludeStatusList) {
		this.excludeStatusList = excludeStatusList;
	}

	@Transient
	public String getBoatName() {
		return boatName;
	}

	public void setBoatName(String boatName) {
		this.boatName = boatName;
	}
	
	// True exactly when kupciId is set, so a row with KUPCI_ID null gives false. As an is-getter
	// it forms a property named ownerKnown, and @Transient keeps that property out of the mapping.
	@Transient
	public boolean isOwnerKnown() {
		return Objects.nonNull(kupciId);
	}
}
