/*
 * Maps a row of V_SMS_TEMPLATE to a JPA entity with its annotations on the getters. It also
 * implements ValueNameRetrievable: the value is the template id, and the name and internal
 * description are both the template name. A "default" table set shows name, template value,
 * receiver, subject, content and type description, and keeps the id and the created and changed
 * columns but marks them visible = false. A "default" form set edits location, type, timer, name,
 * receiver, subject, content and the active flag. Every @Column here is updatable = false, so none
 * of them is included in an UPDATE that JPA issues for this entity.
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
import si.galsavo.common.interfaces.ValueNameRetrievable;

/**
 * The list shows the type by its description TYPE_OPIS, while the form edits the code TYPE, chosen
 * from NnsmsTemplateType by "sifra". The timer is chosen from TimerData by "idTimerData".
 */
@Entity
@Table(name = "V_SMS_TEMPLATE")
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
			@TableProperties(propertyId = VSmsTemplate.ID_SMS_TEMPLATE, captionKey = "ID_NS", position = 5, visible = false),
			@TableProperties(propertyId = VSmsTemplate.NAME, captionKey = "TEMPLATE_NAME", position = 10),
			@TableProperties(propertyId = VSmsTemplate.TEMPLATE_VALUE, captionKey = "VALUE_NS", position = 20),
			@TableProperties(propertyId = VSmsTemplate.RECEIVER, captionKey = "RECEIVER_NS", position = 30),
			@TableProperties(propertyId = VSmsTemplate.SUBJECT, captionKey = "SUBJECT_NS", position = 35),
			@TableProperties(propertyId = VSmsTemplate.CONTENT, captionKey = "CONTENT_NS", position = 40),
			@TableProperties(propertyId = VSmsTemplate.TYPE_OPIS, captionKey = "TYPE_NS", position = 50),
			@TableProperties(propertyId = VSmsTemplate.DATE_CREATED, captionKey = "CREATED_ON", position = 60, timeVisible = true, visible = false),
			@TableProperties(propertyId = VSmsTemplate.USER_CREATED, captionKey = "CREATED_BY", position = 70, visible = false),
			@TableProperties(propertyId = VSmsTemplate.DATE_CHANGED, captionKey = "CHANGED_ON", position = 80, timeVisible = true, visible = false),
			@TableProperties(propertyId = VSmsTemplate.USER_CHANGED, captionKey = "CHANGED_BY", position = 90, visible = false),
		})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = VSmsTemplate.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
			@FormProperties(propertyId = VSmsTemplate.TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NnsmsTemplateType.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = VSmsTemplate.ID_TIMER_DATA, captionKey = "TIMER_NS", fieldType = FieldType.COMBO_BOX, beanClass = TimerData.class, beanIdClass = Long.class, beanPropertyId = "idTimerData"),
			@FormProperties(propertyId = VSmsTemplate.NAME, captionKey = "TEMPLATE_NAME", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VSmsTemplate.RECEIVER, captionKey = "RECEIVER_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VSmsTemplate.SUBJECT, captionKey = "SUBJECT_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VSmsTemplate.CONTENT, captionKey = "CONTENT_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VSmsTemplate.ACT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
		})
})
public class VSmsTemplate implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	// TEMPLATE_VALUE is "templateValue" because the getter for column VALUE is getTemplateValue.
	// That keeps the name getValue free for the interface method, which returns the id.
	public static final String ID_SMS_TEMPLATE = "idSmsTemplate";
	public static final String ACT = "act";
	public static final String SUBJECT = "subject";
	public static final String CONTENT = "content";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String NAME = "name";
	public static final String RECEIVER = "receiver";
	public static final String TYPE = "type";
	public static final String TYPE_INTERNI_OPIS = "typeInterniOpis";
	public static final String TYPE_OPIS = "typeOpis";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	public static final String TEMPLATE_VALUE = "templateValue";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String USER_SELECTABLE = "userSelectable";
	public static final String ID_TIMER_DATA = "idTimerData";
	
	private Long idSmsTemplate;
	private String act;
	private String subject;
	private String content;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private String name;
	private String receiver;
	private String type;
	private String typeInterniOpis;
	private String typeOpis;
	private String userChanged;
	private String userCreated;
	// This field backs the templateValue property, not getValue(), which returns idSmsTemplate.
	private String value;
	private Long nnlocationId;
	private String userSelectable;
	private Long idTimerData;
	// A Boolean wrapper, so it can be null as well as true or false; it has no column.
	private Boolean locationCanBeEmpty;

	@Id
	@Column(name = "ID_SMS_TEMPLATE", updatable = false)
	public Long getIdSmsTemplate() {
		return idSmsTemplate;
	}

	public void setIdSmsTemplate(Long idSmsTemplate) {
		this.idSmsTemplate = idSmsTemplate;
	}
	// act is stored as a String; the form's check box gives "Y" and "N" as its true and false
	// values.
	@Column(name = "ACT", updatable = false)
	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}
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
	@Column(name = "DATE_CHANGED", updatable = false)
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}

	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}
	@Column(name = "DATE_CREATED", updatable = false)
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}
	// This method is the mapped NAME column and also the getName that ValueNameRetrievable
	// declares, so the interface name always equals the stored template name.
	@Override
	@Column(name = "NAME", updatable = false)
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	@Column(name = "RECEIVER", updatable = false)
	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	// Quoted so the database receives TYPE as a delimited identifier rather than as an SQL
	// keyword. Delimited identifiers are case-sensitive in many databases, so the case written
	// here must match the real column.
	@Column(name = "\"TYPE\"", updatable = false)
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	@Column(name = "TYPE_INTERNI_OPIS", updatable = false)
	public String getTypeInterniOpis() {
		return typeInterniOpis;
	}

	public void setTypeInterniOpis(String typeInterniOpis) {
		this.typeInterniOpis = typeInterniOpis;
	}
	@Column(name = "TYPE_OPIS", updatable = false)
	public String getTypeOpis() {
		return typeOpis;
	}

	public void setTypeOpis(String typeOpis) {
		this.typeOpis = typeOpis;
	}
	@Column(name = "USER_CHANGED", updatable = false)
	public String getUserChanged() {
		return userChanged;
	}

	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}
	@Column(name = "USER_CREATED", updatable = false)
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}
	// VALUE is quoted for the same reason as TYPE, and the property is named templateValue so that
	// this getter does not clash with getValue below.
	@Column(name = "\"VALUE\"", updatable = false)
	public String getTemplateValue() {
		return value;
	}

	public void setTemplateValue(String value) {
		this.value = value;
	}
	// Unlike the location column of VSms, this one is updatable = false; the form picks it from
	// Nnlocation beans by "id".
	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	@Column(name = "USER_SELECTABLE", updatable = false)
	public String getUserSelectable() {
		return userSelectable;
	}

	public void setUserSelectable(String userSelectable) {
		this.userSelectable = userSelectable;
	}
	@Column(name = "ID_TIMER_DATA", updatable = false)
	public Long getIdTimerData() {
		return idTimerData;
	}

	public void setIdTimerData(Long idTimerData) {
		this.idTimerData = idTimerData;
	}

	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}

	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}
	
	// Returns the primary key, not the template text. @Transient stops JPA from treating getValue
	// as a second property named value.
	@Override
	@Transient
	public Object getValue() {
		return idSmsTemplate;
	}

	// Both getInternalDesc and getName read the name field, so they always agree; @Transient keeps
	// internalDesc unmapped.
	@Override
	@Transient
	public String getInternalDesc() {
		return name;
	}
}
