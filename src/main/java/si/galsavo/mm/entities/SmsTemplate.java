/*
 * Maps each SMS_TEMPLATE row to a JPA entity and declares the queries and edit form that work on
 * it. The named queries select active templates by timer, by type, or by type and location. They
 * also count active templates whose text matches a pattern, and fetch templates by id. The form
 * annotations list the editable fields and bind each combo box to a key property of another
 * entity, so the stored value is that key rather than the object. Mapping annotations sit on the
 * getters, so the persistence provider reads and writes state through the getter and setter pairs.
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

/**
 * Only rows with act = 'Y' come back from the active queries. The form's check box writes 'Y' or
 * 'N' into act and into userSelectable.
 */
@Entity
@Table(name = "SMS_TEMPLATE")
@NamedQueries({@NamedQuery(name = SmsTemplate.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_TIMER_DATA, query = "SELECT S FROM SmsTemplate S WHERE S.idTimerData = :idTimerData AND S.act = 'Y'"),
		@NamedQuery(name = SmsTemplate.QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE, query = "SELECT S FROM SmsTemplate S WHERE S.type = :type AND S.act = 'Y'"),
		@NamedQuery(name = SmsTemplate.QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE_AND_LOCATION, query = "SELECT S FROM SmsTemplate S WHERE S.type = :type "
				+ "AND (S.nnlocationId IS NULL OR S.nnlocationId = :nnlocationId) AND S.act = 'Y'"),
		@NamedQuery(name = SmsTemplate.QUERY_NAME_COUNT_ACTIVE_WITH_TAGS_BY_GIVEN_NAME, query = "SELECT COUNT(S) FROM SmsTemplate S WHERE S.act = 'Y' "
				+ "AND (S.value LIKE :name OR S.receiver LIKE :name OR S.content LIKE :name)"),
		@NamedQuery(name = SmsTemplate.QUERY_NAME_GET_ALL_BY_ID_LIST, query = "SELECT S FROM SmsTemplate S WHERE S." + SmsTemplate.ID_SMS_TEMPLATE + " IN :idList")})
@FormPropertiesSets(
	formPropertiesSets = @FormPropertiesSet(id = "default",
		formProperties = {
			@FormProperties(propertyId = SmsTemplate.NNLOCATION_ID,
					captionKey = "MARINA_LOCATION",
					fieldType = FieldType.COMBO_BOX,
					beanClass = Nnlocation.class,
					beanIdClass = Long.class,
					beanPropertyId = "id"),
			@FormProperties(propertyId = SmsTemplate.ID_TIMER_DATA,
					captionKey = "TIMER_NS",
					fieldType = FieldType.COMBO_BOX,
					beanClass = TimerData.class,
					beanIdClass = Long.class, 
					beanPropertyId = "idTimerData"),
			@FormProperties(propertyId = SmsTemplate.NAME,
					captionKey = "TEMPLATE_NAME",
					fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = SmsTemplate.VALUE,
					captionKey = "VALUE_NS",
					fieldType = FieldType.TEXT_AREA),
			@FormProperties(propertyId = SmsTemplate.RECEIVER,
					captionKey = "RECEIVER_NS",
					fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = SmsTemplate.CONTENT,
					captionKey = "CONTENT_NS",
					fieldType = FieldType.TEXT_AREA),
			@FormProperties(propertyId = SmsTemplate.TYPE,
					captionKey = "TYPE_NS",
					fieldType = FieldType.COMBO_BOX,
					beanClass = NnsmsTemplateType.class,
					beanIdClass = String.class,
					beanPropertyId = "sifra"),
			@FormProperties(propertyId = SmsTemplate.USER_SELECTABLE,
					captionKey = "SELECTABLE_FOR_USER",
					fieldType = FieldType.CHECK_BOX,
					checkBoxMapClass = String.class,
					checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = SmsTemplate.ACT,
					captionKey = "ACTIVE_A_1SM",
					fieldType = FieldType.CHECK_BOX,
					checkBoxMapClass = String.class,
					checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = SmsTemplate.SUBJECT, captionKey = "SUBJECT_NS", fieldType = FieldType.TEXT_FIELD)
		}) )
public class SmsTemplate implements Serializable {
	// Java serialization compares this value when an instance is read back; it stays 1 unless
	// changed by hand.
	private static final long serialVersionUID = 1L;

