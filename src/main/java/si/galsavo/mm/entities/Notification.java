/*
 * Maps a stored notification row to a JPA entity with property access, because @Id sits on a
 * getter. Every getter not marked @Transient is therefore a column, and the unannotated ones
 * (content, receiver, status, title) use their property names as column names. The class-level
 * table and form annotations refer to properties through the string constants. These drive a
 * default grid, an owner grid that also shows customer surname and name, and an edit form with two
 * combo boxes. Transient values such as data, notificationType and the two customer name fields
 * are never loaded by JPA and must be set through the constructors or setters.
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
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.enums.TableEntityMap;
import si.galsavo.mm.utils.data.NotificationMessageData;

/**
 * Positions order the grid columns. In the owner set, surname (10) and name (20) come before
 * receiver (30) and content (40), while the default set shows only receiver and content. The
 * form's topic combo lists Nntopic beans keyed by their String sifra property, and the template
 * combo lists VNotificationTemplate beans keyed by a Long idNotificationTemplate.
 */
@Entity
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = 
		{
			@TableProperties(propertyId = Notification.RECEIVER, captionKey  = "RECEIVER_NS", position = 10),
			@TableProperties(propertyId = Notification.CONTENT, captionKey = "CONTENT_NS", position = 20)
		}),
	@TablePropertiesSet(id = Notification.OWNER_NOTIFICATION_PROPERTY_SET_ID, tableProperties = 
		{
			@TableProperties(propertyId = Notification.KUPCI_PRIIMEK, captionKey = "SURNAME_NS", position = 10),
			@TableProperties(propertyId = Notification.KUPCI_IME, captionKey = "NAME_NS", position = 20),
			@TableProperties(propertyId = Notification.RECEIVER, captionKey  = "RECEIVER_NS", position = 30),
			@TableProperties(propertyId = Notification.CONTENT, captionKey = "CONTENT_NS", position = 40)
		})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = Notification.TOPIC_CODE, captionKey = "TOPIC_NS", fieldType = FieldType.COMBO_BOX,
					beanClass = Nntopic.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = Notification.RECEIVER, captionKey = "NUMBER_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Notification.TITLE, captionKey = "TITLE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Notification.CONTENT, captionKey = "MESSAGE_NS", fieldType = FieldType.TEXT_AREA),
				@FormProperties(propertyId = Notification.ID_NOTIFICATION_TEMPLATE, captionKey = "TEMPLATE_NS", fieldType = FieldType.COMBO_BOX,
					beanClass = VNotificationTemplate.class, beanIdClass = Long.class, beanPropertyId = "idNotificationTemplate"),
		})
})
public class Notification implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Id of the second table property set, used to pick the grid layout that includes the customer
	// name columns.
	public static final String OWNER_NOTIFICATION_PROPERTY_SET_ID = "OWNER_NOTIFICATION_PROPERTY_SET_ID";
	
	// Each constant must equal the bean property name of its getter, because the annotations look
	// properties up by these strings. Renaming a getter without changing its constant breaks that
	// lookup.
	public static final String ID_NOTIFICATION = "idNotification";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String CONTENT = "content";
	public static final String DATE_CREATED = "dateCreated";
	public static final String RECEIVER = "receiver";
	public static final String TOPIC_CODE = "topicCode";
	public static final String STATUS = "status";
	public static final String STATUS_MESSAGE = "statusMessage";
	public static final String TITLE = "title";
	public static final String USER_CREATED = "userCreated";
	public static final String ID_NOTIFICATION_TEMPLATE = "idNotificationTemplate";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String KUPCI_IME = "kupciIme";

	private Long idNotification;
	private Long idLastnika;
	private String content;
	private LocalDateTime dateCreated;
	private String receiver;
	private String topicCode;
	private Long status;
	private String statusMessage;
	private String title;
	private String userCreated;
	// referenceId and referenceTable together point at a row in another table; referenceTable also
	// feeds getReferenceObjectType.
	private Long referenceId;
	private String referenceTable;
	private Long idNotificationTemplate;
	private Long nnlocationId;
	
	// These four fields are not persisted: their getters are @Transient, so they exist only on the
	// in-memory object.
	private NotificationMessageData data;
	private String notificationType;
	private String kupciPriimek;
	private String kupciIme;
	
	public Notification() {
	}
	
	// Copies every persisted field plus the two customer name fields through the full constructor.
	// data and notificationType are not passed along, so the copy has them null.
	public Notification(Notification n) {
		this(n.getIdNotification(), n.getIdLastnika(), n.getContent(), n.getDateCreated(), n.getReceiver(), n.getTopicCode(),
			 n.getStatus(), n.getStatusMessage(), n.getTitle(), n.getUserCreated(), n.getReferenceId(),
			 n.getReferenceTable(), n.getIdNotificationTemplate(), n.getNnlocationId(),
			 n.getKupciPriimek(), n.getKupciIme());
	}
	
	// Builds an unsaved notification with only topic, title and content; id, dates, status and
	// receiver stay null until set.
	public Notification(String topicCode, String title, String content) {
		this.topicCode = topicCode;
		this.title = title;
		this.content = content;
	}

	public Notification(Long idNotification, Long idLastnika, String content, LocalDateTime dateCreated, String receiver, String topicCode,
			Long status, String statusMessage, String title, String userCreated, Long referenceId, String referenceTable, Long idNotificationTemplate, Long nnlocationId,
			String kupciPriimek, String kupciIme) {
		this.idNotification = idNotification;
		this.idLastnika = idLastnika;
		this.content = content;
		this.dateCreated = dateCreated;
		this.receiver = receiver;
		this.topicCode = topicCode;
		this.status = status;
		this.statusMessage = statusMessage;
		this.title = title;
		this.userCreated = userCreated;
		this.referenceId = referenceId;
		this.referenceTable = referenceTable;
		this.idNotificationTemplate = idNotificationTemplate;
		this.nnlocationId = nnlocationId;
		this.kupciPriimek = kupciPriimek;
		this.kupciIme = kupciIme;
	}
	
	// allocationSize = 1 makes the provider take one value from NOTIFICATION_SEQ per insert
	// instead of reserving a block. On a new entity with no id set, the generated id is assigned
	// when it is persisted.
	@Id
	@SequenceGenerator(name = "NOTIFICATION_IDNOTIFICATION_GENERATOR", sequenceName = "NOTIFICATION_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NOTIFICATION_IDNOTIFICATION_GENERATOR")
	@Column(name = "ID_NOTIFICATION")
	public Long getIdNotification() {
		return idNotification;
	}

	public void setIdNotification(Long idNotification) {
		this.idNotification = idNotification;
	}

	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}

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

	@Column(name = "TOPIC_CODE")
	public String getTopicCode() {
		return topicCode;
	}

	public void setTopicCode(String topicCode) {
		this.topicCode = topicCode;
	}

	// Stored as a plain Long with no enum mapping in this class, so any number can be saved here.
	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	@Column(name = "STATUS_MESSAGE")
	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}
	
	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	@Column(name = "REFERENCE_ID")
	public Long getReferenceId() {
		return referenceId;
	}

	public void setReferenceId(Long referenceId) {
		this.referenceId = referenceId;
	}

	@Column(name = "REFERENCE_TABLE")
	public String getReferenceTable() {
		return referenceTable;
	}

	public void setReferenceTable(String referenceTable) {
		this.referenceTable = referenceTable;
	}

	@Column(name = "ID_NOTIFICATION_TEMPLATE")
	public Long getIdNotificationTemplate() {
		return idNotificationTemplate;
	}

	public void setIdNotificationTemplate(Long idNotificationTemplate) {
		this.idNotificationTemplate = idNotificationTemplate;
	}
	
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	// Transient payload object; JPA neither saves nor loads it, so after a database read it is
	// null until set.
	@Transient
	public NotificationMessageData getData() {
		return data;
	}

	public void setData(NotificationMessageData data) {
		this.data = data;
	}
	
	@Transient
	public String getNotificationType() {
		return notificationType;
	}

	public void setNotificationType(String notificationType) {
		this.notificationType = notificationType;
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
	
	// Recomputed from referenceTable on every call through TableEntityMap and never stored, so
	// changing referenceTable changes the result at once.
	@Transient
	public String getReferenceObjectType() {
		return TableEntityMap.getApiObjectTypeFromTableName(referenceTable);
	}
	
	// Broadcast is decided by topicCode alone, through StringUtils.isNotBlank. A notification with
	// a topic counts as broadcast whatever its receiver holds.
	@Transient
	public boolean isBroadcast() {
		return StringUtils.isNotBlank(topicCode);
	}
}
