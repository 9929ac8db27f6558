/*
 * A JPA entity for one row of EMAIL_ATTACHMENT_TEMPLATE: an attachment entry tied to an email
 * template through the plain idEmailTemplate key. Because @Id sits on a getter, the provider uses
 * property access, so every getter/setter pair below is a mapped column. The class-level
 * annotations also declare the named queries callers run and which properties UI tables and forms
 * show. The copy constructor and both copy methods let one instance be filled field by field from
 * another or from separate values.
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

import si.galsavo.common.annotations.Constraint;
import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * Both property sets have the id "default". The two checkboxes store Strings, with the listed
 * values in true/false order, so a ticked box writes "Y" and a cleared one "N".
 */
@Entity
@Table(name = "EMAIL_ATTACHMENT_TEMPLATE")
@NamedQueries({
		// All three queries filter with the literal 'Y' on act except the id-list query, which
		// returns inactive rows too. The count query binds one :name pattern against both name and
		// content, so the caller supplies any LIKE wildcards.
		@NamedQuery(name = EmailAttachmentTemplate.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_EMAIL_TEMPLATE, query = "SELECT E FROM EmailAttachmentTemplate E " 
				+ "WHERE E.idEmailTemplate = :idEmailTemplate "
				+ "AND E.act = 'Y'"),
    	@NamedQuery(name = EmailAttachmentTemplate.QUERY_NAME_COUNT_ACTIVE_WITH_TAGS_BY_GIVEN_NAME, query = "SELECT COUNT(E) FROM EmailAttachmentTemplate E "
				+ "WHERE E.act = 'Y' "
				+ "AND (E.name LIKE :name OR E.content LIKE :name)"),
    	@NamedQuery(name = EmailAttachmentTemplate.QUERY_NAME_GET_ALL_BY_ID_EMAIL_TEMPLATE_LIST, query = "SELECT E FROM EmailAttachmentTemplate E "
				+ "WHERE E.idEmailTemplate IN :idEmailTemplateList"),
})
@TablePropertiesSets(tablePropertiesSets=
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = EmailAttachmentTemplate.NAME, captionKey = "TEMPLATE_NAME", position = 10),
		@TableProperties(propertyId = EmailAttachmentTemplate.CONTENT, captionKey = "CONTENT_NS", position = 20) }))
