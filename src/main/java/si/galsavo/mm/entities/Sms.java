/*
 * A JPA entity for the SMS table, one message per row, with a key taken from a sequence. Its
 * annotations describe a default table and form, plus a second table layout selected by
 * OWNER_SMS_PROPERTY_SET_ID that adds customer surname and name columns. The stored properties are
 * the getter/setter pairs without @Transient. The customer, index, owner tag and mailing code
 * values are transient and exist only for views. The copy constructor passes every field,
 * transient ones included, through the all-arguments constructor.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;

/**
 * The template combo lists VSmsTemplate beans and stores their idSmsTemplate, a Long, into this
 * entity. The owner tag combo stores the value property of a NameValueData item.
 */
@Entity
@Table(name = "SMS")
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = Sms.RECEIVER, captionKey = "RECEIVER_NS", position = 10),
		@TableProperties(propertyId = Sms.CONTENT, captionKey = "CONTENT_NS", position = 20)}),
	@TablePropertiesSet(id = Sms.OWNER_SMS_PROPERTY_SET_ID, tableProperties = {
		@TableProperties(propertyId = Sms.KUPCI_PRIIMEK, captionKey = "SURNAME_NS", position = 10),
		@TableProperties(propertyId = Sms.KUPCI_IME, captionKey = "NAME_NS", position = 20),
		@TableProperties(propertyId = Sms.RECEIVER, captionKey = "RECEIVER_NS", position = 30),
		@TableProperties(propertyId = Sms.CONTENT, captionKey = "CONTENT_NS", position = 40)})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = Sms.RECEIVER, captionKey = "NUMBER_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Sms.SUBJECT, captionKey = "SUBJECT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Sms.CONTENT, captionKey = "MESSAGE_NS", fieldType = FieldType.TEXT_AREA),
		@FormProperties(propertyId = Sms.ID_SMS_TEMPLATE, captionKey = "TEMPLATE_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = VSmsTemplate.class, beanIdClass = Long.class, beanPropertyId = "idSmsTemplate"),
		@FormProperties(propertyId = Sms.OWNER_TAG, captionKey = "OWNER_TAG", fieldType = FieldType.COMBO_BOX,
				beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")})
})
public class Sms implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Callers pass this id to pick the owner layout declared above instead of "default".
	public static final String OWNER_SMS_PROPERTY_SET_ID = "OWNER_SMS_PROPERTY_SET_ID";
	
	// Each value must match the property name derived from its getter, because the layout
	// annotations resolve properties by these strings.
	public static final String ID = "id";
	public static final String SUBJECT = "subject";
	public static final String CONTENT = "content";
	public static final String DATE_CREATED = "dateCreated";
	public static final String RECEIVER = "receiver";
	public static final String STATUS = "status";
	public static final String SMS_FILE = "smsFile";
	public static final String USER_CREATED = "userCreated";
	public static final String STATUS_MESSAGE = "statusMessage";
	public static final String API_MESSAGE_ID = "apiMessageId";
	public static final String NNLOCATION_ID = "nnlocationId";
	
	// These ids name transient properties that are not stored.
	public static final String INDEX = "index";
	public static final String KUPCI_ID = "kupciId";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String KUPCI_IME = "kupciIme";
	public static final String OWNER_TAG = "ownerTag";
	public static final String ID_SMS_TEMPLATE = "idSmsTemplate";
	
	// Stays null until the sequence assigns a key on persist.
	private Long id;
	private String subject;
	private String content;
	private LocalDateTime dateCreated;
	private String receiver;
	private Long status;
	private String smsFile;
	private String userCreated;
	private String statusMessage;
	private String apiMessageId;
	private Long idSmsTemplate;
	private Long nnlocationId;
	
	// These fields back @Transient getters, so they are neither saved nor loaded and are null on
	// fetched rows until set.
	private Long index;
	private Long kupciId;
	private String kupciPriimek;
	private String kupciIme;
	private String ownerTag;
	private String mailingCode;

	// JPA needs this no-argument constructor to create instances when loading rows.
	public Sms() {
	}
	
	// The copy keeps the same id and the same references. All field types here are immutable
	// (String, Long, LocalDateTime), so no mutable state is shared. A null argument throws
	// NullPointerException at the first getter call.
	public Sms(Sms sms) {
		this(sms.getId(), sms.getSubject(), sms.getContent(), sms.getDateCreated(), sms.getReceiver(), sms.getStatus(), sms.getSmsFile(),
				sms.getUserCreated(), sms.getStatusMessage(), sms.getApiMessageId(), sms.getIdSmsTemplate(), sms.getNnlocationId(),
				sms.getIndex(), sms.getKupciId(), sms.getKupciPriimek(), sms.getKupciIme(), sms.getOwnerTag(), sms.getMailingCode());
	}
	
	// The argument order must match the call in the copy constructor. Neighbouring parameters of
	// the same type, such as kupciPriimek and kupciIme, would swap silently if reordered.
	public Sms(Long id, String subject, String content, LocalDateTime dateCreated, String receiver, Long status, String smsFile,
			String userCreated, String statusMessage, String apiMessageId, Long idSmsTemplate, Long nnlocationId,
			Long index, Long kupciId, String kupciPriimek, String kupciIme, String ownerTag, String mailingCode) {
		this.id = id;
		this.subject = subject;
		this.content = content;
		this.dateCreated = dateCreated;
		this.receiver = receiver;
		this.status = status;
		this.smsFile = smsFile;
		this.userCreated = userCreated;
		this.statusMessage = statusMessage;
		this.apiMessageId = apiMessageId;
		this.idSmsTemplate = idSmsTemplate;
		this.nnlocationId = nnlocationId;
		this.index = index;
		this.kupciId = kupciId;
		this.kupciPriimek = kupciPriimek;
		this.kupciIme = kupciIme;
		this.ownerTag = ownerTag;
		this.mailingCode = mailingCode;
	}

	// @Id on the getter selects property access, so every getter/setter pair without @Transient is
	// treated as a column. With allocationSize = 1, each insert takes one value from SMS_SEQ.
	@Id
	@SequenceGenerator(name = "SMS_ID_GENERATOR", sequenceName = "SMS_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SMS_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	// Explicit names map camelCase properties to underscored columns. The other getters use the
	// default column name.
	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	@Column(name = "SMS_FILE")
	public String getSmsFile() {
		return smsFile;
	}

	public void setSmsFile(String smsFile) {
		this.smsFile = smsFile;
	}

	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	@Column(name = "STATUS_MESSAGE")
	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	@Column(name = "API_MESSAGE_ID")
	public String getApiMessageId() {
		return apiMessageId;
	}

	public void setApiMessageId(String apiMessageId) {
		this.apiMessageId = apiMessageId;
	}

	@Column(name = "ID_SMS_TEMPLATE")
	public Long getIdSmsTemplate() {
		return idSmsTemplate;
	}

	public void setIdSmsTemplate(Long idSmsTemplate) {
		this.idSmsTemplate = idSmsTemplate;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	// This getter and the ones below are marked @Transient, so JPA ignores these properties.
	@Transient
	public Long getIndex() {
		return index;
	}
	
	public void setIndex(Long index) {
		this.index = index;
	}
	
	@Transient
	public Long getKupciId() {
		return kupciId;
	}

	public void setKupciId(Long kupciId) {
		this.kupciId = kupciId;
	}
	
	@Transient
	public String getKupciPriimek() {
		return kupciPriimek;
	}

	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}

	@Transient
	public String getKupciIme() {
		return kupciIme;
	}

	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}
	
	@Transient
	public String getOwnerTag() {
		return ownerTag;
	}

	public void setOwnerTag(String ownerTag) {
		this.ownerTag = ownerTag;
	}
	
	@Transient
	public String getMailingCode() {
		return mailingCode;
	}
	
	public void setMailingCode(String mailingCode) {
		this.mailingCode = mailingCode;
	}
}
