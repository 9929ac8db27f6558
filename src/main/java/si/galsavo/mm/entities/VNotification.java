/*
 * Maps rows of V_NOTIFICATION to a JPA entity with annotations on the getters. It also declares,
 * through custom annotations, the columns of a notification list and the fields of its search
 * form. The @Transient date range and status exclusion list carry search criteria alongside the
 * mapped values and are never persisted. toApiData builds a NotificationData. It derives the
 * active flag from the sign of status and the reference object type from the stored table name.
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
import si.galsavo.common.interfaces.ApiDataConvertible;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.api.common.data.NotificationData;
import si.galsavo.mm.enums.TableEntityMap;

/**
 * Each table entry ties a property constant to a caption key and a position. The positions, 10 to
 * 60, set the column order. Each form entry sets the input type. The two combo boxes name a bean
 * class and the id property whose value the field holds: String sifra for topicCode and Long
 * idNotificationStatus for status. These id types match the property types in this class.
 */
@Entity
@Table(name = "V_NOTIFICATION")
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = VNotification.OWNER, captionKey = "OWNER_NS", position = 10),
		@TableProperties(propertyId = VNotification.RECEIVER, captionKey = "RECEIVER_NS", position = 20, widthPoints = 100),
		@TableProperties(propertyId = VNotification.TOPIC_DESCRIPTION, captionKey = "TOPIC_NS", position = 23),
		@TableProperties(propertyId = VNotification.TITLE, captionKey = "TITLE_NS", position = 25),
		@TableProperties(propertyId = VNotification.CONTENT, captionKey = "MESSAGE_NS", position = 30, widthPoints = 200),
		@TableProperties(propertyId = VNotification.DATE_CREATED, captionKey = "CREATED_ON", timeVisible = true, position = 40),
		@TableProperties(propertyId = VNotification.USER_CREATED, captionKey = "CREATED_BY", timeVisible = true, position = 50),
		@TableProperties(propertyId = VNotification.STATUS_MESSAGE, captionKey = "STATUS_MESSAGE", position = 60)
	})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = VNotification.DATE_CREATED_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = VNotification.DATE_CREATED_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = VNotification.RECEIVER, captionKey = "NUMBER_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VNotification.TOPIC_CODE, captionKey = "TOPIC_NS", fieldType = FieldType.COMBO_BOX,
			beanClass = Nntopic.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = VNotification.TITLE, captionKey = "TITLE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VNotification.CONTENT, captionKey = "MESSAGE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VNotification.STATUS, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX,
			beanClass = NotificationStatus.class, beanIdClass = Long.class, beanPropertyId = "idNotificationStatus")
	})
})
public class VNotification implements Serializable, ApiDataConvertible<NotificationData> {

	private static final long serialVersionUID = 1L;

	//Table fields
	public static final String ID_NOTIFICATION = "idNotification";
	// These values are the Java property names referenced by the annotations above. Renaming a
	// property without updating its constant breaks those references.
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String CONTENT = "content";
	public static final String DATE_CREATED = "dateCreated";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String OWNER = "owner";
	public static final String RECEIVER = "receiver";
	public static final String STATUS = "status";
	public static final String STATUS_MESSAGE = "statusMessage";
	public static final String TITLE = "title";
	public static final String USER_CREATED = "userCreated";
	public static final String TOPIC_CODE = "topicCode";
	public static final String TOPIC_DESCRIPTION = "topicDescription";

	//Not table fields / Other fields
	public static final String DATE_CREATED_FROM = "dateCreatedFrom";
	// Both dates are read only by the search form and have no column.
	public static final String DATE_CREATED_TO = "dateCreatedTo";


	private Long idNotification;
	private Long idLastnika;
	private String content;
	private LocalDateTime dateCreated;
	private String kupciIme;
	private String kupciPriimek;
	private String owner;
	private String receiver;
	private Long status;
	private String statusMessage;
	private String title;
	private String userCreated;

	// referenceTable holds a table name. getReferenceObjectType maps it to an API object type.
	private Long referenceId;
	private String referenceTable;
	private Long idNotificationTemplate;
	private Long nnlocationId;

	private String topicCode;
	private String topicDescription;

	private LocalDate dateCreatedFrom;
	private LocalDate dateCreatedTo;
	// Status values to leave out of a search. Like the date range, it is never persisted.
	private List<Long> excludeStatusList;


	// Placing @Id on a getter makes the entity use property access, so any new mapping annotations
	// must also go on getters.
	@Id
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

	// Although this getter has no @Column, property access still persists it under a default
	// column name derived from the property. The same applies to owner, receiver, status and
	// title.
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

	@Column(name = "KUPCI_IME")
	public String getKupciIme() {
		return kupciIme;
	}

	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}

	@Column(name = "KUPCI_PRIIMEK")
	public String getKupciPriimek() {
		return kupciPriimek;
	}

	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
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

	@Column(name = "TOPIC_CODE")
	public String getTopicCode() {
		return topicCode;
	}

	public void setTopicCode(String topicCode) {
		this.topicCode = topicCode;
	}

	@Column(name = "TOPIC_DESCRIPTION")
	public String getTopicDescription() {
		return topicDescription;
	}

	public void setTopicDescription(String topicDescription) {
		this.topicDescription = topicDescription;
	}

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
	public List<Long> getExcludeStatusList() {
		return excludeStatusList;
	}

	public void setExcludeStatusList(List<Long> excludeStatusList) {
		this.excludeStatusList = excludeStatusList;
	}

	// True whenever an owner id is present, whether or not a name is loaded. @Transient stops the
	// "is" getter from being taken for a boolean column.
	@Transient
	public boolean isOwnerKnown() {
		return Objects.nonNull(idLastnika);
	}

	// Converts the raw status number through NotificationStatus.Status.fromCode each time.
	// Updating status therefore also changes this result.
	@Transient
	public NotificationStatus.Status getNotificationStatus() {
		return NotificationStatus.Status.fromCode(status);
	}

	@Transient
	public String getReferenceObjectType() {
		return TableEntityMap.getApiObjectTypeFromTableName(referenceTable);
	}

	// Builds a new NotificationData from the fields of this instance. Owner and receiver names,
	// the topic and the template id are not passed to the API.
	@Override
	@Transient
	public NotificationData toApiData() {
		NotificationData data = new NotificationData();
		data.setNotificationId(idNotification);
		data.setCustomerId(idLastnika);
		data.setReferenceObjectType(getReferenceObjectType());
		// Every notification from this entity is typed NOTIFICATION, whatever its topic.
		data.setMessageType(NotificationData.NotificationType.NOTIFICATION.getCode());
		data.setTitle(title);
		data.setMessage(content);
		data.setDateTimeCreated(dateCreated);
		// A null status counts as 0, which makes the notification active. For example, null or 2
		// gives true and -1 gives false.
		data.setActive(NumberUtils.zeroIfNull(status) >= 0L);
		return data;
	}
}
