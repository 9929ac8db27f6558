/*
 * Maps NOTIFICATION_TEMPLATE rows to a JPA entity with property access. It declares the named
 * queries that find templates by id list, by type, by type and location, or by timer. Every query
 * except the id-list one keeps only rows whose active column is the string 'Y', the value the
 * form's active checkbox writes for true. The form property set drives an edit form whose combo
 * boxes take location, timer and template type ids from Nnlocation, TimerData and
 * NotificationTemplateType beans. Nothing in the class fills the created and changed dates or
 * users, so callers set them.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.mm.utils.data.Template;

/**
 * In the type-and-location query, a template with a null location matches every location. With
 * nnlocationId bound to 7, templates for location 7 and templates with no location are both
 * returned, provided the type matches and active is 'Y'. That parameter and the timer query's
 * parameter are named after their property constants, so they are bound as nnlocationId and
 * idTimerData.
 */
@Entity
@Table(name = "NOTIFICATION_TEMPLATE")
@NamedQueries({
	// The query strings are built from the property constants, so each constant must keep matching
	// its getter's property name for the JPQL to resolve. idList is bound to a collection of ids,
	// and this query ignores the active flag.
	@NamedQuery(name = NotificationTemplate.QUERY_NAME_GET_ALL_BY_ID_LIST, query = "SELECT T FROM NotificationTemplate T "
			+ "WHERE T." + NotificationTemplate.ID_NOTIFICATION_TEMPLATE + " IN :idList"),
	@NamedQuery(name = NotificationTemplate.QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE, query = "SELECT T FROM NotificationTemplate T " 
			+ "WHERE T." + NotificationTemplate.TYPE + " = :type "
			+ "AND T." + NotificationTemplate.ACTIVE + " = 'Y'"),
	@NamedQuery(name = NotificationTemplate.QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE_AND_LOCATION, query = "SELECT T FROM NotificationTemplate T " 
			+ "WHERE T." + NotificationTemplate.TYPE + " = :type "
			+ "AND (T." + NotificationTemplate.NNLOCATION_ID + " IS NULL OR T." + NotificationTemplate.NNLOCATION_ID + " = :" + NotificationTemplate.NNLOCATION_ID + ") "
			+ "AND T." + NotificationTemplate.ACTIVE + " = 'Y'"),
	@NamedQuery(name = NotificationTemplate.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_TIMER_DATA, query = "SELECT T FROM NotificationTemplate T " 
		+ "WHERE T." + NotificationTemplate.ID_TIMER_DATA + " = :" + NotificationTemplate.ID_TIMER_DATA
		+ " AND T." + NotificationTemplate.ACTIVE + " = 'Y'")
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = NotificationTemplate.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX,
				beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = NotificationTemplate.ID_TIMER_DATA, captionKey = "TIMER_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = TimerData.class, beanIdClass = Long.class, beanPropertyId = "idTimerData"),
				@FormProperties(propertyId = NotificationTemplate.NAME, captionKey = "TEMPLATE_NAME", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NotificationTemplate.VALUE, captionKey = "VALUE_NS", fieldType = FieldType.TEXT_AREA),
				@FormProperties(propertyId = NotificationTemplate.RECEIVER, captionKey = "RECEIVER_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NotificationTemplate.TITLE, captionKey = "TITLE_NS", fieldType = FieldType.TEXT_AREA),
				@FormProperties(propertyId = NotificationTemplate.CONTENT, captionKey = "MESSAGE_NS", fieldType = FieldType.TEXT_AREA),
				@FormProperties(propertyId = NotificationTemplate.TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = NotificationTemplateType.class, beanIdClass = String.class, beanPropertyId = "code"),
				@FormProperties(propertyId = NotificationTemplate.USER_SELECTABLE, captionKey = "SELECTABLE_FOR_USER",
				fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = NotificationTemplate.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
		})
})
public class NotificationTemplate implements Serializable, Template {
	
	private static final long serialVersionUID = 1L;
	
	// Query names. Each one is also the name attribute of its @NamedQuery, so callers look the
	// query up by this constant.
	public static final String QUERY_NAME_GET_ALL_BY_ID_LIST = "NotificationTemplate.getAllByIdList";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE = "NotificationTemplate.getAllActiveByType";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE_AND_LOCATION = "NotificationTemplate.getAllActiveByTypeAndLocation";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_TIMER_DATA = "NotificationTemplate.getAllActiveByIdTimerData";
	public static final String ID_NOTIFICATION_TEMPLATE = "idNotificationTemplate";
	public static final String ACTIVE = "active";
	public static final String CONTENT = "content";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String NAME = "name";
	public static final String RECEIVER = "receiver";
	public static final String TITLE = "title";
	public static final String TYPE = "type";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	public static final String VALUE = "value";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String USER_SELECTABLE = "userSelectable";
	public static final String ID_TIMER_DATA = "idTimerData";

	private Long idNotificationTemplate;
	// Stored as 'Y' or 'N' by the form checkbox. Only 'Y' passes the active filter in the named
	// queries, so any other value hides the template from them.
	private String active;
	private String content;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private String name;
	private String receiver;
	private String title;
	private String type;
	private String userChanged;
	private String userCreated;
	private String value;
	private Long nnlocationId;
	// Like active, holds the checkbox strings 'Y' or 'N'.
	private String userSelectable;
	private Long idTimerData;
	
	public NotificationTemplate() {
	}

	// allocationSize = 1 draws one NOTIFICATION_TEMPLATE_SEQ value per insert instead of reserving
	// a block of ids.
	@Id
	@SequenceGenerator(name = "NOTIFICATION_TEMPLATE_IDNOTIFICATIONTEMPLATE_GENERATOR", sequenceName = "NOTIFICATION_TEMPLATE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NOTIFICATION_TEMPLATE_IDNOTIFICATIONTEMPLATE_GENERATOR")
	@Column(name = "ID_NOTIFICATION_TEMPLATE")
	public Long getIdNotificationTemplate() {
		return idNotificationTemplate;
	}

	public void setIdNotificationTemplate(Long idNotificationTemplate) {
		this.idNotificationTemplate = idNotificationTemplate;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Column(name = "DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}

	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}

	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	// The column name is quoted, so the database reads TYPE as an identifier rather than a
	// keyword; the JPQL queries still refer to the property as type.
	@Column(name = "\"TYPE\"")
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Column(name = "USER_CHANGED")
	public String getUserChanged() {
		return userChanged;
	}

	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}

	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	// Quoted for the same reason as TYPE; the form edits this value in a text area.
	@Column(name = "\"VALUE\"")
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	// Overrides the Template interface getter. A null location makes the template apply to any
	// location in the type-and-location query.
	@Override
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	@Column(name = "USER_SELECTABLE")
	public String getUserSelectable() {
		return userSelectable;
	}

	public void setUserSelectable(String userSelectable) {
		this.userSelectable = userSelectable;
	}
	
	// Links the template to a timer; the timer query selects active templates by this id.
	@Column(name = "ID_TIMER_DATA")
	public Long getIdTimerData() {
		return idTimerData;
	}

	public void setIdTimerData(Long idTimerData) {
		this.idTimerData = idTimerData;
	}
}