	// Callers pass these strings to look up the named queries above. Changing one without its
	// callers breaks the lookup at run time.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_TIMER_DATA = "SmsTemplate.getAllActiveByIdTimerData";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE = "SmsTemplate.getAllActiveByType";
	// For a given location, say 5, this returns active templates of the type whose nnlocationId is
	// 5 or null; a row with location 7 is left out.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE_AND_LOCATION = "SmsTemplate.getAllActiveByTypeAndLocation";
	// LIKE matches the whole column unless the caller puts wildcards in :name, so a search for
	// text anywhere needs a value such as %abc%. A row counts once even if several of value,
	// receiver and content match.
	public static final String QUERY_NAME_COUNT_ACTIVE_WITH_TAGS_BY_GIVEN_NAME = "SmsTemplate.countActiveWithTagsByGivenName";
	// Unlike the other queries this one has no act filter, so it returns inactive templates too.
	// The id property name is spliced in from ID_SMS_TEMPLATE, so that constant also shapes the
	// query text.
	public static final String QUERY_NAME_GET_ALL_BY_ID_LIST = "SmsTemplate.getAllByIdList";
	
	// The form annotations and queries use these property names, so each must equal the bean
	// property name of its getter.
	public static final String ID_SMS_TEMPLATE = "idSmsTemplate";
	public static final String ACT = "act";
	public static final String CONTENT = "content";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String NAME = "name";
	public static final String RECEIVER = "receiver";
	public static final String TYPE = "type";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	public static final String VALUE = "value";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String USER_SELECTABLE = "userSelectable";
	public static final String ID_TIMER_DATA = "idTimerData";
	public static final String SUBJECT = "subject";
	
	// Fields hold state only. Because @Id sits on a getter, JPA uses property access, and any
	// mapping annotation placed on a field here would be ignored.
	private Long idSmsTemplate;
	// Holds 'Y' for active; 'N', null or any other value keeps the row out of the active queries.
	private String act;
	private String content;
	// The two dates and the two user fields have no form entry, so the form neither shows nor
	// edits them.
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private String name;
	private String receiver;
	private String type;
	private String userChanged;
	private String userCreated;
	private String value;
	// Id of an Nnlocation, picked by its id property in the form combo box.
	private Long nnlocationId;
	// Set to 'Y' or 'N' by its check box; none of the queries here filters on it.
	private String userSelectable;
	private Long idTimerData;	
	// Edited as a plain text field; the count query searches neither this nor name.
	private String subject;

	// With allocationSize 1, every insert takes one value from SMS_TEMPLATE_SEQ. This must agree
	// with the sequence's increment.
	@Id
	@SequenceGenerator(name = "SMS_TEMPLATE_IDSMSTEMPLATE_GENERATOR", sequenceName = "SMS_TEMPLATE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SMS_TEMPLATE_IDSMSTEMPLATE_GENERATOR")
	@Column(name = "ID_SMS_TEMPLATE")
	public Long getIdSmsTemplate() {
		return idSmsTemplate;
	}

	// A new template can leave this null, and on persist the sequence generator supplies the
	// value.
	public void setIdSmsTemplate(Long idSmsTemplate) {
		this.idSmsTemplate = idSmsTemplate;
	}

	@Column(name = "ACT")
	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	@Column(name = "CONTENT")
	public String getContent() {
		// Free text edited in a text area, and one of the three columns the count query matches
		// with LIKE.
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

	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "RECEIVER")
	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	// TYPE is quoted so the database reads it as an identifier rather than a keyword. Quoted names
	// are case-sensitive, so the upper case matters.
	@Column(name = "\"TYPE\"")
	public String getType() {
		return type;
	}

	// Holds the sifra code of an NnsmsTemplateType, chosen through the form combo box.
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

	// VALUE is quoted for the same reason as TYPE and is equally case-sensitive.
	@Column(name = "\"VALUE\"")
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	// Null means the template is not tied to a location. The type-and-location query then returns
	// it for every location.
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

	// Holds the idTimerData of a TimerData, chosen through the form combo box.
	@Column(name = "ID_TIMER_DATA")
	public Long getIdTimerData() {
		return idTimerData;
	}

	public void setIdTimerData(Long idTimerData) {
		this.idTimerData = idTimerData;
	}

	@Column(name = "SUBJECT")
	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