@FormPropertiesSets(formPropertiesSets = 
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = EmailAttachmentTemplate.NAME, captionKey = "TEMPLATE_NAME", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = EmailAttachmentTemplate.CONTENT, captionKey = "CONTENT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = EmailAttachmentTemplate.FILE_REFERENCE, captionKey = "FILE_REFERENCE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = EmailAttachmentTemplate.EXTRACT_FROM_ARCHIVE, captionKey = "EXTRACT_FILES_FROM_ARCHIVE", fieldType = FieldType.CHECK_BOX, 
				checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y", "N"}),
		@FormProperties(propertyId = EmailAttachmentTemplate.ACT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y", "N"}) }))
public class EmailAttachmentTemplate implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String FILE_DATA_CONTENT_STRING = "FILE_DATA";
	
	// These strings must equal the name attributes in @NamedQuery above, because callers look
	// queries up by these constants.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_EMAIL_TEMPLATE = "EmailAttachmentTemplate.getAllActiveByIdEmailTemplate";
	public static final String QUERY_NAME_COUNT_ACTIVE_WITH_TAGS_BY_GIVEN_NAME = "EmailAttachmentTemplate.countActiveWithTagsByGivenName";
	public static final String QUERY_NAME_GET_ALL_BY_ID_EMAIL_TEMPLATE_LIST = "EmailAttachmentTemplate.getAllByIdEmailTemplateList";
	
	// The annotations use these property names as propertyId, so renaming a getter means updating
	// its constant here too.
	public static final String ID_EMAIL_ATTACHMENT_TEMPLATE = "idEmailAttachmentTemplate";
	public static final String ID_EMAIL_TEMPLATE = "idEmailTemplate";
	public static final String NAME = "name";
	public static final String CONTENT = "content";
	public static final String ID_FILE_DATA = "idFileData";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
    public static final String EXTRACT_FROM_ARCHIVE = "extractFromArchive";
	public static final String ACT = "act";
	public static final String FILE_REFERENCE = "fileReference";

	private Long idEmailAttachmentTemplate;
	private Long idEmailTemplate;
	private String name;
	private String content;
	private Long idFileData;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private String userChanged;
	private String userCreated;
	private String extractFromArchive;
	private String act;
	private String fileReference;
	
    public EmailAttachmentTemplate() {
    	//do nothing
    }
    
    // Copies every field through copy, so a null argument throws NullPointerException. All field
    // types are immutable (Long, String, LocalDateTime), so the two instances share no mutable
    // state.
    public EmailAttachmentTemplate(EmailAttachmentTemplate emailAttachmentTemplate) {
    	copy(emailAttachmentTemplate);
    }
    
    public void copy(EmailAttachmentTemplate emailAttachmentTemplate) {
    	// The id is copied too, so the copy denotes the same database row unless
    	// idEmailAttachmentTemplate is reset before persisting it as new.
    	copy(emailAttachmentTemplate.getIdEmailAttachmentTemplate(), emailAttachmentTemplate.getIdEmailTemplate(), emailAttachmentTemplate.getName(), 
    			emailAttachmentTemplate.getContent(), emailAttachmentTemplate.getIdFileData(), emailAttachmentTemplate.getDateChanged(), emailAttachmentTemplate.getDateCreated(),
    			emailAttachmentTemplate.getUserChanged(), emailAttachmentTemplate.getUserCreated(), emailAttachmentTemplate.getExtractFromArchive(), 
    			emailAttachmentTemplate.getAct(), emailAttachmentTemplate.getFileReference());
    }
    
    // Arguments are positional, and many have the same type (String, Long, LocalDateTime).
    // Swapping two of them compiles without error and silently stores values in the wrong fields.
    public void copy(Long idEmailAttachmentTemplate, Long idEmailTemplate, String name, String content, Long idFileData, LocalDateTime dateChanged, LocalDateTime dateCreated,
    		String userChanged, String userCreated, String extractFromArchive, String act, String fileReference) {
    	this.idEmailAttachmentTemplate = idEmailAttachmentTemplate;
    	this.idEmailTemplate = idEmailTemplate;
    	this.name = name;
    	this.content = content;
    	this.idFileData = idFileData;
    	this.dateChanged = dateChanged;
    	this.dateCreated = dateCreated;
    	this.userChanged = userChanged;
    	this.userCreated = userCreated;
    	this.extractFromArchive = extractFromArchive;
    	this.act = act;
    	this.fileReference = fileReference;
    }
    
	// With allocationSize 1, each insert fetches the next value from
	// EMAIL_ATTACHMENT_TEMPLATE_SEQ, so ids follow the sequence one to one. The id stays null
	// until the provider assigns it on persist.
	@Id
	@SequenceGenerator(name = "EMAIL_ATTACHMENTS_TEMPLATE_IDEMAILATTACHMENTTEMPLATE_GENERATOR", sequenceName = "EMAIL_ATTACHMENT_TEMPLATE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "EMAIL_ATTACHMENTS_TEMPLATE_IDEMAILATTACHMENTTEMPLATE_GENERATOR")
	@Column(name = "ID_EMAIL_ATTACHMENT_TEMPLATE")
	public Long getIdEmailAttachmentTemplate() {
		return idEmailAttachmentTemplate;
	}
	
	public void setIdEmailAttachmentTemplate(Long idEmailAttachmentTemplate) {
		this.idEmailAttachmentTemplate = idEmailAttachmentTemplate;
	}
	
	// Stored as a bare Long rather than a relationship. The named queries filter on it directly,
	// using either a single value or an IN list.
	@Column(name = "ID_EMAIL_TEMPLATE")
	public Long getIdEmailTemplate() {
		return idEmailTemplate;
	}
	
	public void setIdEmailTemplate(Long idEmailTemplate) {
		this.idEmailTemplate = idEmailTemplate;
	}
	
	// Has no @Column, so the column name comes from the property name by the provider's default.
	// The custom @Constraint sets a 100-character maximum.
	@Constraint(maxLength = 100)
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	// Also has no @Column and the same 100-character @Constraint. The count query searches this
	// column alongside name.
	@Constraint(maxLength = 100)
	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	// Holds only the key of a file-data row. No relationship is mapped, so loading the file itself
	// is left to the caller.
	@Column(name = "ID_FILE_DATA")
	public Long getIdFileData() {
		return idFileData;
	}
	
	public void setIdFileData(Long idFileData) {
		this.idFileData = idFileData;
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
	
	// Bound to a form checkbox that writes "Y" or "N".
	@Column(name = "EXTRACT_FROM_ARCHIVE")
	public String getExtractFromArchive() {
		return extractFromArchive;
	}
	
	public void setExtractFromArchive(String extractFromArchive) {
		this.extractFromArchive = extractFromArchive;
	}
	
	// Only the exact value 'Y' counts as active in the named queries. "N", null or any other value
	// leaves the row out of the active lookups and the count.
	@Column(name = "ACT")
	public String getAct() {
		return act;
	}
	
	public void setAct(String act) {
		this.act = act;
	}
	
	// Edited as a free text field in the default form. It is stored independently of idFileData.
	@Column(name = "FILE_REFERENCE")
	public String getFileReference() {
		return fileReference;
	}
	
	public void setFileReference(String fileReference) {
		this.fileReference = fileReference;
	}
}
