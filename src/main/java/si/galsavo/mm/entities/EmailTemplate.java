/*
 * A JPA entity for one row of EMAIL_TEMPLATE, holding addresses, subject, content, a type code, a
 * language and an optional location. Attachment templates point back to it through the same
 * idEmailTemplate value. Property access applies, because @Id is on a getter. Getters marked
 * @Transient, the ones for textShowType, contentPlain, subtype, referenceTable, queryNameLocation
 * and the derived getEmailTemplateType, hold form or working values that are never read from or
 * written to the table. Named queries select or count active templates by type and optionally by
 * location, and the form annotations bind combo boxes to other entity beans.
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
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.OrientationType;
import si.galsavo.mm.enums.EmailTemplateType;

/**
 * Only the quick-selection table set is declared, and it shows just the name column. The form
 * binds TYPE to NnemailTemplateType.sifra, LANGUAGE_CODE to PrevodJeziki.kodaJezika and
 * NNLOCATION_ID to Nnlocation.id. The Y/N checkboxes store their listed Strings in true/false
 * order.
 */
@Entity
@Table(name = "EMAIL_TEMPLATE")
@NamedQueries({
	// Only getAllActive has an ORDER BY, sorting by name ascending. In the location variants a
	// template with a null nnlocationId matches every location: binding 5 returns rows whose
	// location is null or 5. Each COUNT query repeats the WHERE clause of its list counterpart, so
	// a change to one must be made to both. The tag count searches value, sender, receiver,
	// subject and content with a single pattern, but not receiverCc or receiverBcc.
	@NamedQuery(name = EmailTemplate.QUERY_NAME_GET_ALL_ACTIVE, query = "SELECT E FROM EmailTemplate E " 
			+ "WHERE E.act = 'Y' "
			+ "ORDER BY E.name ASC"),
	@NamedQuery(name = EmailTemplate.QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE, query = "SELECT E FROM EmailTemplate E "
			+ "WHERE E.type = :type "
			+ "AND E.act = 'Y' "),
	@NamedQuery(name = EmailTemplate.QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE_AND_LOCATION, query = "SELECT E FROM EmailTemplate E "
			+ "WHERE E.type = :type "
			+ "AND (E.nnlocationId IS NULL OR E.nnlocationId = :nnlocationId) "
			+ "AND E.act = 'Y' "),
	@NamedQuery(name = EmailTemplate.QUERY_NAME_COUNT_ALL_ACTIVE_BY_TYPE, query = "SELECT COUNT(E) FROM EmailTemplate E "
			+ "WHERE E.type = :type "
			+ "AND E.act = 'Y' "),
	@NamedQuery(name = EmailTemplate.QUERY_NAME_COUNT_ALL_ACTIVE_BY_TYPE_AND_LOCATION, query = "SELECT COUNT(E) FROM EmailTemplate E "
			+ "WHERE E.type = :type "
			+ "AND (E.nnlocationId IS NULL OR E.nnlocationId = :nnlocationId) "
			+ "AND E.act = 'Y' "),
	@NamedQuery(name = EmailTemplate.QUERY_NAME_COUNT_ACTIVE_WITH_TAGS_BY_GIVEN_NAME, query = "SELECT COUNT(E) FROM EmailTemplate E "
			+ "WHERE E.act = 'Y' "
			+ "AND (E.value LIKE :name OR E.sender LIKE :name OR E.receiver LIKE :name OR E.subject LIKE :name OR E.content LIKE :name)"),
	@NamedQuery(name = EmailTemplate.QUERY_NAME_GET_ALL_BY_ID_LIST, query = "SELECT E FROM EmailTemplate E "
			+ "WHERE E.idEmailTemplate IN :idList"),
})
@TablePropertiesSets(tablePropertiesSets={
	@TablePropertiesSet(id = EmailTemplate.TABLE_PROPERTY_QUICK_SELECTION, tableProperties = @TableProperties(propertyId = EmailTemplate.NAME, captionKey = "NAME_NS", position = 10))
})
@FormPropertiesSets(formPropertiesSets = 
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = EmailTemplate.VALUE, captionKey = "VALUE_NS", fieldType = FieldType.TEXT_AREA),
		@FormProperties(propertyId = EmailTemplate.CONTENT, captionKey = "CONTENT_NS", fieldType = FieldType.RICH_TEXT_AREA),
		@FormProperties(propertyId = EmailTemplate.NAME, captionKey = "TEMPLATE_NAME", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = EmailTemplate.RECEIVER, captionKey = "TO", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = EmailTemplate.RECEIVER_CC, captionKey = "CC", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = EmailTemplate.RECEIVER_BCC, captionKey = "BCC", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = EmailTemplate.SENDER, captionKey = "SENDER_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = EmailTemplate.SUBJECT, captionKey = "SUBJECT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = EmailTemplate.TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = NnemailTemplateType.class, beanIdClass=String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = EmailTemplate.LANGUAGE_CODE, captionKey = "LANGUAGE_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = PrevodJeziki.class, beanIdClass=String.class, beanPropertyId = "kodaJezika"),
		@FormProperties(propertyId = EmailTemplate.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX,
				beanClass = Nnlocation.class, beanIdClass=Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = EmailTemplate.ACT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y", "N"}),
		@FormProperties(propertyId = EmailTemplate.USER_SELECTABLE, captionKey = "SELECTABLE_FOR_USER", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y", "N"}),
		@FormProperties(propertyId = EmailTemplate.RETURN_RECEIPT, captionKey = "RETURN_RECEIPT", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y", "N"}),
		@FormProperties(propertyId = EmailTemplate.CONFIDENTIAL, captionKey = "CONFIDENTIAL_A_1ST", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y", "N"}),
		@FormProperties(propertyId = EmailTemplate.TEXT_SHOW_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.OPTION_GROUP,
				beanClass = NameValueData.class, beanIdClass=Object.class, beanPropertyId = "value",
				orientationType = OrientationType.HORIZONTAL),
		@FormProperties(propertyId = EmailTemplate.CONTENT_PLAIN, captionKey = "CONTENT_NS", fieldType = FieldType.TEXT_AREA),
		@FormProperties(propertyId = EmailTemplate.QUERY_NAME_LOCATION, captionKey = "QUERY_NS", fieldType = FieldType.TEXT_FIELD)
	}))
public class EmailTemplate implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// The id of the quick-selection table property set. Callers name this constant to pick that
	// set.
	public static final String TABLE_PROPERTY_QUICK_SELECTION = "tablePropertyQuickSelection";

	// Must match the @NamedQuery names above. Callers use these constants to look the queries up.
	public static final String QUERY_NAME_GET_ALL_ACTIVE = "EmailTemplate.getAllActive";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE = "EmailTemplate.getAllActiveByType";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE_AND_LOCATION = "EmailTemplate.getAllActiveByTypeAndLocation";
	public static final String QUERY_NAME_COUNT_ALL_ACTIVE_BY_TYPE = "EmailTemplate.countAllActiveByType";
	public static final String QUERY_NAME_COUNT_ALL_ACTIVE_BY_TYPE_AND_LOCATION = "EmailTemplate.countAllActiveByTypeAndLocation";
	public static final String QUERY_NAME_COUNT_ACTIVE_WITH_TAGS_BY_GIVEN_NAME = "EmailTemplate.countActiveWithTagsByGivenName";
	public static final String QUERY_NAME_GET_ALL_BY_ID_LIST = "EmailTemplate.getAllByIdList";
	
	public static final String ID_EMAIL_TEMPLATE = "idEmailTemplate";
	public static final String VALUE = "value";
	public static final String CONTENT = "content";
	public static final String NAME = "name";
	public static final String RECEIVER = "receiver";
	public static final String RECEIVER_CC = "receiverCc";
	public static final String RECEIVER_BCC = "receiverBcc";
	public static final String SENDER = "sender";
	public static final String SUBJECT = "subject";
	public static final String TYPE = "type";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	public static final String ACT = "act";
	public static final String USER_SELECTABLE = "userSelectable";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String RETURN_RECEIPT = "returnReceipt";
	public static final String LANGUAGE_CODE = "languageCode";
	public static final String CONFIDENTIAL = "confidential";
	
	// Constants for the properties that are not stored, plus ID_QUERY_LOCATION.
	// QUERY_NAME_LOCATION starts like the query-name constants but is the property name
	// "queryNameLocation", not a named query.
	public static final String TEXT_SHOW_TYPE = "textShowType";
	public static final String CONTENT_PLAIN = "contentPlain";
	public static final String SUBTYPE = "subtype";
	public static final String ID_QUERY_LOCATION = "idQueryLocation";
	public static final String QUERY_NAME_LOCATION = "queryNameLocation";
	
	private Long idEmailTemplate;
	private String value;
	private String content;
	private String name;
	private String receiver;
	private String receiverCc;
	private String receiverBcc;
	private String sender;
	private String subject;
	// A code string. getEmailTemplateType turns it into the enum on each call.
	private String type;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private String userChanged;
	private String userCreated;
	// Only 'Y' is treated as active by the named queries.
	private String act;
	private String userSelectable;
	// A null value means the template is not tied to a location, so the location queries return it
	// for any location.
	private Long nnlocationId;
	private String returnReceipt; 
	private String languageCode;
	private String confidential;
	
	// The fields from here down are @Transient (except idQueryLocation), so their values are lost
	// when an entity is reloaded.
	private String textShowType;
	private String contentPlain;
	private String subtype;
	private String referenceTable;
	private Long idQueryLocation;
	private String queryNameLocation;
	
	// allocationSize 1 makes each insert take one value from EMAIL_TEMPLATE_SEQ. The id stays null
	// until the provider assigns it on persist.
	@Id
	@SequenceGenerator(name = "EMAIL_TEMPLATE_IDEMAILTEMPLATE_GENERATOR", sequenceName = "EMAIL_TEMPLATE_SEQ", allocationSize = 1) 
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "EMAIL_TEMPLATE_IDEMAILTEMPLATE_GENERATOR")
	@Column(name = "ID_EMAIL_TEMPLATE")
	public Long getIdEmailTemplate() {
		return idEmailTemplate;
	}
	
	public void setIdEmailTemplate(Long idEmailTemplate) {
		this.idEmailTemplate = idEmailTemplate;
	}
	
	// value, content, name, receiver, sender, subject and type carry no @Column, so their column
	// names follow the provider's default derived from the property name.
	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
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
	
	// The explicit column name maps the camel-case property to the underscored column;
	// RECEIVER_BCC below works the same way.
	@Column(name = "RECEIVER_CC")
	public String getReceiverCc() {
		return receiverCc;
	}
	
	public void setReceiverCc(String receiverCc) {
		this.receiverCc = receiverCc;
	}
	
	@Column(name = "RECEIVER_BCC")
	public String getReceiverBcc() {
		return receiverBcc;
	}
	
	public void setReceiverBcc(String receiverBcc) {
		this.receiverBcc = receiverBcc;
	}
	
	public String getSender() {
		return sender;
	}
	
	public void setSender(String sender) {
		this.sender = sender;
	}
	
	public String getSubject() {
		return subject;
	}
	
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	public String getType() {
        return type;
    }
	
	public void setType(String type) {
        this.type = type;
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
	
	@Column(name = "ACT")
	public String getAct() {
		return act;
	}
	
	public void setAct(String act) {
		this.act = act;
	}
	
	// Bound to a form checkbox that stores "Y" or "N".
	@Column(name = "USER_SELECTABLE")
	public String getUserSelectable() {
		return userSelectable;
	}
	
	public void setUserSelectable(String userSelectable) {
		this.userSelectable = userSelectable;
	}
	
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}
	
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	// Stored as "Y" or "N" through its checkbox.
	@Column(name = "RETURN_RECEIPT")
	public String getReturnReceipt() {
		return returnReceipt;
	}
	
	public void setReturnReceipt(String returnReceipt) {
		this.returnReceipt = returnReceipt;
	}
	
	// The form combo box supplies this value from the kodaJezika property of PrevodJeziki.
	@Column(name = "LANGUAGE_CODE")
	public String getLanguageCode() {
		return languageCode;
	}
	
	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}
	
	// A Y/N checkbox value, like returnReceipt.
	@Column(name = "CONFIDENTIAL")
	public String getConfidential() {
		return confidential;
	}
	
	public void setConfidential(String confidential) {
		this.confidential = confidential;
	}
	
	// Here @Transient has to be on the getter, since that is where this entity's mappings are
	// read. Without it the provider would expect a TEXT_SHOW_TYPE column.
	@Transient
	public String getTextShowType() {
		return textShowType;
	}
	
	public void setTextShowType(String textShowType) {
		this.textShowType = textShowType;
	}
	
	// Edited in a plain text area, while the stored content uses a rich text area. Nothing here
	// keeps the two in sync.
	@Transient
	public String getContentPlain() {
		return contentPlain;
	}
	
	public void setContentPlain(String contentPlain) {
		this.contentPlain = contentPlain;
	}
	
	// Not stored. It has a property-name constant but no form field in the annotations.
	@Transient
	public String getSubtype() {
		return subtype;
	}
	
	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}
	
	// Not stored and has no property-name constant.
	@Transient
	public String getReferenceTable() {
		return referenceTable;
	}
	
	public void setReferenceTable(String referenceTable) {
		this.referenceTable = referenceTable;
	}
	
	// Computed from type on every call, with no backing field or setter. @Transient stops the
	// provider from treating it as a column that needs a setter.
	@Transient
	public EmailTemplateType getEmailTemplateType() {
		return EmailTemplateType.fromCode(getType());
	}

	// Persisted. queryNameLocation below holds a name that goes with it in the form but is not
	// stored.
	@Column(name = "ID_QUERY_LOCATION")
	public Long getIdQueryLocation() {
		return idQueryLocation;
	}

	public void setIdQueryLocation(Long idQueryLocation) {
		this.idQueryLocation = idQueryLocation;
	}

	// After an entity is loaded this is null until something sets it, because it is @Transient.
	@Transient
	public String getQueryNameLocation() {
		return queryNameLocation;
	}

	public void setQueryNameLocation(String queryNameLocation) {
		this.queryNameLocation = queryNameLocation;
	}
}
