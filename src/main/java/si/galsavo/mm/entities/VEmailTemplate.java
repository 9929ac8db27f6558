/*
 * Maps the read-only database object V_EMAIL_TEMPLATE to a JPA entity for email templates and adds
 * non-persistent criteria fields used alongside it. Persistent properties are reached through
 * annotated getters, and every mapped column is declared non-updatable, so the provider leaves
 * them out of UPDATE statements. The class-level annotations describe a default table layout and a
 * default edit form, both keyed by the property-name constants. The class also implements
 * ValueNameRetrievable: it exposes the id as the value and the template name as the internal
 * description.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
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
 * The "default" table set orders columns by ascending position, leaving gaps between values so new
 * columns can be slotted in. The id and the four audit columns carry visible = false, and the
 * presence flags carry booleanString = true. In the "default" form set, the location and type
 * combo boxes bind through Nnlocation.id (Long) and NnemailTemplateType.sifra (String), matching
 * the types of nnlocationId and type. The two check boxes map to the strings "Y" and "N".
 */
@Entity
@Table(name = "V_EMAIL_TEMPLATE")
@TablePropertiesSets(tablePropertiesSets={
		@TablePropertiesSet(id = "default", tableProperties={
				@TableProperties(propertyId = VEmailTemplate.ID_EMAIL_TEMPLATE, captionKey = "ID_NS", position = 5, visible = false),
				@TableProperties(propertyId = VEmailTemplate.NAME, captionKey = "TEMPLATE_NAME", position = 10),
				@TableProperties(propertyId = VEmailTemplate.TEMPLATE_VALUE, captionKey = "VALUE_NS", position = 15),
				@TableProperties(propertyId = VEmailTemplate.SENDER, captionKey = "SENDER_NS", position = 20),
				@TableProperties(propertyId = VEmailTemplate.RECEIVER, captionKey = "RECEIVER_NS", position = 30),
				@TableProperties(propertyId = VEmailTemplate.SUBJECT, captionKey = "SUBJECT_NS", position = 40),
				@TableProperties(propertyId = VEmailTemplate.TYPE_OPIS, captionKey = "TYPE_NS", position = 55),
				@TableProperties(propertyId = VEmailTemplate.ATTACHMENT_PRESENT, captionKey = "ATTACHMENT_NS", position = 56, booleanString = true),
				@TableProperties(propertyId = VEmailTemplate.TIMER_PRESENT, captionKey = "TIMER_NS", position = 57, booleanString = true),
				@TableProperties(propertyId = VEmailTemplate.DATE_CREATED, captionKey = "CREATED_ON", timeVisible = true, visible = false, position = 60),
				@TableProperties(propertyId = VEmailTemplate.USER_CREATED, captionKey = "CREATED_BY", position = 70, visible = false),
				@TableProperties(propertyId = VEmailTemplate.DATE_CHANGED, captionKey = "CHANGED_ON", timeVisible = true, visible = false, position = 80),
				@TableProperties(propertyId = VEmailTemplate.USER_CHANGED, captionKey = "CHANGED_BY", position = 90, visible = false),
		})})
