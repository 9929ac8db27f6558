/*
 * Maps one notification template row from V_NOTIFICATION_TEMPLATE to a JPA entity. It also
 * supplies the layout for the grid columns and edit form that show it. Fields are exposed through
 * getter/setter pairs, and JPA reads its mapping from those getters. The class also implements two
 * shared interfaces. As ValueNameRetrievable it reports the template id as its value and the
 * template name as its name and internal description. As ActiveStatusRetrievable it turns the
 * textual active flag into a boolean.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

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
 * The grid layout lists each column with a caption key and a position, which orders the columns
 * from 5 to 90; visible=false hides the id and the audit columns. In the form layout, each combo
 * box draws its choices from the given bean class and stores that bean's beanPropertyId (for
 * example Nnlocation.id as a Long). The active check box writes "Y" when ticked and "N" when not.
 */
@Entity
@Table(name = "V_NOTIFICATION_TEMPLATE")
@TablePropertiesSets(tablePropertiesSets = @TablePropertiesSet(id = "default",
tableProperties = {
		@TableProperties(propertyId = VNotificationTemplate.ID_NOTIFICATION_TEMPLATE, captionKey = "ID_NS", position = 5, visible = false),
		@TableProperties(propertyId = VNotificationTemplate.NAME, captionKey = "TEMPLATE_NAME", position = 10),
		@TableProperties(propertyId = VNotificationTemplate.TEMPLATE_VALUE, captionKey = "VALUE_NS", position = 20),
		@TableProperties(propertyId = VNotificationTemplate.RECEIVER, captionKey = "RECEIVER_NS", position = 30),
		@TableProperties(propertyId = VNotificationTemplate.TITLE, captionKey = "TITLE_NS", position = 35),
		@TableProperties(propertyId = VNotificationTemplate.CONTENT, captionKey = "MESSAGE_NS", position = 40),
		@TableProperties(propertyId = VNotificationTemplate.TYPE_DESCRIPTION, captionKey = "TYPE_NS", position = 50),
		@TableProperties(propertyId = VNotificationTemplate.DATE_CREATED, captionKey = "CREATED_ON", timeVisible=true, visible = false, position = 60),
		@TableProperties(propertyId = VNotificationTemplate.USER_CREATED, captionKey = "CREATED_BY", position = 70, visible = false),
		@TableProperties(propertyId = VNotificationTemplate.DATE_CHANGED, captionKey = "CHANGED_ON", timeVisible=true, visible = false, position = 80),
		@TableProperties(propertyId = VNotificationTemplate.USER_CHANGED, captionKey = "CHANGED_BY", position = 90, visible = false)}))

@FormPropertiesSets(formPropertiesSets = @FormPropertiesSet(id = "default",
formProperties = {
		@FormProperties(propertyId = VNotificationTemplate.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = VNotificationTemplate.TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NotificationTemplateType.class, beanIdClass = String.class, beanPropertyId = "code"),
		@FormProperties(propertyId = VNotificationTemplate.ID_TIMER_DATA, captionKey = "TIMER_NS", fieldType = FieldType.COMBO_BOX, beanClass = TimerData.class, beanIdClass = Long.class, beanPropertyId = "idTimerData"),
		@FormProperties(propertyId = VNotificationTemplate.NAME, captionKey = "TEMPLATE_NAME", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VNotificationTemplate.RECEIVER, captionKey = "RECEIVER_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VNotificationTemplate.TITLE, captionKey = "TITLE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VNotificationTemplate.CONTENT, captionKey = "MESSAGE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VNotificationTemplate.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {
				"Y", "N" })}))
public class VNotificationTemplate implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {
	private static final long serialVersionUID = 1L;

	// These constants are bean property names that the layout annotations refer to, so each one
	// must match a getter. For example, TEMPLATE_VALUE is "templateValue", which matches
	// getTemplateValue rather than the field named value.
	public static final String ID_NOTIFICATION_TEMPLATE = "idNotificationTemplate";
	public static final String ACTIVE = "active";
	public static final String CONTENT = "content";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String NAME = "name";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String RECEIVER = "receiver";
	public static final String TITLE = "title";
	public static final String TYPE = "type";
	public static final String TYPE_DESCRIPTION = "typeDescription";
	public static final String TYPE_INTERNAL_DESCRIPTION = "typeInternalDescription";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	public static final String USER_SELECTABLE = "userSelectable";
	public static final String TEMPLATE_VALUE = "templateValue";
	public static final String ID_TIMER_DATA = "idTimerData";

	private Long idNotificationTemplate;
	private String active;
	private String content;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private String name;
	private Long nnlocationId;
	private String receiver;
	private String title;
	private String type;
	private String typeDescription;
	private String typeInternalDescription;
	private String userChanged;
	private String userCreated;
	private String userSelectable;
	// This field is exposed as the property templateValue because the name getValue is taken by
	// the interface method that returns the id.
	private String value;
	private Long idTimerData;

	public VNotificationTemplate() {
	}

	// Because @Id sits on a getter, JPA uses property access and reads every mapping from the
	// getters. Getters without @Column, such as getActive or getContent, map to a column named
	// after the property.
	@Id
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

	@Override
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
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

	// TYPE is quoted so that the database treats it as a plain column identifier.
	@Column(name = "\"TYPE\"")
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	@Column(name = "TYPE_DESCRIPTION")
	public String getTypeDescription() {
		return typeDescription;
	}
	public void setTypeDescription(String typeDescription) {
		this.typeDescription = typeDescription;
	}

	@Column(name = "TYPE_INTERNAL_DESCRIPTION")
	public String getTypeInternalDescription() {
		return typeInternalDescription;
	}
	public void setTypeInternalDescription(String typeInternalDescription) {
		this.typeInternalDescription = typeInternalDescription;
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

	@Column(name = "USER_SELECTABLE")
	public String getUserSelectable() {
		return userSelectable;
	}
	public void setUserSelectable(String userSelectable) {
		this.userSelectable = userSelectable;
	}

	// With updatable=false, JPA writes this value on insert but leaves it out of updates. Calling
	// setTemplateValue on a loaded entity therefore does not change the stored row.
	@Column(name = "\"VALUE\"", updatable = false)
	public String getTemplateValue() {
		return value;
	}
	public void setTemplateValue(String value) {
		this.value = value;
	}

	@Column(name = "ID_TIMER_DATA")
	public Long getIdTimerData() {
		return idTimerData;
	}
	public void setIdTimerData(Long idTimerData) {
		this.idTimerData = idTimerData;
	}

	// @Transient is required here because property access would otherwise treat getValue as a
	// persistent property named "value". This method returns the primary key, not the template
	// value.
	@Override
	@Transient
	public Object getValue() {
		return idNotificationTemplate;
	}

	// The internal description is the same string as getName.
	@Override
	@Transient
	public String getInternalDesc() {
		return name;
	}

	// The active string (the form writes "Y" or "N") is converted through
	// StringUtils.getBoolFromEngStr. @Transient keeps this derived getter out of the persistent
	// mapping.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}
}