@FormPropertiesSets(formPropertiesSets={
		@FormPropertiesSet(id = "default", formProperties={
	    		@FormProperties(propertyId = VEmailTemplate.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX,
	    						beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
	    		@FormProperties(propertyId = VEmailTemplate.TEMPLATE_VALUE, captionKey = "VALUE_NS", fieldType = FieldType.TEXT_AREA),
	    		@FormProperties(propertyId = VEmailTemplate.CONTENT, captionKey = "CONTENT_NS", fieldType = FieldType.TEXT_FIELD),
	    		@FormProperties(propertyId = VEmailTemplate.NAME, captionKey = "TEMPLATE_NAME", fieldType = FieldType.TEXT_FIELD),
	    		@FormProperties(propertyId = VEmailTemplate.RECEIVER, captionKey = "TO", fieldType = FieldType.TEXT_FIELD),
	    		@FormProperties(propertyId = VEmailTemplate.RECEIVER_CC, captionKey = "CC", fieldType = FieldType.TEXT_FIELD),
	    		@FormProperties(propertyId = VEmailTemplate.RECEIVER_BCC, captionKey = "BCC", fieldType = FieldType.TEXT_FIELD),
	    		@FormProperties(propertyId = VEmailTemplate.SENDER, captionKey = "SENDER_NS", fieldType = FieldType.TEXT_FIELD),
	    		@FormProperties(propertyId = VEmailTemplate.SUBJECT, captionKey = "SUBJECT_NS", fieldType = FieldType.TEXT_FIELD),
	    		@FormProperties(propertyId = VEmailTemplate.TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
	    						beanClass = NnemailTemplateType.class, beanIdClass = String.class, beanPropertyId = "sifra"),
	    		@FormProperties(propertyId = VEmailTemplate.USER_SELECTABLE, captionKey = "SELECTABLE_FOR_USER", fieldType = FieldType.CHECK_BOX,
	    						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
	    		@FormProperties(propertyId = VEmailTemplate.ACT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
	    						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
	    })})
public class VEmailTemplate implements Serializable, ValueNameRetrievable {

	// Fixed serialization version; changing it makes previously serialized instances fail to
	// deserialize with InvalidClassException.
	private static final long serialVersionUID = 1L;
	
	// Each constant equals the bean property name derived from its getter, and the annotations
	// above refer to properties through these constants. For example, TEMPLATE_VALUE is
	// "templateValue" to match getTemplateValue, not the field named value. Renaming a getter
	// therefore requires changing its constant too.
	public static final String ID_EMAIL_TEMPLATE = "idEmailTemplate";
	public static final String CONTENT = "content";
	public static final String NAME = "name";
	public static final String RECEIVER = "receiver";
	public static final String RECEIVER_CC = "receiverCc";
	public static final String RECEIVER_BCC = "receiverBcc";
	public static final String SENDER = "sender";
	public static final String SUBJECT = "subject";
	public static final String TYPE = "type";
	public static final String TYPE_INTERNI_OPIS = "typeInterniOpis";
	public static final String TYPE_OPIS = "typeOpis";
	public static final String TEMPLATE_VALUE = "templateValue";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	public static final String ACT = "act";
	public static final String USER_SELECTABLE = "userSelectable";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String SUBTYPE = "subtype";
	public static final String LANGUAGE_CODE = "languageCode";
	public static final String CONFIDENTIAL = "confidential";
	public static final String TIMER_PRESENT = "timerPresent";
	public static final String ATTACHMENT_PRESENT = "attachmentPresent";
	
	// Backing fields for the mapped columns. The mapping comes from the annotations on the getters
	// (@Id is on a getter), so these field names play no part in it.
	private Long idEmailTemplate;
	private String content;
	private String name;
	private String receiver;
	private String receiverCc;
	private String receiverBcc;
	private String sender;
	private String subject;
	private String type;
	private String typeInterniOpis;
	private String typeOpis;
	// Exposed only as the templateValue property; getValue further down returns idEmailTemplate,
	// not this field.
	private String value;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private String userChanged;
	private String userCreated;
	private String act;
	private String userSelectable;
	private Long nnlocationId;
	private String subtype;
	private String languageCode;
	private String confidential;
	private String timerPresent;
	private String attachmentPresent;
	
	// Criteria fields with no column behind them; their getters are @Transient. The Boolean
	// wrappers start as null, so callers can tell "not set" apart from false.
	// filterByOwnerLanguages is a primitive and starts as false.
	private Boolean locationCanBeEmpty;
	private Boolean typeCanBeEmpty;
	private boolean filterByOwnerLanguages;
	private List<Long> idKupciList;
	private List<String> types;
	private Boolean excludeConfidential;
	
	// Primary key; because this annotation sits on a getter, JPA uses property access for the
	// whole entity.
	@Id
    @Column(name = "ID_EMAIL_TEMPLATE", updatable = false)
	public Long getIdEmailTemplate() {
		return idEmailTemplate;
	}

	public void setIdEmailTemplate(Long idEmailTemplate) {
		this.idEmailTemplate = idEmailTemplate;
	}

	// updatable = false is repeated on every column below, so modifying a loaded instance writes
	// nothing back through this mapping.
	@Column(name = "CONTENT", updatable = false)
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	// Also satisfies ValueNameRetrievable, which declares getName.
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

	@Column(name = "RECEIVER_CC", updatable = false)
	public String getReceiverCc() {
		return receiverCc;
	}

	public void setReceiverCc(String receiverCc) {
		this.receiverCc = receiverCc;
	}

	@Column(name = "RECEIVER_BCC", updatable = false)
	public String getReceiverBcc() {
		return receiverBcc;
	}

	public void setReceiverBcc(String receiverBcc) {
		this.receiverBcc = receiverBcc;
	}

	@Column(name = "SENDER", updatable = false)
	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	@Column(name = "SUBJECT", updatable = false)
	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	// The escaped quotes make the provider emit "TYPE" as a delimited identifier, which the
	// database matches case-sensitively; the same applies to VALUE and SUBTYPE.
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

	// Named templateValue rather than value because getValue is already taken by
	// ValueNameRetrievable and returns the id. Renaming this getter to getValue would collide with
	// that method.
	@Column(name = "\"VALUE\"", updatable = false)
	public String getTemplateValue() {
		return value;
	}

	public void setTemplateValue(String value) {
		this.value = value;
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

	// Stored as text; the form check box writes "Y" when checked and "N" otherwise.
	@Column(name = "ACT", updatable = false)
	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	@Column(name = "USER_SELECTABLE", updatable = false)
	public String getUserSelectable() {
		return userSelectable;
	}

	public void setUserSelectable(String userSelectable) {
		this.userSelectable = userSelectable;
	}
	
	// Long, to line up with beanIdClass = Long.class on the location combo box, which reads
	// Nnlocation's id property.
	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "\"SUBTYPE\"", updatable = false)
	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	@Column(name = "LANGUAGE_CODE", updatable = false)
	public String getLanguageCode() {
		return languageCode;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	@Column(name = "CONFIDENTIAL", updatable = false)
	public String getConfidential() {
		return confidential;
	}

	public void setConfidential(String confidential) {
		this.confidential = confidential;
	}
	
	// The table renders this and ATTACHMENT_PRESENT with booleanString = true, so the column value
	// is expected to be a boolean-like string rather than a Boolean.
	@Column(name = "TIMER_PRESENT", updatable = false)
	public String getTimerPresent() {
		return timerPresent;
	}

	public void setTimerPresent(String timerPresent) {
		this.timerPresent = timerPresent;
	}

	@Column(name = "ATTACHMENT_PRESENT", updatable = false)
	public String getAttachmentPresent() {
		return attachmentPresent;
	}

	public void setAttachmentPresent(String attachmentPresent) {
		this.attachmentPresent = attachmentPresent;
	}

	// With property access, any getter without @Transient is treated as a mapped column. Removing
	// this annotation would make the provider look for a LOCATIONCANBEEMPTY-style column that this
	// view does not declare.
	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}

	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}

	@Transient
	public Boolean getTypeCanBeEmpty() {
		return typeCanBeEmpty;
	}

	public void setTypeCanBeEmpty(Boolean typeCanBeEmpty) {
		this.typeCanBeEmpty = typeCanBeEmpty;
	}
	
	// Uses the is- prefix because the type is primitive boolean, so the derived property name is
	// still filterByOwnerLanguages.
	@Transient
	public boolean isFilterByOwnerLanguages() {
		return filterByOwnerLanguages;
	}

	public void setFilterByOwnerLanguages(boolean filterByOwnerLanguages) {
		this.filterByOwnerLanguages = filterByOwnerLanguages;
	}

	// List of ids, not persisted; null and an empty list are distinct states here.
	@Transient
	public List<Long> getIdKupciList() {
		return idKupciList;
	}

	public void setIdKupciList(List<Long> idKupciList) {
		this.idKupciList = idKupciList;
	}

	@Transient
	public List<String> getTypes() {
		return types;
	}

	public void setTypes(List<String> types) {
		this.types = types;
	}
	
	@Transient
	public Boolean getExcludeConfidential() {
		return excludeConfidential;
	}

	public void setExcludeConfidential(Boolean excludeConfidential) {
		this.excludeConfidential = excludeConfidential;
	}

	// Returns the primary key as the interface value; @Transient keeps the provider from mapping a
	// separate "value" property.
	@Override
	@Transient
	public Object getValue() {
		return idEmailTemplate;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return name;
	}
}
